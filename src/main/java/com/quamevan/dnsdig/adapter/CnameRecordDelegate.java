package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.PlaceholderRecord;
import com.quamevan.dnsdig.model.UnknownRecordTtl;

import java.util.Arrays;
import java.util.List;

/**
 * Claims UnknownRecordTtl rows and lays them out with item_dns_record_cname.
 */
public final class CnameRecordDelegate
        extends RecordDelegate
{
  /**
   * Matches on UnknownRecordTtl rather than a record-specific type, so every element of that type
   * is routed here.
   */
  @Override
  public final boolean isForViewType(List paramList, int paramInt)
  {
    return paramList.get(paramInt) instanceof UnknownRecordTtl;
  }
  
  @Override
  protected final int getLayoutId()
  {
    return R.layout.item_dns_record_cname;
  }
  
  @Override
  public final void bindItem(Object object, RecordViewHolder record)
  {
    bindCnameItem((UnknownRecordTtl) object, record);
  }

  public void bindCnameItem(UnknownRecordTtl item, RecordViewHolder viewHolder)
  {
    Object localObject1 = viewHolder.itemView;
    Context localContext = ((View)localObject1).getContext();
    PlaceholderRecord localPlaceholderRecord = item.getRecord();
    Object localObject2 = (TextView)viewHolder.findViewCached(ViewIds.textViewCNAMETypeId);
    String str = localContext.getString(R.string.recordTypeTemplate);
    localObject1 = localPlaceholderRecord.getDnsRecordType();
    // One argument only, the type from getDnsRecordType, so the template must hold a single format
    // specifier.
    Object localObject3 = String.format(str, Arrays.copyOf(new Object[] { localObject1 }, 1));
    ((TextView)localObject2).setText((CharSequence)localObject3);
    localObject3 = (TextView)viewHolder.findViewCached(ViewIds.textViewCNAMEHost);
    ((TextView)localObject3).setText(localPlaceholderRecord.getHost());
    localObject3 = (TextView)viewHolder.findViewCached(ViewIds.textViewCNAMEAlias);
    ((TextView)localObject3).setText(localPlaceholderRecord.getText());
  }
}
