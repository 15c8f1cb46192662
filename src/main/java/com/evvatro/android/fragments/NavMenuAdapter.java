/*
 * Adapter for the navigation drawer list. loadItems copies the module's items and may append a
 * feed entry. It then adds each name to the ArrayAdapter, so the adapter's count matches the item
 * list. getView reads text and icon from the item list at the same position, so loadItems must run
 * before any row is drawn.
 */
package com.evvatro.android.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.json.NavMenuModule;
import com.evvatro.android.json.NavMenuModule.Item;
import com.evvatro.android.views.NetworkImageView;
import com.evvatro.android.views.ViewFinder;

import java.util.ArrayList;

public class NavMenuAdapter extends ArrayAdapter<String> {

    /**
     * Kept parallel to the adapter's own string entries; it stays null until loadItems runs.
     */
    private ArrayList<Item> items;
    private final Context context;
    private final String feedName;

    public NavMenuAdapter(Context context, String feedName) {

        super(context, R.layout.list_item_navigation);
        this.context = context;
        this.feedName = feedName;
    }

    public Item getNavItem(int position) {
        return items.get(position);
    }

    public void loadItems(NavMenuModule module) {
        items = new ArrayList<Item>(module.getItems());
        if (feedName != null) {
            // For example, feedName "News" adds a last row labelled "Feed: News" whose second
            // field is empty.
            items.add(new Item("Feed: " + feedName, ""));
        }
        for (Item item : items) {
            add(item.getName());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row from the list is reused, and a fresh row is inflated only when none is
        // supplied.
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            row = inflater.inflate(R.layout.list_item_navigation, parent, false);
        }
        TextView tvText = (TextView) ViewFinder.findCachedView(row, R.id.textView);
        NetworkImageView ivImage = (NetworkImageView) ViewFinder.findCachedView(row, R.id.imageView);

        Item item = getNavItem(position);
        tvText.setText(item.getName());
        // The launcher icon is set as the error image, which is shown when the item's icon URL
        // fails to load.
        ivImage.setImageUrl(item.getIcon(), TheApp.getImageLoader());
        ivImage.setErrorImageResId(R.drawable.ic_launcher);

        return row;
    }
}
