/*
 * Copies one SOA record to the clipboard as formatted text when its copy button is tapped, then
 * reports the result in a short Snackbar. The click reads three string resources: the shared
 * header and footer templates are filled in through DnsLookup.INSTANCE, and the record's render
 * call places them around the SOA template. The view holder is kept only to reach a view for the
 * Snackbar.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.SoaRecord;
import com.quamevan.dnsdig.model.SoaRecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.google.android.material.snackbar.Snackbar;

final class SoaCopyListener implements View.OnClickListener {
    final Context context;
    final SoaRecordTtl item;
    final RecordDelegate.RecordViewHolder viewHolder;

    SoaCopyListener(
            Context context,
            SoaRecordTtl item,
            RecordDelegate.RecordViewHolder viewHolder
    ) {
        this.context = context;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        String template = context.getString(R.string.recordSOAClipboardTemplate);
        String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
        String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
        DnsLookup lookup = DnsLookup.INSTANCE;
        String header = lookup.formatHeader(headerTemplate);
        String footer = lookup.formatFooter(footerTemplate);
        SoaRecord record = item.getRecord();
        String text = record.render(header, template, footer);
        boolean success = ClipboardHelper.copyToClipboard(context, text);

        // A false return from ClipboardHelper picks the error message instead; the copy is
        // attempted once and not retried.
        int messageId = success ? R.string.clipboardCopySuccess
                : R.string.clipboardCopyError;

        // Snackbar.make looks upward from the view it is given for a parent to attach to, so this
        // search starts at the root of the row's hierarchy.
        Snackbar snackBar = Snackbar.make(viewHolder.itemView.getRootView(), messageId,
                Snackbar.LENGTH_SHORT);

        snackBar.show();
    }
}
