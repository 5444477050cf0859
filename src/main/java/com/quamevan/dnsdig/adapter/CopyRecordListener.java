/*
 * Copies one AAAA record to the clipboard as text when its row's copy button is clicked, then
 * shows a short Snackbar saying whether the copy worked. The text is the record rendered from the
 * AAAA clipboard template, placed between a header and a footer. DnsLookup fills the header and
 * footer from their own string templates.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.HostAddressRecord;
import com.quamevan.dnsdig.model.AaaaRecordTtl;
import com.quamevan.dnsdig.util.ClipboardHelper;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

final class CopyRecordListener implements View.OnClickListener {
   final Context context;

   final AaaaRecordTtl item;

   /**
    * Kept only to reach the row's root view, which anchors the Snackbar.
    */
   final RecordDelegate.RecordViewHolder viewHolder;

   CopyRecordListener(Context context, AaaaRecordTtl item, RecordDelegate.RecordViewHolder viewHolder) {
      this.context = context;
      this.item = item;
      this.viewHolder = viewHolder;
   }

   @Override
   public final void onClick(View it) {
         String recordTemplate = context.getString(R.string.recordAAAAClipboardTemplate);
         Intrinsics.checkNotNullExpressionValue(recordTemplate, "context.getString(R.stri\u2026ordAAAAClipboardTemplate)");
         String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
         Intrinsics.checkNotNullExpressionValue(headerTemplate, "context.getString(R.stri\u2026.clipboardTemplateHeader)");
         String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
         Intrinsics.checkNotNullExpressionValue(footerTemplate, "context.getString(R.stri\u2026.clipboardTemplateFooter)");
         HostAddressRecord record = item.getRecord();
         DnsLookup lookup = DnsLookup.INSTANCE;
         String header = lookup.formatHeader(headerTemplate);
         String footer = lookup.formatFooter(footerTemplate);
         // render joins the formatted header, the record filled into its template, and the footer
         // into the single string that is copied.
         String content = record.render(header, recordTemplate, footer);
         View view;
         int messageId;
         // copyToClipboard reports success as a boolean, and the two branches differ only in the
         // message resource. Both use the row's root view as the Snackbar anchor.
         if (ClipboardHelper.copyToClipboard(context, content)) {
            view = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "viewHolder.itemView");
            view = view.getRootView();
            messageId = R.string.clipboardCopySuccess;
         } else {
            view = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "viewHolder.itemView");
            view = view.getRootView();
            messageId = R.string.clipboardCopyError;
         }

         // Snackbar.make searches upward from the given view for a parent layout to show the
         // message in.
         Snackbar.make(view, messageId, Snackbar.LENGTH_SHORT).show();
   }
}
