/*
 * Shows one MX lookup result as a list row. isForViewType picks MxRecordTtl entries and
 * getLayoutId names the layout. bindItem writes host, target, preference, TTL and section from the
 * wrapped MxRecord, then wires copy and share buttons that render the record through DnsLookup's
 * header and footer templates.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.MxRecord;
import com.quamevan.dnsdig.model.MxRecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.quamevan.dnsdig.util.ShareHelper;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public final class MxRecordDelegate extends RecordDelegate<MxRecordTtl> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_dns_record_mx;
    }

    @Override
    public boolean isForViewType(List<?> items, int position) {
        // Claims only MxRecordTtl entries; null fails instanceof, and an out-of-range position
        // makes get throw.
        return items.get(position) instanceof MxRecordTtl;
    }

    @Override
    public void bindItem(MxRecordTtl mxRecordTtl, RecordViewHolder viewHolder) {
        Context context = viewHolder.itemView.getContext();
        MxRecord record = mxRecordTtl.getRecord();

        // TextViews
        TextView typeId = (TextView) viewHolder.findViewCached(ViewIds.textViewMXTypeId);
        {
            // The record type fills the first placeholder of recordTypeTemplate; the Object[] is
            // passed as the varargs array itself.
            typeId.setText(String.format(context.getString(R.string.recordTypeTemplate), new Object[]{record.getDnsRecordType()}));
        }

        TextView domain = (TextView) viewHolder.findViewCached(ViewIds.textViewMXDomain);
        {
            domain.setText(record.getHost());
        }

        TextView target = (TextView) viewHolder.findViewCached(ViewIds.textViewMXTarget);
        {
            target.setText(record.getTargetHost());
        }

        TextView priority = (TextView) viewHolder.findViewCached(ViewIds.textViewMXPriority);
        {
            // String.valueOf turns the preference into a String, so setText gets text whatever
            // numeric type getPreference returns.
            priority.setText(String.valueOf(record.getPreference()));
        }

        TextView ttl = (TextView) viewHolder.findViewCached(ViewIds.textViewMXTTL);
        {
            ttl.setText(record.formatTtl());
        }

        TextView section = (TextView) viewHolder.findViewCached(ViewIds.textViewMXSection);
        {
            String text = "";
            // Authority and additional records get a label and every other section gets "".
            // Setting the empty string still wipes a value left over from a recycled row.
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
        ImageButton buttonToClipboard = (ImageButton) viewHolder.findViewCached(ViewIds.buttonMXToClipboard);
        // Each bind replaces the previous listener, so a recycled row's button always renders the
        // MxRecordTtl bound last. Resource strings are looked up on click.
        buttonToClipboard.setOnClickListener(view -> {
            String recordTemplate = context.getString(R.string.recordMXClipboardTemplate);
            String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
            String footerTemplate = context.getString(R.string.clipboardTemplateFooter);

            // Header and footer are formatted by the shared DnsLookup.INSTANCE at click time, not
            // when the row was bound.
            String header = DnsLookup.INSTANCE.formatHeader(headerTemplate);
            String footer = DnsLookup.INSTANCE.formatFooter(footerTemplate);
            String clipboardText = mxRecordTtl.getRecord().render(
                    header,
                    recordTemplate,
                    footer
            );

            // The boolean from copyToClipboard selects which Snackbar message is shown on the
            // row's root view.
            if (ClipboardHelper.copyToClipboard(context, clipboardText)) {
                Snackbar.make(viewHolder.itemView.getRootView(), R.string.clipboardCopySuccess, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(viewHolder.itemView.getRootView(), R.string.clipboardCopyError, Snackbar.LENGTH_SHORT).show();
            }
        });

        // share to button
        ImageButton buttonShareToApp = (ImageButton) viewHolder.findViewCached(ViewIds.buttonMXShareToApp);
        buttonShareToApp.setOnClickListener(view -> {
            String recordTemplate = context.getString(R.string.recordMXClipboardTemplate);
            String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
            String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
            String shareTitle = context.getString(R.string.sendToShare);

            String header = DnsLookup.INSTANCE.formatHeader(headerTemplate);
            String footer = DnsLookup.INSTANCE.formatFooter(footerTemplate);
            String recordText = mxRecordTtl.getRecord().render(
                    header,
                    recordTemplate,
                    footer
            );

            // The text is rendered exactly as for the clipboard, then passed with shareTitle and
            // the fixed label "MX RECORD" to ShareHelper.
            ShareHelper.shareText(shareTitle, "MX RECORD", recordText, context);
        });
    }

}
