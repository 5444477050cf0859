/*
 * Shares a record of any type through ShareHelper when its share button is tapped. The type code
 * handed over at bind time names the share subject. The body is the record rendered with the ANY
 * template between a header and footer from DnsLookup.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.DnsRecord;
import com.quamevan.dnsdig.lookup.DnsType;
import com.quamevan.dnsdig.model.GenericRecordTtl;
import com.quamevan.dnsdig.util.ShareHelper;

final class AnyRecordShareListener
        implements View.OnClickListener
{
  final Context context;
  /**
   * This holds the code from the record's getPriority, stored at bind time so each tap uses the
   * same value that fromCode gave the row heading.
   */
  final int priority;
  final GenericRecordTtl item;

  AnyRecordShareListener(Context context, int priority, GenericRecordTtl item, RecordDelegate.RecordViewHolder viewHolder)
  {
    this.context = context;
    this.priority = priority;
    this.item = item;
  }
  
  @Override
  public final void onClick(View view)
  {
    String template = context.getString(R.string.recordANYClipboardTemplate);
    String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
    String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
    String shareTitle = context.getString(R.string.sendToShare);
    // The subject is the name from fromCode followed by " RECORD", the same name the row heading
    // shows.
    String subject = DnsType.Companion.fromCode(priority) + " RECORD";
    DnsRecord record = item.getRecord();
    DnsLookup lookup = DnsLookup.INSTANCE;
    String header = lookup.formatHeader(headerTemplate);
    String footer = lookup.formatFooter(footerTemplate);
    String text = record.render(header, template, footer);
    ShareHelper.shareText(shareTitle, subject, text, context);
  }
}
