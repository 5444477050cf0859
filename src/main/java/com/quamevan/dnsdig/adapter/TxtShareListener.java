/*
 * Shares one TXT record's text through ShareHelper when its share button is tapped. The content is
 * built the same way as the copy text: the header and footer are filled through DnsLookup.INSTANCE
 * and placed around the TXT clipboard template by the record's render call.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.TxtRecord;
import com.quamevan.dnsdig.model.TxtRecordTtl;
import com.quamevan.dnsdig.util.ShareHelper;

final class TxtShareListener implements View.OnClickListener {
    final Context context;
    final TxtRecordTtl item;

    TxtShareListener(
        Context context,
        TxtRecordTtl item,
        RecordDelegate.RecordViewHolder viewHolder
    ) {
        this.context = context;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        String template = context.getString(R.string.recordTXTClipboardTemplate);
        String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
        String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
        String sendText = context.getString(R.string.sendToShare);
        DnsLookup lookup = DnsLookup.INSTANCE;
        String header = lookup.formatHeader(headerTemplate);
        String footer = lookup.formatFooter(footerTemplate);
        TxtRecord record = item.getRecord();
        String content = record.render(header, template, footer);

        // ShareHelper gets the sendToShare resource, the fixed "TXT RECORD" label, the rendered
        // text and the context. The user gets no follow-up message here.
        ShareHelper.shareText(sendText, "TXT RECORD", content, context);

    }
}
