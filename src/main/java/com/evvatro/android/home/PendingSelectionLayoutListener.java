package com.evvatro.android.home;

import android.view.View;

/**
 * After the indicators' next layout, applies the page that was waiting for it, once.
 */
class PendingSelectionLayoutListener implements View.OnLayoutChangeListener {

    final PageIndicatorController owner;

    PendingSelectionLayoutListener(PageIndicatorController owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Removed at once, so this fires on one layout only.
        owner.container.removeOnLayoutChangeListener(this);
        int page = owner.pendingPage;
        // Cleared first, so the next deferred selection adds a new listener.
        owner.pendingPage = -1;
        owner.updateSelection(page, true);
    }
}
