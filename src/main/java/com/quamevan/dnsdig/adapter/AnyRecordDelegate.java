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

import java.util.Arrays;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

/**
 * Binds each GenericRecordTtl row to item_dns_record, showing the whole record as text.
 */
public final class AnyRecordDelegate
        extends RecordDelegate<GenericRecordTtl>
{
  @Override
  public final boolean isForViewType(List<?> list, final int n)
  {
    return list.get(n) instanceof GenericRecordTtl;
  }
  
  @Override
  protected final int getLayoutId()
  {
    return R.layout.item_dns_record;
  }
  
  @Override
  public final void bindItem(GenericRecordTtl item, RecordDelegate.RecordViewHolder viewHolder)
  {
    Object localObject1 = viewHolder.itemView;
    Object localObject3 = ((View)localObject1).getContext();
    // This one value names the type in the heading and is handed to the share listener, so both
    // show the same name.
    int n = item.getRecord().getPriority();
    Object localObject2 = (TextView)viewHolder.findViewCached(ViewIds.textViewAnyTypeId);
    String str = ((Context)localObject3).getString(R.string.recordTypeTemplate);
    Object localObject5 = DnsType.Companion.fromCode(n);
    // Exactly one argument is supplied; the template must hold a single format specifier.
    localObject1 = String.format(str, Arrays.copyOf(new Object[] { localObject5 }, 1));
    ((TextView)localObject2).setText((CharSequence)localObject1);
    Object localObject4 = item.getRecord();
    localObject1 = (TextView)viewHolder.findViewCached(ViewIds.textViewAnyAsText);
    ((TextView)localObject1).setText(((DnsRecord)localObject4).getRecordAsText());
    localObject1 = (TextView)viewHolder.findViewCached(ViewIds.textViewAnyTTL);
    ((TextView)localObject1).setText(((DnsRecord)localObject4).formatTtl());
    localObject1 = (TextView)viewHolder.findViewCached(ViewIds.textViewAnySection);
    localObject5 = ((DnsRecord)localObject4).getAnswerSection();
    // The same ordinal table AnswerSectionSwitchMap holds; both must gain an entry whenever
    // RecordSection gains a constant.
    switch (RecordSectionSwitchMap.WhenEnum_answerSection[((RecordSection)localObject5).ordinal()])
    {
    default: 
      throw new NoWhenBranchMatchedException();
    case 3: 
      localObject4 = ((Context)localObject3).getString(R.string.sectionAdd);
      localObject2 = localObject4;
      break;
    case 2: 
      localObject4 = ((Context)localObject3).getString(R.string.sectionAuth);
      localObject2 = localObject4;
      break;
    // Answer section rows show no label.
    case 1: 
      localObject2 = "";
    }
    ((TextView)localObject1).setText((CharSequence)localObject2);
    ((ImageButton)viewHolder.findViewCached(ViewIds.imageButtonAnyCopy)).setOnClickListener(new AnyRecordCopyListener((Context)localObject3, item, viewHolder));
    ((ImageButton)viewHolder.findViewCached(ViewIds.imageButtonAnyShare)).setOnClickListener(new AnyRecordShareListener((Context)localObject3, n, item, viewHolder));
  }
}
