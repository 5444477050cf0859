/*
 * Binds rows for records of any type that arrive as GenericRecordTtl. bindItem names the type by
 * passing the record's getPriority value to DnsType.Companion.fromCode. It then fills the text
 * form, TTL and section label, and gives the copy and share buttons their listeners. The share
 * listener receives the same code, so its subject names the type the same way the heading does.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.DnsRecord;
import com.quamevan.dnsdig.lookup.DnsType;
import com.quamevan.dnsdig.lookup.RecordSection;
import com.quamevan.dnsdig.model.GenericRecordTtl;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class AnyRecordDelegate
        extends RecordDelegate<GenericRecordTtl>
{
  @Override
  public final boolean isForViewType(List<?> items, final int position)
  {
    return items.get(position) instanceof GenericRecordTtl;
  }
  
  @Override
  protected final int getLayoutId()
  {
    return R.layout.item_dns_record;
  }
  
  @Override
  public final void bindItem(GenericRecordTtl item, RecordDelegate.RecordViewHolder viewHolder)
  {
    View itemView = viewHolder.itemView;
    Context context = itemView.getContext();
    // This int is the key for the heading's type lookup and also the share listener's priority
    // argument; reading it once keeps the two in step.
    int typeCode = item.getRecord().getPriority();
    TextView typeTextView = (TextView)viewHolder.findViewCached(ViewIds.textViewAnyTypeId);
    String recordTypeTemplate = context.getString(R.string.recordTypeTemplate);
    String typeName = DnsType.Companion.fromCode(typeCode);
    String recordTypeText = String.format(recordTypeTemplate, typeName);
    typeTextView.setText(recordTypeText);
    DnsRecord record = item.getRecord();
    TextView textView = (TextView)viewHolder.findViewCached(ViewIds.textViewAnyAsText);
    textView.setText(record.getRecordAsText());
    textView = (TextView)viewHolder.findViewCached(ViewIds.textViewAnyTTL);
    textView.setText(record.formatTtl());
    textView = (TextView)viewHolder.findViewCached(ViewIds.textViewAnySection);
    RecordSection section = record.getAnswerSection();
    String sectionLabel;
    // This is the same mapping as the A-record row, through its own switch map: 1 is answer with
    // an empty label, 2 is authority and 3 is additional. An unmapped section's 0 falls to default
    // and throws.
    switch (RecordSectionSwitchMap.WhenEnum_answerSection[section.ordinal()])
    {
    default: 
      throw new NoWhenBranchMatchedException();
    case 3: 
      sectionLabel = context.getString(R.string.sectionAdd);
      break;
    case 2: 
      sectionLabel = context.getString(R.string.sectionAuth);
      break;
    case 1: 
      sectionLabel = "";
    }
    textView.setText(sectionLabel);
    ((ImageButton)viewHolder.findViewCached(ViewIds.imageButtonAnyCopy)).setOnClickListener(new AnyRecordCopyListener(context, item, viewHolder));
    ((ImageButton)viewHolder.findViewCached(ViewIds.imageButtonAnyShare)).setOnClickListener(new AnyRecordShareListener(context, typeCode, item, viewHolder));
  }
}
