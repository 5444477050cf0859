/*
 * Sends one AAAA record's text to other apps through ShareHelper when its row's share button is
 * clicked. The text is built from the same clipboard, header and footer templates and the same
 * DnsLookup and render calls as the copy action, so shared and copied text match.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.lookup.DnsLookup;
import com.quamevan.dnsdig.lookup.HostAddressRecord;
import com.quamevan.dnsdig.model.AaaaRecordTtl;
import com.quamevan.dnsdig.util.ShareHelper;

import kotlin.jvm.internal.Intrinsics;

final class ShareRecordListener implements View.OnClickListener {
   final Context context;

   final AaaaRecordTtl item;

   ShareRecordListener(Context context, AaaaRecordTtl item, RecordDelegate.RecordViewHolder viewHolder) {
      this.context = context;
      this.item = item;
   }

   @Override
   public final void onClick(View it) {
      String recordTemplate = context.getString(R.string.recordAAAAClipboardTemplate);
      Intrinsics.checkNotNullExpressionValue(recordTemplate, "context\n                \u2026ordAAAAClipboardTemplate)");
      String headerTemplate = context.getString(R.string.clipboardTemplateHeader);
      Intrinsics.checkNotNullExpressionValue(headerTemplate, "context.getString(R.stri\u2026.clipboardTemplateHeader)");
      String footerTemplate = context.getString(R.string.clipboardTemplateFooter);
      Intrinsics.checkNotNullExpressionValue(footerTemplate, "context.getString(R.stri\u2026.clipboardTemplateFooter)");
      // The share title comes from a string resource, while the label passed next to it is the
      // fixed text "AAAA RECORD".
      String shareTitle = context.getString(R.string.sendToShare);
      Intrinsics.checkNotNullExpressionValue(shareTitle, "context.getString(R.string.sendToShare)");
      HostAddressRecord record = item.getRecord();
      DnsLookup lookup = DnsLookup.INSTANCE;
      String header = lookup.formatHeader(headerTemplate);
      String footer = lookup.formatFooter(footerTemplate);
      // Header and footer are formatted on each click and wrapped around the record by render.
      String content = record.render(header, recordTemplate, footer);
      // Arguments go in the order title, label, content, context, which is the order
      // ShareHelper.shareText takes them.
      ShareHelper.shareText(shareTitle, "AAAA RECORD", content, context);
   }
}
