package com.evvatro.android.character;

import android.view.View;

import com.evvatro.android.model.TaggedValue;
import de.greenrobot.event.EventBus;

/**
 * Posts the item's url, wrapped in a TaggedValue, to the default EventBus when the row is tapped.
 */
class ItemClickListener implements View.OnClickListener {
  
  final CharacterAdapter adapter;
  final ListItem item;
  
  
  ItemClickListener(CharacterAdapter adapter, ListItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    EventBus.getDefault().post(new TaggedValue(item.getUrl()));
  }



}
