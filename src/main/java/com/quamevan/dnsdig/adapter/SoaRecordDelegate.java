/*
 * Shows one SOA answer as a list row and wires that row's copy and share buttons. isForViewType
 * claims a list position when the element there is a SoaRecordTtl, getLayoutId names the row
 * layout, and bindItem fills each TextView from the wrapped SoaRecord through the view holder's
 * cached lookups. Every bind attaches new SoaCopyListener and SoaShareListener instances that hold
 * the current item, so a recycled row copies or shares the record it now shows.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.SoaRecord;
import com.quamevan.dnsdig.model.SoaRecordTtl;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class SoaRecordDelegate extends RecordDelegate<SoaRecordTtl> {
    @Override
    public boolean isForViewType(List<?> items, int position) {
        // The position must be a valid index into items. A null element fails the instanceof test,
        // so this delegate does not claim that position.
        Object item = items.get(position);

        return item instanceof SoaRecordTtl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dns_record_soa;
    }

    @Override
    public void bindItem(SoaRecordTtl item, RecordDelegate.RecordViewHolder viewHolder) {
        Context context = viewHolder.itemView.getContext();
        SoaRecord soaRecord = item.getRecord();

        // SOA Record ID
        TextView id = (TextView) viewHolder.findViewCached(ViewIds.textViewSOATypeId);
        // The type label is the recordTypeTemplate resource formatted with the record's type value
        // as its single argument.
        id.setText(String.format(context.getString(R.string.recordTypeTemplate),
                soaRecord.getDnsRecordType()));

        TextView primaryServer = (TextView) viewHolder.findViewCached(ViewIds.textViewSOADomain);
        primaryServer.setText(soaRecord.getPrimaryServer());

        TextView adminMb = (TextView) viewHolder.findViewCached(ViewIds.textViewSOAAdmin);
        adminMb.setText(soaRecord.getAdminMailbox());

        TextView serial = (TextView) viewHolder.findViewCached(ViewIds.textViewSOASerial);
        // Serial, refresh, expire, retry and minimum are shown as plain decimal text through
        // String.valueOf. TTL instead goes through the record's own formatTtl.
        serial.setText(String.valueOf(soaRecord.getSerial()));

        TextView refresh = (TextView) viewHolder.findViewCached(ViewIds.textViewSOARefresh);
        refresh.setText(String.valueOf(soaRecord.getRefresh()));

        TextView expire = (TextView) viewHolder.findViewCached(ViewIds.textViewSOAExpire);
        expire.setText(String.valueOf(soaRecord.getExpire()));

        TextView retry = (TextView) viewHolder.findViewCached(ViewIds.textViewSOARetry);
        retry.setText(String.valueOf(soaRecord.getRetry()));

        TextView minimum = (TextView) viewHolder.findViewCached(ViewIds.textViewSOAMinimum);
        minimum.setText(String.valueOf(soaRecord.getMinimum()));

        TextView ttl = (TextView) viewHolder.findViewCached(ViewIds.textViewSOATTL);
        ttl.setText(soaRecord.formatTtl());

        TextView sectionView = (TextView) viewHolder.findViewCached(ViewIds.textViewSOASection);

        String section;
        // Answer-section records get an empty label, so only authority and additional records are
        // marked. Any other section value throws NoWhenBranchMatchedException and the bind stops
        // there.
        switch (soaRecord.getAnswerSection()) {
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


        ((ImageButton) viewHolder.findViewCached(ViewIds.imageButtonCopySOA)).setOnClickListener(
                new SoaCopyListener(context, item, viewHolder));
        ((ImageButton) viewHolder.findViewCached(ViewIds.imageButtonShareSOA)).setOnClickListener(
                new SoaShareListener(context, item, viewHolder));
    }
}
