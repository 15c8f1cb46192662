/*
 * Base for adapter rows: holds the row's ItemType and layout resource and inflates that layout,
 * leaving holder creation, url and binding to each subclass.
 */
package com.evvatro.android.character;

import android.view.LayoutInflater;
import android.view.View;

abstract class ListItem {
  
  protected ItemType type;
  protected int layoutResId;
  
  protected ListItem(ItemType type, int layoutResId) {
    this.type = type;
    this.layoutResId = layoutResId;
  }

  public View inflate(LayoutInflater inflater) {
    return inflater.inflate(getLayoutResId(), null);
  }

  public abstract ItemViewHolder createViewHolder(View view);
  public abstract String getUrl();
  public abstract void bind(ItemViewHolder viewHolder);

  public int getLayoutResId() {
    return layoutResId;
  }

  public int getViewType() {
    // Ordinal based, so reordering the ItemType constants renumbers the view types.
    return type.ordinal();
  }

  
}
