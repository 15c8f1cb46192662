package com.evvatro.android.character;

import android.view.View;

import com.evvatro.android.model.TaggedValue;

/**
 * Posts the item's url, wrapped in a TaggedValue, to a.a.a.c.a() when the row is tapped.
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
    a.a.a.c.a().c(new TaggedValue(item.getUrl()));
  }



}
