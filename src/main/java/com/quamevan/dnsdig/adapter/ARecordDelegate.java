package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.AddressRecord;
import com.quamevan.dnsdig.lookup.RecordSection;
import com.quamevan.dnsdig.model.ARecordTtl;

import java.util.Arrays;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

/**
 * Binds each ARecordTtl row to the item_dns_record_a layout and wires up its copy and share
 * buttons.
 */
public final class ARecordDelegate
        extends RecordDelegate<ARecordTtl>
{
  /**
   * Claims the row at position n only when that element is an ARecordTtl; n must be a valid index
   * into list.
   */
  @Override
  public final boolean isForViewType(List<?> list, final int n)
  {
    return list.get(n) instanceof ARecordTtl;
  }
  
  @Override
  protected final int getLayoutId()
  {
    return R.layout.item_dns_record_a;
  }
  
  @Override
  public final void bindItem(ARecordTtl item, RecordDelegate.RecordViewHolder viewHolder)
  {
    Object localObject4 = viewHolder.itemView;
    Context localContext = ((View)localObject4).getContext();
    localObject4 = item.getRecord();
    Object localObject3 = (TextView)viewHolder.findViewCached(ViewIds.textViewATypeId);
    Object localObject2;
    String str = localContext.getString(R.string.recordTypeTemplate);
    Object localObject5 = ((AddressRecord)localObject4).getDnsRecordType();
    // Exactly one argument, the record type, is supplied, so the template must hold a single
    // format specifier or String.format throws.
    Object localObject1 = String.format(str, Arrays.copyOf(new Object[] { localObject5 }, 1));
    ((TextView)localObject3).setText((CharSequence)localObject1);
    localObject1 = (TextView)viewHolder.findViewCached(ViewIds.textViewAHostname);
    ((TextView)localObject1).setText(((AddressRecord)localObject4).getHost());
    localObject1 = (TextView)viewHolder.findViewCached(ViewIds.textViewAPointsTo);
    ((TextView)localObject1).setText(((AddressRecord)localObject4).getIpAddress());
    localObject1 = (TextView)viewHolder.findViewCached(ViewIds.textViewATTL);
    ((TextView)localObject1).setText(((AddressRecord)localObject4).formatTtl());
    localObject1 = (TextView)viewHolder.findViewCached(ViewIds.textViewASection);
    localObject5 = ((AddressRecord)localObject4).getAnswerSection();
    // Answer rows get an empty label, so only authority and additional records are marked.
    switch (AnswerSectionSwitchMap.WhenEnum_answerSection[((RecordSection)localObject5).ordinal()])
    {
    default: 
      // Reached when a section has no entry in the switch map and its slot is still 0, as a new
      // RecordSection constant would be.
      throw new NoWhenBranchMatchedException();
    case 3: 
      localObject4 = localContext.getString(R.string.sectionAdd);
      localObject2 = localObject4;
      break;
    case 2: 
      localObject4 = localContext.getString(R.string.sectionAuth);
      localObject2 = localObject4;
      break;
    case 1: 
      localObject2 = "";
    }
    ((TextView)localObject1).setText((CharSequence)localObject2);
    ((ImageButton)viewHolder.findViewCached(ViewIds.imageButtonACopy)).setOnClickListener(new ARecordCopyListener(localContext, item, viewHolder));
    ((ImageButton)viewHolder.findViewCached(ViewIds.imageButtonAShare)).setOnClickListener(new ARecordShareListener(localContext, item, viewHolder));
  }
}
