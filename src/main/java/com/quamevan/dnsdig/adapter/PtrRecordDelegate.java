/*
 * Binds one PTR record, wrapped with its TTL, into a list row and wires the row's copy and share
 * buttons. The list calls isForViewType to ask whether the item at a position belongs here, takes
 * the row layout from getLayoutId, and calls bindItem to fill the text views and attach click
 * listeners. Both buttons build the same text: formatted header and footer strings plus a PTR
 * template go to the record's render method. Copying reports the result in a Snackbar, while
 * sharing hands the text to ShareHelper.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.PtrRecord;
import com.quamevan.dnsdig.lookup.RecordSection;
import com.quamevan.dnsdig.model.PtrRecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.quamevan.dnsdig.util.ShareHelper;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

/**
 * Handles rows whose item is a PtrRecordTtl; the type parameter fixes what bindItem receives.
 */
public final class PtrRecordDelegate extends RecordDelegate<PtrRecordTtl> {
    @Override
    public boolean isForViewType(List<?> items, int position) {
        // Matching is by runtime type only, so a null entry yields false, and an index outside the
        // list throws from List.get.
        return items.get(position) instanceof PtrRecordTtl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dns_record_ptr;
    }

    @Override
    public void bindItem(final PtrRecordTtl item, final RecordViewHolder viewHolder) {

        final View view = viewHolder.itemView;
        // The context comes from the row view and is captured by both listeners below for string
        // lookups and helper calls.
        final Context context = view.getContext();

        final PtrRecord ptrRecord = item.getRecord();

        final TextView textViewPTRTypeId = (TextView) viewHolder.findViewCached(ViewIds.textViewPTRTypeId);
        String recordTypeStr = context.getString(R.string.recordTypeTemplate);
        // String.format inserts the record type into the template, so the template's format
        // specifier must suit that value or formatting throws.
        textViewPTRTypeId.setText(String.format(recordTypeStr, ptrRecord.getDnsRecordType()));
        final TextView textViewPTRIp = ((TextView) viewHolder.findViewCached(ViewIds.textViewPTRIp));
        textViewPTRIp.setText(ptrRecord.getHostName());
        // The host name is written first and replaced by the reverse host name only when the two
        // differ; Objects.equals treats two nulls as equal, so both null keeps the host name.
        if (!Objects.equals(ptrRecord.getHostName(), ptrRecord.getReverseHostName())) {
            textViewPTRIp.setText(ptrRecord.getReverseHostName());
        }

        ((TextView) viewHolder.findViewCached(ViewIds.textViewPTRPointsto))
                .setText(ptrRecord.getTarget());

        ((TextView) viewHolder.findViewCached(ViewIds.textViewPTRTTL))
                .setText(ptrRecord.formatTtl());

        final TextView textViewPTRSection = (TextView) viewHolder.findViewCached(ViewIds.textViewPTRSection);
        final RecordSection answerSection = ptrRecord.getAnswerSection();
        final String sectionText;
        // Switching on a null section throws NullPointerException before any case runs.
        switch (answerSection) {
            case ANSWER_SECTION:
                // Answer-section records get an empty label, so only authority and additional
                // records are marked in the row.
                sectionText = "";
                break;
            case AUTHORITY_SECTION:
                sectionText = context.getString(R.string.sectionAuth);
                break;
            case ADDITIONAL_SECTION:
                sectionText = context.getString(R.string.sectionAdd);
                break;
            default:
                // The throw also satisfies definite assignment of sectionText; any other section
                // value ends the bind with an exception.
                throw new NoWhenBranchMatchedException();
        }
        textViewPTRSection.setText(sectionText);

        final ImageButton imageButtonPTRClipboard = (ImageButton) viewHolder.findViewCached(ViewIds.imageButtonPTRClipboard);
        // A new listener is set on each bind and replaces the one left by the row's previous item,
        // so a click acts on the item bound last.
        imageButtonPTRClipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Templates are loaded when clicked rather than during binding, so rows never
                // clicked fetch no template strings.
                final String recordPTRClipboardTemplate =
                        context.getString(R.string.recordPTRClipboardTemplate);
                final String clipboardTemplateHeader =
                        context.getString(R.string.clipboardTemplateHeader);
                final String clipboardTemplateFooter =
                        context.getString(R.string.clipboardTemplateFooter);

                // The record is read from the item again at click time; this local shadows the one
                // read during binding.
                final PtrRecord ptrRecord = item.getRecord();
                final String header = DnsLookup.INSTANCE.formatHeader(clipboardTemplateHeader);
                final String footer = DnsLookup.INSTANCE.formatFooter(clipboardTemplateFooter);
                final String toClipboard = ptrRecord.render(
                        header,
                        recordPTRClipboardTemplate,
                        footer);

                // The boolean from copyToClipboard picks the success or error message, and the
                // Snackbar attaches to the row's root view.
                if (ClipboardHelper.copyToClipboard(context, toClipboard)) {
                    Snackbar.make(viewHolder.itemView.getRootView(), R.string.clipboardCopySuccess, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(viewHolder.itemView.getRootView(), R.string.clipboardCopyError, Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        final ImageButton imageButtonPTRShare = (ImageButton) viewHolder.findViewCached(ViewIds.imageButtonPTRShare);
        // Sharing renders with the same three templates as copying, so shared and copied text
        // match; it also loads the share prompt.
        imageButtonPTRShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String recordPTRClipboardTemplate =
                        context.getString(R.string.recordPTRClipboardTemplate);
                final String clipboardTemplateHeader =
                        context.getString(R.string.clipboardTemplateHeader);
                final String clipboardTemplateFooter =
                        context.getString(R.string.clipboardTemplateFooter);
                final String sendToStr =
                        context.getString(R.string.sendToShare);

                final PtrRecord ptrRecord = item.getRecord();
                final String header = DnsLookup.INSTANCE.formatHeader(clipboardTemplateHeader);
                final String footer = DnsLookup.INSTANCE.formatFooter(clipboardTemplateFooter);
                final String content = ptrRecord.render(
                        header,
                        recordPTRClipboardTemplate,
                        footer);

                // The literal label goes to ShareHelper along with the prompt, the rendered text
                // and the context.
                ShareHelper.shareText(sendToStr, "PTR RECORD", content, context);
            }
        });

    }
}
