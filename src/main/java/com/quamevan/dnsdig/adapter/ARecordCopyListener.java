/*
 * Copies one A record to the clipboard when its copy button is tapped. The click builds a header
 * and footer through the DnsLookup singleton and renders the record with the A-record template
 * between them. A short Snackbar then reports whether the copy worked.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.AddressRecord;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.model.ARecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.google.android.material.snackbar.Snackbar;

final class ARecordCopyListener
        implements View.OnClickListener
{
  /**
   * These are captured when the row is bound, and the delegate makes a new listener on every bind,
   * so they hold the item from the latest bind.
   */
  final Context context;
  final ARecordTtl item;
  final RecordDelegate.RecordViewHolder viewHolder;

  ARecordCopyListener(Context context, ARecordTtl item, RecordDelegate.RecordViewHolder viewHolder)
  {
    this.context = context;
    this.item = item;
    this.viewHolder = viewHolder;
  }
  
  @Override
  public final void onClick(View view)
  {
    String template = context.getString(R.string.recordAClipboardTemplate);
    String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
    String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
    AddressRecord record = item.getRecord();
    DnsLookup lookup = DnsLookup.INSTANCE;
    String header = lookup.formatHeader(headerTemplate);
    String footer = lookup.formatFooter(footerTemplate);
    // Both branches end with one Snackbar, and the boolean returned by copyToClipboard alone
    // decides which message appears.
    if (ClipboardHelper.copyToClipboard(context, record.render(header, template, footer)))
    {
      // The tapped view is replaced by the row's root view, so the Snackbar is placed from the top
      // of the row's hierarchy rather than from the button.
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
