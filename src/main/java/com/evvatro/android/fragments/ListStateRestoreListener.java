/*
 * Applies saved state to the owner's productsList on that list's next layout, then stops
 * listening.
 */
package com.evvatro.android.fragments;

import android.os.Parcelable;
import android.view.View;

/**
 * Restores the store's product list state after its next layout, once.
 */
class ListStateRestoreListener implements View.OnLayoutChangeListener {

    final StoreTabletFragment owner;
    final Parcelable state;

    ListStateRestoreListener(StoreTabletFragment owner, Parcelable state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Removed before restoring, so a layout caused by the restore itself does not apply the
        // old state again.
        owner.productsList.removeOnLayoutChangeListener(this);
        owner.productsList.onRestoreInstanceState(state);
    }
}
