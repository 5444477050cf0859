/*
 * Shows one LOC lookup result as a list row. isForViewType claims LocRecordTtl entries,
 * getLayoutId names the row layout, and bindItem fills the row's text fields from the wrapped
 * LocRecord. It also wires two buttons that render the same record text through DnsLookup's header
 * and footer templates. One copies that text to the clipboard and reports the outcome in a
 * Snackbar; the other hands it to ShareHelper.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.LocRecord;
import com.quamevan.dnsdig.model.LocRecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.quamevan.dnsdig.util.GeoFormat;
import com.quamevan.dnsdig.util.ShareHelper;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public final class LocRecordDelegate extends RecordDelegate<LocRecordTtl> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_dns_record_loc;
    }

    @Override
    public boolean isForViewType(List<?> items, int position) {
        // Picks this delegate only for LocRecordTtl entries. A null entry fails the instanceof
        // test, and position must lie inside items or get throws.
        return items.get(position) instanceof LocRecordTtl;
    }

    @Override
    public void bindItem(LocRecordTtl locRecordTtl, RecordViewHolder viewHolder) {
        // Context comes from the row view, and both click lambdas below capture it together with
        // locRecordTtl.
        Context context = viewHolder.itemView.getContext();
        LocRecord record = locRecordTtl.getRecord();

        // TextViews
        TextView typeId = (TextView) viewHolder.findViewCached(ViewIds.textViewLocTypeId);
        {
            // The record type is the only argument of the recordTypeTemplate format string. The
            // explicit Object[] is spread as the varargs, so the template's first placeholder
            // receives it.
            typeId.setText(String.format(context.getString(R.string.recordTypeTemplate), new Object[]{record.getDnsRecordType()}));
        }

        TextView hostname = (TextView) viewHolder.findViewCached(ViewIds.textViewLocHostname);
        {
            hostname.setText(record.getName());
        }

        TextView latitude = (TextView) viewHolder.findViewCached(ViewIds.textViewLocLatitude);
        {
            latitude.setText(record.getLatitudeText());
        }

        TextView longitude = (TextView) viewHolder.findViewCached(ViewIds.textViewLocLongitude);
        {
            longitude.setText(record.getLongitudeText());
        }

        TextView altitude = (TextView) viewHolder.findViewCached(ViewIds.textViewLocAltitude);
        {
            altitude.setText(GeoFormat.formatAltitude(record.getAltitude()));
        }

        TextView size = (TextView) viewHolder.findViewCached(ViewIds.textViewLocSize);
        {
            // Size and both precision values use the same GeoFormat.formatAltitude call as
            // altitude, so all four appear in one style.
            size.setText(GeoFormat.formatAltitude(record.getSize()));
        }

        TextView hPrecision = (TextView) viewHolder.findViewCached(ViewIds.textViewLochPrecision);
        {
            hPrecision.setText(GeoFormat.formatAltitude(record.getHorizontalPrecision()));
        }

        TextView vPrecision = (TextView) viewHolder.findViewCached(ViewIds.textViewLocvPrecision);
        {
            vPrecision.setText(GeoFormat.formatAltitude(record.getVerticalPrecision()));
        }

        TextView ttl = (TextView) viewHolder.findViewCached(ViewIds.textViewLocTTL);
        {
            ttl.setText(record.formatTtl());
        }

        TextView section = (TextView) viewHolder.findViewCached(ViewIds.textViewLocSection);
        {
            String text = "";
            // Only authority and additional records get a label; any other section leaves text
            // empty. Setting "" still clears a label that a recycled row had shown before.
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
        ImageButton buttonToClipboard = (ImageButton) viewHolder.findViewCached(ViewIds.buttonLocToClipboard);
        // setOnClickListener replaces the listener left by an earlier bind, so a recycled row's
        // button acts on the item bound last. The templates are read when the button is clicked,
        // not at bind time.
        buttonToClipboard.setOnClickListener(view -> {
            String recordTemplate = context.getString(R.string.recordLOCClipboardTemplate);
            String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
            String footerTemplate = context.getString(R.string.clipboardTemplateFooter);

            // Header and footer come from the shared DnsLookup.INSTANCE at click time, so they
            // follow its state when the button is pressed rather than when the row was bound.
            String header = DnsLookup.INSTANCE.formatHeader(headerTemplate);
            String footer = DnsLookup.INSTANCE.formatFooter(footerTemplate);
            String clipboardText = locRecordTtl.getRecord().render(
                    header,
                    recordTemplate,
                    footer
            );

            // copyToClipboard's boolean result chooses the success or the error message. Both
            // Snackbars are made on the root of the row's view hierarchy.
            if (ClipboardHelper.copyToClipboard(context, clipboardText)) {
                Snackbar.make(viewHolder.itemView.getRootView(), R.string.clipboardCopySuccess, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(viewHolder.itemView.getRootView(), R.string.clipboardCopyError, Snackbar.LENGTH_SHORT).show();
            }
        });

        // share to button
        ImageButton buttonShareToApp = (ImageButton) viewHolder.findViewCached(ViewIds.buttonLocShareToApp);
        // Rendering here matches the copy button step for step. Only the delivery differs: the
        // text goes to ShareHelper with shareTitle and the fixed label "LOC RECORD".
        buttonShareToApp.setOnClickListener(view -> {
            String recordTemplate = context.getString(R.string.recordLOCClipboardTemplate);
            String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
            String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
            String shareTitle = context.getString(R.string.sendToShare);

            String header = DnsLookup.INSTANCE.formatHeader(headerTemplate);
            String footer = DnsLookup.INSTANCE.formatFooter(footerTemplate);
            String recordText = locRecordTtl.getRecord().render(
                    header,
                    recordTemplate,
                    footer
            );

            ShareHelper.shareText(shareTitle, "LOC RECORD", recordText, context);
        });
    }

}
