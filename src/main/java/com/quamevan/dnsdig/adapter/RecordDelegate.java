/*
 * Base for the record-row delegates in the adapter-delegates list. onCreateViewHolder inflates the
 * subclass's layout into a RecordViewHolder. onBindViewHolder casts the row's element to T and
 * passes it through bind to the subclass's bindItem. RecordViewHolder caches findViewById results
 * by view id, so repeated binds of a recycled row skip the lookup.
 */
package com.quamevan.dnsdig.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.HashMap;
import java.util.List;

import kotlinx.android.extensions.LayoutContainer;

public abstract class RecordDelegate<T>
        extends AdapterDelegate<List<?>>
{
  @Override
  public abstract boolean isForViewType(List<?> items, int position);

  protected abstract int getLayoutId();

  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
  {
    // attachToRoot is false because RecyclerView adds the row view itself.
    return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void onBindViewHolder(List<?> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads)
  {
    // The unchecked cast to T relies on isForViewType having claimed this position. Payloads are
    // ignored, so every bind redraws the whole row.
    bind(holder.itemView, (T) items.get(position), (RecordViewHolder) holder);
  }

  protected RecordViewHolder createViewHolder(View itemView)
  {
    return new RecordViewHolder(itemView);
  }
  
  public abstract void bindItem(T item, RecordViewHolder viewHolder);
  
  /**
   * All binding goes through bindItem; itemView is not used here.
   */
  protected final void bind(View itemView, T item, RecordViewHolder viewHolder)
  {
    bindItem(item, viewHolder);
  }
  
  public static final class RecordViewHolder
          extends RecyclerView.ViewHolder
          implements LayoutContainer
  {
    private HashMap viewCache;
    
    public RecordViewHolder(View itemView)
    {
      super(itemView);
    }
    
    // Looks a view up once and keeps it for later binds
    public View findViewCached(int id)
    {
      if (viewCache == null) {
        viewCache = new HashMap();
      }
      View view = (View)viewCache.get(Integer.valueOf(id));
      // A lookup that returns null is stored as null, which reads as a miss, so that id is
      // searched again on the next call.
      if (view == null)
      {
        View containerView = getContainerView();
        if (containerView == null) {
          return null;
        }
        view = containerView.findViewById(id);
        viewCache.put(Integer.valueOf(id), view);
      }
      return view;
    }
    
    @Override
    public View getContainerView()
    {
      return itemView;
    }
  }
}
