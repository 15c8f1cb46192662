package com.evvatro.android.fragments;

/**
 * Syncs the toggle indicator once the posted layout pass has run.
 */
class DrawerOpenTask implements Runnable {
    private final NavigationDrawerFragment owner;

    DrawerOpenTask(NavigationDrawerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.drawerToggle.syncState();
    }
}
