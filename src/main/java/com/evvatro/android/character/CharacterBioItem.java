/*
 * Renders the character bio row: an image, a title in a font loaded from the app assets, a
 * description and an optional relationship line with its own label. Setters fill the fields before
 * the adapter calls createViewHolder once per new view and bind on every display.
 */
package com.evvatro.android.character;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvatro.android.R;

public class CharacterBioItem extends ListItem {
  
  /**
   * Kept to reach the assets when the title typeface is created.
   */
  private Context context;
  
  private String url;
  private int imageResource;
  private String title;
  private String description;
  private String relationship;
  
  public CharacterBioItem(Context context) {
    super(ItemType.BIO, R.layout.list_item_character_bio);
    this.context = context;
  }

  @Override
  public ItemViewHolder createViewHolder(View view) {
    ItemViewHolder viewHolder = new ItemViewHolder();
    viewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);
    viewHolder.titleView = (TextView) view.findViewById(R.id.titleTextView);
    
    // The typeface is read from assets each time a new bio view is built; it is not cached.
    viewHolder.titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "BankGothicPro-Bold.otf"));
    
    viewHolder.descriptionView = (TextView) view.findViewById(R.id.descriptionTextView);
    viewHolder.relationshipTitleView = (TextView) view.findViewById(R.id.relationshipTitleTextView);
    viewHolder.relationshipView = (TextView) view.findViewById(R.id.relationshipTextView);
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
    viewHolder.descriptionView.setText(description);
    
    // A null, empty or whitespace-only relationship such as "  " hides both the label and the
    // text; any other value shows both.
    if (relationship == null || relationship.trim().equals("")) {
      viewHolder.relationshipView.setVisibility(View.GONE);
      viewHolder.relationshipTitleView.setVisibility(View.GONE);
    } else {
      // Visibility is set in both branches because a recycled view may still have these views
      // hidden from an earlier bind.
      viewHolder.relationshipView.setVisibility(View.VISIBLE);
      viewHolder.relationshipTitleView.setVisibility(View.VISIBLE);
      viewHolder.relationshipView.setText(relationship);
    }
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setRelationship(String relationship) {
    this.relationship = relationship;
  }

  
  
}
