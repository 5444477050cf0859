/*
 * Copies one SRV record to the clipboard as formatted text when its copy button is tapped, then
 * reports success or failure in a Snackbar. The shared header and footer resources are filled
 * through DnsLookup.INSTANCE, and SrvRecord.render wraps them around the SRV clipboard template.
 * The context supplies the resources and the clipboard, and the view holder supplies the view that
 * anchors the message.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.SrvRecord;
import com.quamevan.dnsdig.model.SrvRecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.google.android.material.snackbar.Snackbar;

final class SrvCopyListener implements View.OnClickListener {
    final Context context;
    final SrvRecordTtl item;
    final RecordDelegate.RecordViewHolder viewHolder;

    SrvCopyListener(
            Context context,
            SrvRecordTtl item,
            RecordDelegate.RecordViewHolder viewHolder
    ) {
        this.context = context;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        String template = context.getString(R.string.recordSRVClipboardTemplate);
        String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
        String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
        DnsLookup lookup = DnsLookup.INSTANCE;
        String header = lookup.formatHeader(headerTemplate);
        String footer = lookup.formatFooter(footerTemplate);
        SrvRecord record = item.getRecord();
        String text = record.render(header, template, footer);
        boolean success = ClipboardHelper.copyToClipboard(context, text);

        // The boolean returned by ClipboardHelper is the only signal checked. False picks the
        // error message.
        int messageId = success ? R.string.clipboardCopySuccess
                : R.string.clipboardCopyError;

        // The search for a Snackbar parent begins at the root of the row's hierarchy rather than
        // at the row itself.
        Snackbar snackBar = Snackbar.make(viewHolder.itemView.getRootView(), messageId,
                Snackbar.LENGTH_SHORT);

        snackBar.show();
    }
}
