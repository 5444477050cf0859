/*
 * Shows one NS lookup result as a list row. isForViewType accepts NsRecordTtl entries, getLayoutId
 * gives the row layout, and bindItem fills type, name server host, TTL and section from the
 * wrapped NsRecord. It then sets up copy and share buttons; both render the record with
 * DnsLookup's header and footer templates and differ only in where the text goes.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.NsRecord;
import com.quamevan.dnsdig.model.NsRecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.quamevan.dnsdig.util.ShareHelper;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public final class NsRecordDelegate extends RecordDelegate<NsRecordTtl> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_dns_record_ns;
    }

    @Override
    public boolean isForViewType(List<?> items, int position) {
        // Matches only NsRecordTtl entries; a null entry is rejected by instanceof, and position
        // must be within items.
        return items.get(position) instanceof NsRecordTtl;
    }

    @Override
    public void bindItem(NsRecordTtl nsRecordTtl, RecordViewHolder viewHolder) {
        Context context = viewHolder.itemView.getContext();
        NsRecord record = nsRecordTtl.getRecord();

        // TextViews
        TextView typeId = (TextView) viewHolder.findViewCached(ViewIds.textViewNSTypeId);
        {
            // The record type becomes the only argument of recordTypeTemplate, passed as an
            // explicit varargs array.
            typeId.setText(String.format(context.getString(R.string.recordTypeTemplate), new Object[]{record.getDnsRecordType()}));
        }

        TextView hostname = (TextView) viewHolder.findViewCached(ViewIds.textViewNSHostname);
        {
            hostname.setText(record.getNameServerHost());
        }

        TextView ttl = (TextView) viewHolder.findViewCached(ViewIds.textViewNSTTL);
        {
            ttl.setText(record.formatTtl());
        }

        TextView section = (TextView) viewHolder.findViewCached(ViewIds.textViewNSSection);
        {
            String text = "";
            // Only authority and additional sections are labelled; anything else shows "". Setting
            // the empty string also clears text from a recycled row.
            switch (record.getAnswerSection()) {
                case AUTHORITY_SECTION:
                    text = context.getString(R.string.sectionAuth);
                    break;
                case ADDITIONAL_SECTION:
                    text = context.getString(R.string.sectionAdd);
                    break;
            }
            section.setText(text);
        }

        // copy button
        ImageButton buttonToClipboard = (ImageButton) viewHolder.findViewCached(ViewIds.buttonNSToClipboard);
        // The listener from any earlier bind is replaced, so the click acts on the item now bound.
        // Templates are fetched on each click.
        buttonToClipboard.setOnClickListener(view -> {
            String recordTemplate = context.getString(R.string.recordNSClipboardTemplate);
            String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
            String footerTemplate = context.getString(R.string.clipboardTemplateFooter);

            // DnsLookup.INSTANCE is shared, so header and footer reflect its state when the button
            // is pressed.
            String header = DnsLookup.INSTANCE.formatHeader(headerTemplate);
            String footer = DnsLookup.INSTANCE.formatFooter(footerTemplate);
            String clipboardText = nsRecordTtl.getRecord().render(
                    header,
                    recordTemplate,
                    footer
            );

            // A true result shows the success Snackbar and false shows the error one, both on the
            // row's root view.
            if (ClipboardHelper.copyToClipboard(context, clipboardText)) {
                Snackbar.make(viewHolder.itemView.getRootView(), R.string.clipboardCopySuccess, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(viewHolder.itemView.getRootView(), R.string.clipboardCopyError, Snackbar.LENGTH_SHORT).show();
            }
        });

        // share to button
        ImageButton buttonShareToApp = (ImageButton) viewHolder.findViewCached(ViewIds.buttonNSShareToApp);
        buttonShareToApp.setOnClickListener(view -> {
            String recordTemplate = context.getString(R.string.recordNSClipboardTemplate);
            String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
            String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
            String shareTitle = context.getString(R.string.sendToShare);

            String header = DnsLookup.INSTANCE.formatHeader(headerTemplate);
            String footer = DnsLookup.INSTANCE.formatFooter(footerTemplate);
            String recordText = nsRecordTtl.getRecord().render(
                    header,
                    recordTemplate,
                    footer
            );

            // Uses the same rendered text as the clipboard path, shared with shareTitle and the
            // fixed label "NS RECORD".
            ShareHelper.shareText(shareTitle, "NS RECORD", recordText, context);
        });
    }

}
