/*
 * Section header row that shows one fixed text string.
 */
package com.evvatro.android.character;

import android.view.View;
import android.widget.TextView;

import com.evvatro.android.R;

public class SpacerItem extends ListItem {
  
  private String text;
  
  public SpacerItem(String text) {
    super(ItemType.SPACER, R.layout.list_item_spacer);
    this.text = text;
  }

  @Override
  public ItemViewHolder createViewHolder(View view) {
    ItemViewHolder viewHolder = new ItemViewHolder();
    // Only titleView is looked up; the other holder fields stay null.
    viewHolder.titleView = (TextView) view.findViewById(R.id.textView);
    return viewHolder;
  }

  @Override
  public String getUrl() {
    // A null url makes the adapter skip the click listener for headers.
    return null;
  }

  @Override
  public void bind(ItemViewHolder viewHolder) {
    viewHolder.titleView.setText(text);
  }

}
