package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.DnsRecord;
import com.quamevan.dnsdig.model.GenericRecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.google.android.material.snackbar.Snackbar;

/**
 * Same flow as the A record copy listener, but it renders with the ANY template so any record type
 * can be copied.
 */
final class AnyRecordCopyListener
        implements View.OnClickListener
{
  final Context context;
  final GenericRecordTtl item;
  final RecordDelegate.RecordViewHolder viewHolder;

  AnyRecordCopyListener(Context paramContext, GenericRecordTtl paramGenericRecordTtl, RecordDelegate.RecordViewHolder paramRecordViewHolder)
  {
    context = paramContext;
    item = paramGenericRecordTtl;
    viewHolder = paramRecordViewHolder;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    String str1 = context.getString(R.string.recordANYClipboardTemplate);
    String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
    String str2 = context.getString(R.string.clipboardTemplateFooter);
    DnsRecord record = item.getRecord();
    DnsLookup localDnsLookup = DnsLookup.INSTANCE;
    String str3 = localDnsLookup.formatHeader(headerTemplate);
    String footer = localDnsLookup.formatFooter(str2);
    // Success and failure each show only a short (-1) Snackbar on the root view; nothing else
    // signals the outcome.
    if (ClipboardHelper.copyToClipboard(context, record.render(str3, str1, footer)))
    {
      paramView = viewHolder.itemView;
      paramView = paramView.getRootView();
      Snackbar.make(paramView, R.string.clipboardCopySuccess, -1).show();
      return;
    }
    paramView = viewHolder.itemView;
    paramView = paramView.getRootView();
    Snackbar.make(paramView, R.string.clipboardCopyError, -1).show();
  }
}
