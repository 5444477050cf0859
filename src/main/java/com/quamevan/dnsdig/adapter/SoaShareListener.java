/*
 * Passes one SOA record's text to the share flow when its share button is tapped. The text is
 * built the same way as for copying: header and footer templates are filled through
 * DnsLookup.INSTANCE and joined around the SOA clipboard template by the record's render call.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.SoaRecord;
import com.quamevan.dnsdig.model.SoaRecordTtl;
import com.quamevan.dnsdig.util.ShareHelper;

final class SoaShareListener implements View.OnClickListener {
    final Context context;
    final SoaRecordTtl item;

    SoaShareListener(
            Context context,
            SoaRecordTtl item,
            RecordDelegate.RecordViewHolder viewHolder
    ) {
        this.context = context;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        String template = context.getString(R.string.recordSOAClipboardTemplate);
        String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
        String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
        String sendText = context.getString(R.string.sendToShare);
        DnsLookup lookup = DnsLookup.INSTANCE;
        String header = lookup.formatHeader(headerTemplate);
        String footer = lookup.formatFooter(footerTemplate);
        SoaRecord record = item.getRecord();
        String content = record.render(header, template, footer);

        // ShareHelper receives the sendToShare resource, the fixed "SOA RECORD" label and the
        // rendered text. No result is shown to the user afterwards.
        ShareHelper.shareText(sendText, "SOA RECORD", content, context);

    }
}
