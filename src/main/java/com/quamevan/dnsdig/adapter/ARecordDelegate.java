/*
 * Binds A-record rows of the DNS result list. isForViewType claims rows holding an ARecordTtl, and
 * getLayoutId gives the A-record layout that RecordDelegate inflates. bindItem fills the type
 * heading, host, IP address, TTL and section label from the wrapped AddressRecord. It then wires
 * the copy and share buttons to listeners holding the same item.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.AddressRecord;
import com.quamevan.dnsdig.lookup.DnsType;
import com.quamevan.dnsdig.lookup.RecordSection;
import com.quamevan.dnsdig.model.ARecordTtl;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class ARecordDelegate
        extends RecordDelegate<ARecordTtl>
{
  /**
   * Claims the row at position only when that element is an ARecordTtl; position must be a valid
   * index into items.
   */
  @Override
  public final boolean isForViewType(List<?> items, final int position)
  {
    return items.get(position) instanceof ARecordTtl;
  }
  
  @Override
  protected final int getLayoutId()
  {
    return R.layout.item_dns_record_a;
  }
  
  @Override
  public final void bindItem(ARecordTtl item, RecordDelegate.RecordViewHolder viewHolder)
  {
    View itemView = viewHolder.itemView;
    Context context = itemView.getContext();
    AddressRecord record = item.getRecord();
    TextView typeTextView = (TextView)viewHolder.findViewCached(ViewIds.textViewATypeId);
    String sectionLabel;
    String recordTypeTemplate = context.getString(R.string.recordTypeTemplate);
    DnsType recordType = record.getDnsRecordType();
    // String.format puts the DnsType's string form into the template's placeholder.
    String recordTypeText = String.format(recordTypeTemplate, recordType);
    typeTextView.setText(recordTypeText);
    TextView textView = (TextView)viewHolder.findViewCached(ViewIds.textViewAHostname);
    textView.setText(record.getHost());
    textView = (TextView)viewHolder.findViewCached(ViewIds.textViewAPointsTo);
    textView.setText(record.getIpAddress());
    textView = (TextView)viewHolder.findViewCached(ViewIds.textViewATTL);
    textView.setText(record.formatTtl());
    textView = (TextView)viewHolder.findViewCached(ViewIds.textViewASection);
    RecordSection section = record.getAnswerSection();
    // The switch map turns the section into a case number: answer maps to 1, authority to 2 and
    // additional to 3. For example, AUTHORITY_SECTION gives 2 and the label sectionAuth. Any
    // section left at 0 in the map reaches default and throws.
    switch (AnswerSectionSwitchMap.WhenEnum_answerSection[section.ordinal()])
    {
    default: 
      throw new NoWhenBranchMatchedException();
    case 3: 
      sectionLabel = context.getString(R.string.sectionAdd);
      break;
    case 2: 
      sectionLabel = context.getString(R.string.sectionAuth);
      break;
    // Answer-section records get an empty label, so only authority and additional rows show a
    // section marker.
    case 1: 
      sectionLabel = "";
    }
    textView.setText(sectionLabel);
    ((ImageButton)viewHolder.findViewCached(ViewIds.imageButtonACopy)).setOnClickListener(new ARecordCopyListener(context, item, viewHolder));
    ((ImageButton)viewHolder.findViewCached(ViewIds.imageButtonAShare)).setOnClickListener(new ARecordShareListener(context, item, viewHolder));
  }
}
