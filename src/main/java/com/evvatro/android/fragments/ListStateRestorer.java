/*
 * Applies saved state to the owner's modulesView on that view's next layout, then stops listening.
 */
package com.evvatro.android.fragments;

import android.os.Parcelable;
import android.view.View;

/**
 * Restores the home list's saved state after its next layout, once.
 */
class ListStateRestorer implements View.OnLayoutChangeListener {

    final HomeFragment owner;
    final Parcelable state;

    ListStateRestorer(HomeFragment owner, Parcelable state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Unhooked first, so the restore runs only once even if it triggers another layout.
        owner.modulesView.removeOnLayoutChangeListener(this);
        owner.modulesView.onRestoreInstanceState(state);
    }
}
