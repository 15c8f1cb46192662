/*
 * Passes a tapped drawer row's position to the fragment's selectItem, which checks that row,
 * closes the drawer and opens the item's feed.
 */
package com.evvatro.android.fragments;

import android.view.View;
import android.widget.AdapterView;

class NavItemClickListener implements AdapterView.OnItemClickListener {
    private final NavigationDrawerFragment owner;

    NavItemClickListener(NavigationDrawerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selectItem(position);
    }
}
