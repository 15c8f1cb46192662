package com.evvatro.android.fragments;

/**
 * Must be implemented by the host activity; onAttach throws otherwise.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void openFeed(String feedUri);
}
