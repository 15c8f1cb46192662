/*
 * Fills the drawer list once the nav menu entry has loaded. It builds an adapter from the entry's
 * data and the feed name, installs it on the fragment's list, and re-checks the stored selected
 * position.
 */
package com.evvatro.android.fragments;

import com.evvatro.android.content.ContentEntry;
import com.evvatro.android.content.ResultCallback;
import com.evvatro.android.json.NavMenuModule;

class NavMenuLoadCallback implements ResultCallback<ContentEntry<NavMenuModule>> {
    private final String feedName;
    private final NavigationDrawerFragment owner;

    NavMenuLoadCallback(NavigationDrawerFragment owner, String feedName) {
        this.owner = owner;
        this.feedName = feedName;
    }

    @Override
    public void onResult(ContentEntry<NavMenuModule> result) {
        // A missing entry, missing data or a detached fragment leaves the list unchanged, because
        // the adapter needs the activity's context.
        if (result != null && result.getData() != null && owner.getActivity() != null) {
            owner.navAdapter = new NavMenuAdapter(owner.getActivity().getApplicationContext(), feedName);
            owner.navAdapter.loadItems(result.getData());
            owner.navList.setAdapter(owner.navAdapter);
            owner.navList.setItemChecked(owner.selectedPosition, true);
        }
    }
}
