/*
 * Shows one SRV answer as a list row and attaches copy and share actions to it. isForViewType
 * accepts a position whose element is a SrvRecordTtl, getLayoutId gives the SRV row layout, and
 * bindItem copies the SrvRecord's fields into TextViews found through the holder's cache. New
 * SrvCopyListener and SrvShareListener instances are set on each bind, so a reused row always acts
 * on the item it is currently showing.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.SrvRecord;
import com.quamevan.dnsdig.model.SrvRecordTtl;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class SrvRecordDelegate extends RecordDelegate<SrvRecordTtl> {
    @Override
    protected int getLayoutId() {
        return R.layout.item_dns_record_srv;
    }

    @Override
    public boolean isForViewType(List<?> items, int position) {
        // The position must be in range for items. A null element fails the instanceof check and
        // is left to another delegate.
        Object item = items.get(position);

        return item instanceof SrvRecordTtl;
    }

    @Override
    public void bindItem(SrvRecordTtl item, RecordDelegate.RecordViewHolder viewHolder) {
        Context context = viewHolder.itemView.getContext();
        SrvRecord record = item.getRecord();

        // SRV Record ID
        TextView id = (TextView) viewHolder.findViewCached(ViewIds.textViewSrvTypeId);
        id.setText(String.format(context.getString(R.string.recordTypeTemplate),
                record.getDnsRecordType()));

        TextView hostname = (TextView) viewHolder.findViewCached(ViewIds.textViewSrvHostname);
        hostname.setText(record.getHostName());

        TextView priority = (TextView) viewHolder.findViewCached(ViewIds.textViewSrvPriority);
        // Priority, weight and port are numbers and are turned into decimal text with
        // String.valueOf before display. Hostname and target are set as the record returns them.
        priority.setText(String.valueOf(record.getSrvPriority()));

        TextView weight = (TextView) viewHolder.findViewCached(ViewIds.textViewSrvWeight);
        weight.setText(String.valueOf(record.getWeight()));

        TextView port = (TextView) viewHolder.findViewCached(ViewIds.textViewSrvPort);
        port.setText(String.valueOf(record.getPort()));

        TextView target = (TextView) viewHolder.findViewCached(ViewIds.textViewSrvTarget);
        target.setText(record.getTarget());

        TextView srvTtl = (TextView) viewHolder.findViewCached(ViewIds.textViewSrvTTL);
        // The TTL text comes from the record's formatTtl, not from String.valueOf.
        srvTtl.setText(record.formatTtl());

        TextView sectionView = (TextView) viewHolder.findViewCached(ViewIds.textViewSrvSection);

        String section;
        // Only authority and additional records carry a section label, and answer records show an
        // empty one. An unmatched section value throws NoWhenBranchMatchedException.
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


        ((ImageButton) viewHolder.findViewCached(ViewIds.imageButtonCopySRV)).setOnClickListener(
                new SrvCopyListener(context, item, viewHolder));
        ((ImageButton) viewHolder.findViewCached(ViewIds.imageButtonShareSRV)).setOnClickListener(
                new SrvShareListener(context, item, viewHolder));
    }
}
