package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.AddressRecord;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.model.ARecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.google.android.material.snackbar.Snackbar;

/**
 * Copies the rendered A record, wrapped in the shared header and footer, to the clipboard and
 * reports the outcome.
 */
final class ARecordCopyListener
        implements View.OnClickListener
{
  final Context context;
  final ARecordTtl item;
  final RecordDelegate.RecordViewHolder viewHolder;

  ARecordCopyListener(Context paramContext, ARecordTtl paramARecordTtl, RecordDelegate.RecordViewHolder paramRecordViewHolder)
  {
    context = paramContext;
    item = paramARecordTtl;
    viewHolder = paramRecordViewHolder;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    String str1 = context.getString(R.string.recordAClipboardTemplate);
    String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
    String str2 = context.getString(R.string.clipboardTemplateFooter);
    AddressRecord record = item.getRecord();
    DnsLookup localDnsLookup = DnsLookup.INSTANCE;
    String str3 = localDnsLookup.formatHeader(headerTemplate);
    String footer = localDnsLookup.formatFooter(str2);
    // A false result from ClipboardHelper.copy shows the error message instead of the success one;
    // both use Snackbar's short duration, -1.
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
