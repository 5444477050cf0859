package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.AddressRecord;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.model.ARecordTtl;
import com.quamevan.dnsdig.util.ShareHelper;

/**
 * Shares the same text the copy button copies, built from the same record template, header and
 * footer.
 */
final class ARecordShareListener
        implements View.OnClickListener
{
  final Context context;
  final ARecordTtl item;

  ARecordShareListener(Context paramContext, ARecordTtl paramARecordTtl, RecordDelegate.RecordViewHolder paramRecordViewHolder)
  {
    context = paramContext;
    item = paramARecordTtl;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    String str1 = context.getString(R.string.recordAClipboardTemplate);
    String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
    String str2 = context.getString(R.string.clipboardTemplateFooter);
    String str3 = context.getString(R.string.sendToShare);
    AddressRecord record = item.getRecord();
    DnsLookup localDnsLookup = DnsLookup.INSTANCE;
    String str4 = localDnsLookup.formatHeader(headerTemplate);
    String footer = localDnsLookup.formatFooter(str2);
    String text = record.render(str4, str1, footer);
    // The subject is always "A RECORD" whatever the record holds; the sendToShare string goes in
    // as the first argument.
    ShareHelper.shareText(str3, "A RECORD", text, context);
  }
}
