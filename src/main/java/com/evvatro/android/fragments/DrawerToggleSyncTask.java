/*
 * Runnable that syncs the drawer fragment's toggle indicator when run; the fragment posts it to
 * the drawer layout rather than calling syncState directly.
 */
package com.evvatro.android.fragments;

class DrawerToggleSyncTask implements Runnable {
    private final NavigationDrawerFragment owner;

    DrawerToggleSyncTask(NavigationDrawerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.drawerToggle.syncState();
    }
}
