package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.DnsRecord;
import com.quamevan.dnsdig.lookup.DnsType;
import com.quamevan.dnsdig.model.GenericRecordTtl;
import com.quamevan.dnsdig.util.ShareHelper;

/**
 * Unlike the copy listener it keeps the type value, because the share subject is built from it.
 */
final class AnyRecordShareListener
        implements View.OnClickListener
{
  final Context context;
  final int priority;
  final GenericRecordTtl item;

  AnyRecordShareListener(Context paramContext, int paramInt, GenericRecordTtl paramGenericRecordTtl, RecordDelegate.RecordViewHolder paramRecordViewHolder)
  {
    context = paramContext;
    priority = paramInt;
    item = paramGenericRecordTtl;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    String str2 = context.getString(R.string.recordANYClipboardTemplate);
    String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
    String str3 = context.getString(R.string.clipboardTemplateFooter);
    String localObject = context.getString(R.string.sendToShare);
    // The subject is the name from nameFor followed by " RECORD", the same name the row heading
    // shows.
    String str1 = DnsType.Companion.fromCode(priority) + " RECORD";
    DnsRecord record = item.getRecord();
    DnsLookup localDnsLookup = DnsLookup.INSTANCE;
    String str4 = localDnsLookup.formatHeader(headerTemplate);
    String footer = localDnsLookup.formatFooter(str3);
    String text = record.render(str4, str2, footer);
    ShareHelper.shareText(localObject, str1, text, context);
  }
}
