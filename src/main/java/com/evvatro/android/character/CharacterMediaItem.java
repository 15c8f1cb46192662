/*
 * Renders a media row of image and title, with optional play and 360 overlay icons switched by two
 * flags. The adapter uses the url for clicks; createViewHolder finds the four views once per
 * inflated view and bind copies the fields into them.
 */
package com.evvatro.android.character;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvatro.android.R;

public class CharacterMediaItem extends ListItem {
  
  private String url;
  private int imageResource;
  private String title;
  private boolean showPlayIcon;
  private boolean show360Icon;
  
  public CharacterMediaItem() {
    super(ItemType.MEDIA, R.layout.list_item_character_media);
  }

  @Override
  public ItemViewHolder createViewHolder(View view) {
    ItemViewHolder viewHolder = new ItemViewHolder();
    viewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);
    // Here the title view has the id textView, unlike titleTextView in the bio layout.
    viewHolder.titleView = (TextView) view.findViewById(R.id.textView);
    viewHolder.playIconView = (ImageView) view.findViewById(R.id.playIcon);
    viewHolder.icon360View = (ImageView) view.findViewById(R.id.icon360);
    return viewHolder;
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public void bind(ItemViewHolder viewHolder) {
    viewHolder.imageView.setImageResource(imageResource);
    viewHolder.titleView.setText(title);
    
    // Each icon gets VISIBLE or GONE on every bind, so a recycled view never keeps an icon from
    // the row it showed before.
    if (showPlayIcon) {
      viewHolder.playIconView.setVisibility(View.VISIBLE);
    } else {
      viewHolder.playIconView.setVisibility(View.GONE);
    }

    if(show360Icon) {
      viewHolder.icon360View.setVisibility(View.VISIBLE);
    } else {
      viewHolder.icon360View.setVisibility(View.GONE);
    }
 
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setShowPlayIcon(boolean showPlayIcon) {
    this.showPlayIcon = showPlayIcon;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setShow360Icon(boolean show360Icon) {
    this.show360Icon = show360Icon;
  }
  
  
}
