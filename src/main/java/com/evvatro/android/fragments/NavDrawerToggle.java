/*
 * Drawer toggle that reacts to the drawer opening and closing on behalf of the navigation drawer
 * fragment. Opening records in default shared preferences that the user has learned the drawer.
 * Closing asks the main activity to update its top bar. Both refresh the options menu, and both
 * return early once the fragment is no longer added.
 */
package com.evvatro.android.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.evvatro.android.MainActivity;

/**
 * Nav drawer toggle.
 */
class NavDrawerToggle extends ActionBarDrawerToggle {
    private final NavigationDrawerFragment owner;

    NavDrawerToggle(NavigationDrawerFragment owner, Activity activity, DrawerLayout drawerLayout,
                    int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.owner = owner;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // When isAdded is false, getActivity() can return null, so the preference and menu calls
        // below would fail.
        if (!owner.isAdded()) {
            return;
        }

        if (!owner.userLearnedDrawer) {
            // The user manually opened the drawer; store this flag to prevent auto-showing
            // the navigation drawer automatically in the future.
            owner.userLearnedDrawer = true;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(owner.getActivity());
            // NavigationDrawerFragment.onCreate reads this same key, so renaming it here would
            // make the drawer forget the flag.
            sp.edit().putBoolean("navigation_drawer_learned_v1", true).apply();
        }

        owner.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (!owner.isAdded()) {
            return;
        }

        MainActivity mainActivity = (MainActivity) owner.getActivity();
        mainActivity.updateTopBarForStack();
        owner.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }
}
