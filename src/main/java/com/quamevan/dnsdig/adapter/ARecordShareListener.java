/*
 * Shares one A record as text through ShareHelper when its share button is tapped. The text is
 * built the same way the copy listener builds it, with the A-record template and a header and
 * footer from DnsLookup. It is sent with the sendToShare title and the fixed subject "A RECORD".
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.AddressRecord;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.model.ARecordTtl;
import com.quamevan.dnsdig.util.ShareHelper;

final class ARecordShareListener
        implements View.OnClickListener
{
  final Context context;
  final ARecordTtl item;

  ARecordShareListener(Context context, ARecordTtl item, RecordDelegate.RecordViewHolder viewHolder)
  {
    this.context = context;
    this.item = item;
  }
  
  @Override
  public final void onClick(View view)
  {
    String template = context.getString(R.string.recordAClipboardTemplate);
    String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
    String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
    String shareTitle = context.getString(R.string.sendToShare);
    AddressRecord record = item.getRecord();
    DnsLookup lookup = DnsLookup.INSTANCE;
    // The header and footer are formatted again on each tap, not when the row is bound.
    String header = lookup.formatHeader(headerTemplate);
    String footer = lookup.formatFooter(footerTemplate);
    String text = record.render(header, template, footer);
    ShareHelper.shareText(shareTitle, "A RECORD", text, context);
  }
}
