/*
 * Shows one TXT answer as a list row with copy and share buttons. isForViewType accepts positions
 * holding a TxtRecordTtl, getLayoutId gives the TXT layout, and bindItem sets the type label,
 * text, TTL and section label through the holder's cached view lookups. New TxtCopyListener and
 * TxtShareListener instances are bound on every call, so the buttons follow the item the row now
 * holds.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.TxtRecord;
import com.quamevan.dnsdig.model.TxtRecordTtl;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class TxtRecordDelegate extends RecordDelegate<TxtRecordTtl> {

    @Override
    public boolean isForViewType(List<?> items, int position) {
        // The position must be a valid index into items. A null element is not an instance of
        // TxtRecordTtl, so it is not claimed.
        Object item = items.get(position);

        return item instanceof TxtRecordTtl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dns_record_txt;
    }

    @Override
    public void bindItem(TxtRecordTtl item, RecordDelegate.RecordViewHolder viewHolder) {
        Context context = viewHolder.itemView.getContext();
        TxtRecord record = item.getRecord();

        // TXT Record ID
        TextView id = (TextView) viewHolder.findViewCached(ViewIds.textViewTXTTypeId);
        id.setText(String.format(context.getString(R.string.recordTypeTemplate),
                record.getDnsRecordType()));

        TextView text = (TextView) viewHolder.findViewCached(ViewIds.textViewTXTText);
        // The record's text is set exactly as getText returns it.
        text.setText(record.getText());

        TextView ttl = (TextView) viewHolder.findViewCached(ViewIds.textViewTXTTTL);
        ttl.setText(record.formatTtl());

        TextView sectionView = (TextView) viewHolder.findViewCached(ViewIds.textViewTXTSection);

        String section;
        // The answer section gives an empty label, while authority and additional records get
        // their own resource strings. Any other value throws NoWhenBranchMatchedException.
        switch (record.getAnswerSection()) {
            case ANSWER_SECTION:
                section = "";
                break;

            case AUTHORITY_SECTION:
                section = context.getString(R.string.sectionAuth);
                break;

            case ADDITIONAL_SECTION:
                section = context.getString(R.string.sectionAdd);
                break;

            default:
                throw new NoWhenBranchMatchedException();
        }

        sectionView.setText(section);


        ((ImageButton) viewHolder.findViewCached(ViewIds.imageButtonCopyTXT)).setOnClickListener(
                new TxtCopyListener(context, item, viewHolder));
        ((ImageButton) viewHolder.findViewCached(ViewIds.imageButtonShareTXT)).setOnClickListener(
                new TxtShareListener(context, item, viewHolder));
    }
}
