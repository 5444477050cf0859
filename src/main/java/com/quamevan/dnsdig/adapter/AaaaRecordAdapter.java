/*
 * Shows AaaaRecordTtl items as rows in a delegate-based list adapter. isForViewType claims the
 * positions that hold this type, getLayoutId supplies the row layout, and bindItem fills the
 * record type, host, IPv6 address, TTL and section labels. bindItem then attaches the copy and
 * share click listeners. Every view is fetched through the holder's findViewCached, using the AAAA
 * view ids from ViewIds.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.HostAddressRecord;
import com.quamevan.dnsdig.model.AaaaRecordTtl;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class AaaaRecordAdapter extends RecordDelegate<AaaaRecordTtl> {

   @Override
   public boolean isForViewType(List<?> items, int position) {
      Intrinsics.checkNotNullParameter(items, "items");
      // Only the runtime class of the item at that position decides the match, and position must
      // be a valid index into items.
      return items.get(position) instanceof AaaaRecordTtl;
   }

   @Override
   protected int getLayoutId() {
      return R.layout.item_dns_record_aaaa;
   }

   @Override
   public void bindItem(AaaaRecordTtl item, RecordViewHolder viewHolder) {
      Intrinsics.checkNotNullParameter(item, "item");
      Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
      View itemView = viewHolder.itemView;
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      Context context = itemView.getContext();
      HostAddressRecord record = item.getRecord();
      TextView typeTextView = (TextView)viewHolder.findViewCached(ViewIds.aaaaTypeTextViewId);
      Intrinsics.checkNotNullExpressionValue(typeTextView, "textViewAAAATypeId");
      String recordTypeTemplate = context.getString(R.string.recordTypeTemplate);
      Intrinsics.checkNotNullExpressionValue(recordTypeTemplate, "context.getString(R.string.recordTypeTemplate)");
      // The template gets the record type as its only format argument, so a template with more
      // placeholders than one would throw at format time.
      String format = String.format(recordTypeTemplate, record.getDnsRecordType());
      Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
      typeTextView.setText(format);
      TextView hostnameTextView = (TextView)viewHolder.findViewCached(ViewIds.aaaaHostnameTextViewId);
      Intrinsics.checkNotNullExpressionValue(hostnameTextView, "textViewAAAAHostname");
      hostnameTextView.setText(record.getHost());
      TextView pointsToTextView = (TextView)viewHolder.findViewCached(ViewIds.aaaaPointsToTextViewId);
      Intrinsics.checkNotNullExpressionValue(pointsToTextView, "textViewAAAAPointsTo");
      pointsToTextView.setText(record.getIpAddress());
      TextView ttlTextView = (TextView)viewHolder.findViewCached(ViewIds.aaaaTtlTextViewId);
      Intrinsics.checkNotNullExpressionValue(ttlTextView, "textViewAAAATTL");
      ttlTextView.setText(record.formatTtl());
      TextView sectionTextView = (TextView)viewHolder.findViewCached(ViewIds.aaaaSectionTextViewId);
      Intrinsics.checkNotNullExpressionValue(sectionTextView, "textViewAAAASection");
      String section;
      // Answer-section records get an empty label, so only authority and additional records show a
      // section marker.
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
      // Any section value not matched above throws NoWhenBranchMatchedException instead of binding
      // a label.
      default:
         throw new NoWhenBranchMatchedException();
      }

      sectionTextView.setText(section);
      ImageButton copyButton = (ImageButton)viewHolder.findViewCached(ViewIds.aaaaCopyButtonId);
      // New listeners are made on every bind, so a click always acts on the item last bound to
      // this holder.
      copyButton.setOnClickListener(new CopyRecordListener(context, item, viewHolder));
      ImageButton shareButton = (ImageButton)viewHolder.findViewCached(ViewIds.aaaaShareButtonId);
      shareButton.setOnClickListener(new ShareRecordListener(context, item, viewHolder));
   }
}
