package com.quamevan.dnsdig.adapter;

import android.view.View;

import java.util.HashMap;

import kotlinx.android.extensions.LayoutContainer;

/**
 * Base for the per-type delegates; each subclass supplies the row match, the layout and bindItem.
 */
public abstract class RecordDelegate<T>
        extends d.b.a.a.a<RecordDelegate.RecordViewHolder, T>
{
  @Override
  protected RecordViewHolder e(View paramView)
  {
    return new RecordViewHolder(paramView);
  }
  
  public abstract void bindItem(T item, RecordViewHolder viewHolder);
  
  /**
   * All binding goes through bindItem; paramView is not used here.
   */
  @Override
  protected final void g(View paramView, T paramT, RecordViewHolder record)
  {
    bindItem(paramT, record);
  }
  
  public static final class RecordViewHolder
          extends d.b.a.a.b_2
          implements LayoutContainer
  {
    private HashMap viewCache;
    private final View itemView;
    
    public RecordViewHolder(View itemView)
    {
      super(itemView);
      this.itemView = itemView;
    }
    
    // Looks a view up once and keeps it for later binds
    public View findViewCached(int paramInt)
    {
      // The map is only created on first lookup.
      if (viewCache == null) {
        viewCache = new HashMap();
      }
      View localView = (View)viewCache.get(Integer.valueOf(paramInt));
      if (localView == null)
      {
        View containerView = getContainerView();
        if (containerView == null) {
          return null;
        }
        localView = containerView.findViewById(paramInt);
        // A null result is stored too but reads as a miss, so an absent id is searched again on
        // every call.
        viewCache.put(Integer.valueOf(paramInt), localView);
      }
      return localView;
    }
    
    @Override
    public View getContainerView()
    {
      return itemView;
    }
  }
}
