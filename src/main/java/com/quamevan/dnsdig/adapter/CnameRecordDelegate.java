/*
 * Binds CNAME rows, taken from list elements of type UnknownRecordTtl, into the CNAME layout. It
 * extends the raw RecordDelegate, so bindItem receives an Object and casts it before bindCnameItem
 * fills the type heading, host and alias text from the wrapped PlaceholderRecord. Unlike the A and
 * ANY rows, it sets no section label and no copy or share buttons.
 */
package com.quamevan.dnsdig.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quamevan.dnsdig.R;
import com.quamevan.dnsdig.ViewIds;
import com.quamevan.dnsdig.lookup.DnsType;
import com.quamevan.dnsdig.lookup.PlaceholderRecord;
import com.quamevan.dnsdig.model.UnknownRecordTtl;

import java.util.List;

public final class CnameRecordDelegate
        extends RecordDelegate
{
  @Override
  public final boolean isForViewType(List items, int position)
  {
    return items.get(position) instanceof UnknownRecordTtl;
  }
  
  @Override
  protected final int getLayoutId()
  {
    return R.layout.item_dns_record_cname;
  }
  
  @Override
  public final void bindItem(Object item, RecordViewHolder viewHolder)
  {
    // The cast holds because isForViewType claims only UnknownRecordTtl elements.
    bindCnameItem((UnknownRecordTtl) item, viewHolder);
  }

  public void bindCnameItem(UnknownRecordTtl item, RecordViewHolder viewHolder)
  {
    View itemView = viewHolder.itemView;
    Context context = itemView.getContext();
    PlaceholderRecord record = item.getRecord();
    TextView textView = (TextView)viewHolder.findViewCached(ViewIds.textViewCNAMETypeId);
    String recordTypeTemplate = context.getString(R.string.recordTypeTemplate);
    DnsType recordType = record.getDnsRecordType();
    String recordTypeText = String.format(recordTypeTemplate, recordType);
    textView.setText(recordTypeText);
    textView = (TextView)viewHolder.findViewCached(ViewIds.textViewCNAMEHost);
    textView.setText(record.getHost());
    textView = (TextView)viewHolder.findViewCached(ViewIds.textViewCNAMEAlias);
    textView.setText(record.getText());
  }
}
