/*
 * Copies a record of any type to the clipboard when its copy button is tapped. It renders the
 * DnsRecord with the ANY template between a header and footer formatted by DnsLookup. It then
 * shows a Snackbar saying whether copyToClipboard reported success.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.DnsRecord;
import com.quamevan.dnsdig.model.GenericRecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.google.android.material.snackbar.Snackbar;

final class AnyRecordCopyListener
        implements View.OnClickListener
{
  final Context context;
  final GenericRecordTtl item;
  final RecordDelegate.RecordViewHolder viewHolder;

  AnyRecordCopyListener(Context context, GenericRecordTtl item, RecordDelegate.RecordViewHolder viewHolder)
  {
    this.context = context;
    this.item = item;
    this.viewHolder = viewHolder;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Only this template differs from the A-record copy listener; the header, footer and Snackbar
    // messages come from the same resources.
    String template = context.getString(R.string.recordANYClipboardTemplate);
    String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
    String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
    DnsRecord record = item.getRecord();
    DnsLookup lookup = DnsLookup.INSTANCE;
    String header = lookup.formatHeader(headerTemplate);
    String footer = lookup.formatFooter(footerTemplate);
    if (ClipboardHelper.copyToClipboard(context, record.render(header, template, footer)))
    {
      // The Snackbar is anchored from the row's root view, not from the tapped button that onClick
      // receives.
      view = viewHolder.itemView;
      view = view.getRootView();
      Snackbar.make(view, R.string.clipboardCopySuccess, Snackbar.LENGTH_SHORT).show();
      return;
    }
    view = viewHolder.itemView;
    view = view.getRootView();
    Snackbar.make(view, R.string.clipboardCopyError, Snackbar.LENGTH_SHORT).show();
  }
}
