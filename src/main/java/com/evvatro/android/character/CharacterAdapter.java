/*
 * Feeds a ListView with a fixed list of rows built in the constructor: one bio row, a header, four
 * media rows, a second header and one map row. Each row is a ListItem that inflates its own
 * layout, builds an ItemViewHolder and binds its own data, while the adapter handles view
 * recycling and attaches an ItemClickListener to rows that have a url. View types come from
 * ItemType ordinals, so a recycled view is only handed back to a row of the same kind.
 */
package com.evvatro.android.character;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvatro.android.R;

import java.util.ArrayList;
import java.util.List;

public class CharacterAdapter extends BaseAdapter {
  
  private LayoutInflater inflater;
  
  private List<ListItem> items;

  /**
   * Fills items in display order, so positions are 0 bio, 1 header, 2 to 5 media, 6 header and 7
   * map, which makes getCount return 8. Header titles come from string resources read through the
   * inflater's context.
   */
  public CharacterAdapter(LayoutInflater inflater) {
    this.inflater = inflater;
    this.items = new ArrayList<ListItem>();
    
    CharacterBioItem bio = new CharacterBioItem(inflater.getContext());
    bio.setUrl("/en/character/four");
    bio.setTitle("Kate Winslet");
    bio.setDescription("Leader of the Erudite faction, Jeanine is cold, calculating, and wickedly manipulative. Despite her gifted intelligence, Jeanine's unscrupulous desire for absolute control poses a serious threat to the five factions.");
    bio.setRelationship("Friend: Tris");
    items.add(bio);
    items.add(new SpacerItem(inflater.getContext().getString(R.string.title_media)));
    
    CharacterMediaItem mediaItem;
    
    mediaItem = new CharacterMediaItem();
    mediaItem.setUrl("/en/image/molly");
    mediaItem.setTitle("Enim duis odio cursus integer cursus phasellus.");
    items.add(mediaItem);
    
    mediaItem = new CharacterMediaItem();
    mediaItem.setUrl("/en/video/preview-factions");
    mediaItem.setTitle("Aliquet rhoncus. Sit et et aenean vel");
    mediaItem.setShowPlayIcon(true);
    items.add(mediaItem);
    
    mediaItem = new CharacterMediaItem();
    mediaItem.setUrl("/en/video/preview-factions");
    mediaItem.setTitle("Vel, pulvinar pid, sit, eu placerat nisi pulvinar pellentesque magna nisi, tincidunt pellentesque rhoncus, mattis in duis, habitasse hac, magnis dignissim in habitasse");
    mediaItem.setShowPlayIcon(true);
    mediaItem.setShow360Icon(true);
    items.add(mediaItem);
    
    mediaItem = new CharacterMediaItem();
    mediaItem.setUrl("/en/photo-gallery/factions");
    mediaItem.setTitle("Factions");
    items.add(mediaItem);
    
    items.add(new SpacerItem(inflater.getContext().getString(R.string.title_map)));
    
    mediaItem = new CharacterMediaItem();
    mediaItem.setUrl("/en/map/abnegation-building-map");
    mediaItem.setTitle("Abnegation Building Map");
    items.add(mediaItem);
  }
  

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id; items is only filled in the constructor, so ids stay stable.
    return position;
  }
  
  @Override
  public int getItemViewType(int position) {
    // Returns the ordinal of the row's ItemType, for example 0 for the bio row and 2 for headers;
    // it must stay below getViewTypeCount.
    return items.get(position).getViewType();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ListItem item = items.get(position); 
    ItemViewHolder viewHolder;
    // A null convertView means no recycled view of this type is available, so the row inflates a
    // fresh one and keeps its holder in the tag. A recycled view already carries a holder made by
    // a row of the same type.
    if (convertView == null) {
      convertView = item.inflate(inflater);
      viewHolder = item.createViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ItemViewHolder) convertView.getTag();
    }
    item.bind(viewHolder);
    // Headers return a null url, so they get no listener.
    if (item.getUrl() != null) {
      convertView.setOnClickListener(new ItemClickListener(this, item));
    }
    return convertView;
  }
  
  @Override
  public int getViewTypeCount() {
    // Three, one per ItemType constant; adding a constant raises the count with it.
    return ItemType.values().length;
  }

}
