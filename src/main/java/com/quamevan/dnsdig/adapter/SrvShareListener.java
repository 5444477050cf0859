/*
 * Hands one SRV record's text to the share flow when its share button is tapped. The text matches
 * what the copy action produces: header and footer filled through DnsLookup.INSTANCE, joined
 * around the SRV clipboard template by SrvRecord.render.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.SrvRecord;
import com.quamevan.dnsdig.model.SrvRecordTtl;
import com.quamevan.dnsdig.util.ShareHelper;

final class SrvShareListener implements View.OnClickListener {
    final Context context;
    final SrvRecordTtl item;

    SrvShareListener(
            Context context,
            SrvRecordTtl item,
            RecordDelegate.RecordViewHolder viewHolder
    ) {
        this.context = context;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        String template = context.getString(R.string.recordSRVClipboardTemplate);
        String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
        String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
        String sendText = context.getString(R.string.sendToShare);
        DnsLookup lookup = DnsLookup.INSTANCE;
        String header = lookup.formatHeader(headerTemplate);
        String footer = lookup.formatFooter(footerTemplate);
        SrvRecord record = item.getRecord();
        String content = record.render(header, template, footer);

        // The share call takes the sendToShare resource, the fixed "SRV RECORD" label, the
        // rendered text and the context. No success or failure is reported to the user.
        ShareHelper.shareText(sendText, "SRV RECORD", content, context);

    }
}
