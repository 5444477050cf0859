/*
 * Binds one RP record, wrapped with its TTL, into a list row that shows its type, host name,
 * mailbox, text domain, TTL and section, then wires the row's copy and share buttons. The list
 * calls isForViewType to pick this delegate for a position, takes the row layout from getLayoutId,
 * and calls bindItem for each bind. Both buttons render the record through an RP template framed
 * by header and footer strings from DnsLookup. Copying shows a Snackbar for success or failure,
 * and sharing passes the text to ShareHelper.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.RecordSection;
import com.quamevan.dnsdig.lookup.RpRecord;
import com.quamevan.dnsdig.model.RpRecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.quamevan.dnsdig.util.ShareHelper;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

/**
 * Handles rows whose item is an RpRecordTtl; the type parameter fixes what bindItem receives.
 */
public final class RpRecordDelegate extends RecordDelegate<RpRecordTtl> {
    @Override
    public boolean isForViewType(List<?> items, int position) {
        // Only the runtime type decides: a null entry gives false, and a position outside the list
        // throws from List.get.
        return items.get(position) instanceof RpRecordTtl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dns_record_rp;
    }

    @Override
    public void bindItem(final RpRecordTtl item, final RecordViewHolder viewHolder) {

        final View view = viewHolder.itemView;
        // The row view's context serves the string lookups here and is captured by both click
        // listeners.
        final Context context = view.getContext();

        final RpRecord rpRecord = item.getRecord();

        final TextView textViewRPTypeId = (TextView) viewHolder.findViewCached(ViewIds.textViewRPTypeId);
        String recordTypeStr = context.getString(R.string.recordTypeTemplate);
        // The type label comes from String.format over a resource template, which must hold a
        // specifier matching the record type value.
        textViewRPTypeId.setText(String.format(recordTypeStr, rpRecord.getDnsRecordType()));

        ((TextView) viewHolder.findViewCached(ViewIds.textViewRPHostname))
                .setText(rpRecord.getHostName());

        ((TextView) viewHolder.findViewCached(ViewIds.textViewRPMailbox))
                .setText(rpRecord.getMailbox());

        ((TextView) viewHolder.findViewCached(ViewIds.textViewRPTextDomain))
                .setText(rpRecord.getTextDomain());

        ((TextView) viewHolder.findViewCached(ViewIds.textViewRPTTL))
                .setText(rpRecord.formatTtl());

        final TextView textViewRPSection = (TextView) viewHolder.findViewCached(ViewIds.textViewRPSection);
        final RecordSection answerSection = rpRecord.getAnswerSection();
        final String sectionText;
        // A null section makes this switch throw NullPointerException.
        switch (answerSection) {
            case ANSWER_SECTION:
                // An empty label means the answer section; only authority and additional records
                // get a visible marker.
                sectionText = "";
                break;
            case AUTHORITY_SECTION:
                sectionText = context.getString(R.string.sectionAuth);
                break;
            case ADDITIONAL_SECTION:
                sectionText = context.getString(R.string.sectionAdd);
                break;
            default:
                // Any section outside the three cases aborts the bind, and the throw lets
                // sectionText stay final and definitely assigned.
                throw new NoWhenBranchMatchedException();
        }
        textViewRPSection.setText(sectionText);

        final ImageButton imageButtonRPClipboard = (ImageButton) viewHolder.findViewCached(ViewIds.imageButtonRPClipboard);
        // Each bind installs a fresh listener, replacing the previous item's one on a reused row,
        // so a click always acts on the item bound last.
        imageButtonRPClipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String resources are resolved per click, not per bind.
                final String recordRPClipboardTemplate =
                        context.getString(R.string.recordRPClipboardTemplate);
                final String clipboardTemplateHeader =
                        context.getString(R.string.clipboardTemplateHeader);
                final String clipboardTemplateFooter =
                        context.getString(R.string.clipboardTemplateFooter);

                // The record is fetched from the item at click time and shadows the binding-time
                // local of the same name.
                final RpRecord rpRecord = item.getRecord();
                final String header = DnsLookup.INSTANCE.formatHeader(clipboardTemplateHeader);
                final String footer = DnsLookup.INSTANCE.formatFooter(clipboardTemplateFooter);
                final String toClipboard = rpRecord.render(
                        header,
                        recordRPClipboardTemplate,
                        footer);

                // The copy result chooses between the success and error Snackbar messages, both
                // shown on the row's root view.
                if (ClipboardHelper.copyToClipboard(context, toClipboard)) {
                    Snackbar.make(viewHolder.itemView.getRootView(), R.string.clipboardCopySuccess, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(viewHolder.itemView.getRootView(), R.string.clipboardCopyError, Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        final ImageButton imageButtonRPShare = (ImageButton) viewHolder.findViewCached(ViewIds.imageButtonRPShare);
        // Sharing builds text identical to the clipboard copy and additionally loads the share
        // prompt string.
        imageButtonRPShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String recordRPClipboardTemplate =
                        context.getString(R.string.recordRPClipboardTemplate);
                final String clipboardTemplateHeader =
                        context.getString(R.string.clipboardTemplateHeader);
                final String clipboardTemplateFooter =
                        context.getString(R.string.clipboardTemplateFooter);
                final String sendToStr =
                        context.getString(R.string.sendToShare);

                final RpRecord rpRecord = item.getRecord();
                final String header = DnsLookup.INSTANCE.formatHeader(clipboardTemplateHeader);
                final String footer = DnsLookup.INSTANCE.formatFooter(clipboardTemplateFooter);
                final String content = rpRecord.render(
                        header,
                        recordRPClipboardTemplate,
                        footer);

                // ShareHelper receives the prompt, a fixed label, the rendered record text and the
                // context.
                ShareHelper.shareText(sendToStr, "RP RECORD", content, context);
            }
        });

    }
}
