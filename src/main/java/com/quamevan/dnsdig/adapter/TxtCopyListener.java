/*
 * Copies one TXT record to the clipboard when its copy button is tapped and shows whether that
 * worked in a Snackbar. The header and footer resources are filled through DnsLookup.INSTANCE, and
 * the record's render call wraps them around the TXT clipboard template. The view holder is held
 * only so the message has a view to attach to.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.model.TxtRecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.google.android.material.snackbar.Snackbar;

final class TxtCopyListener implements View.OnClickListener {
    final Context context;
    final TxtRecordTtl item;
    final RecordDelegate.RecordViewHolder viewHolder;

    TxtCopyListener(
        Context context,
        TxtRecordTtl item,
        RecordDelegate.RecordViewHolder viewHolder
    ) {
            this.context = context;
            this.item = item;
            this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        String template = context.getString(R.string.recordTXTClipboardTemplate);
        String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
        String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
        DnsLookup lookup = DnsLookup.INSTANCE;
        String header = lookup.formatHeader(headerTemplate);
        String footer = lookup.formatFooter(footerTemplate);
        String text = item.getRecord().render(header, template, footer);
        boolean success = ClipboardHelper.copyToClipboard(context, text);

        // A false result from ClipboardHelper leads to the error message; nothing else about the
        // failure is shown.
        int messageId = success ? R.string.clipboardCopySuccess
                : R.string.clipboardCopyError;

        // The root of the row's view hierarchy is where Snackbar starts looking for a parent.
        Snackbar snackBar = Snackbar.make(viewHolder.itemView.getRootView(), messageId,
                Snackbar.LENGTH_SHORT);

        snackBar.show();
    }
}
