package com.evvatro.android.fragments;

import android.support.v4.view.ViewPager;

/**
 * Moves the bitmap cache's window to the page shown.
 */
class MagazinePageListener extends ViewPager.SimpleOnPageChangeListener {

    final MagazineModule owner;

    MagazinePageListener(MagazineModule owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        // position is the page index, the same index the adapter tags its views with.
        owner.cache.updateWindow(position);
    }
}
