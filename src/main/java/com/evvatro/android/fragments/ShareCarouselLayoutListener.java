/*
 * Keeps the share carousel's width in step with its height by calling the fragment's width update
 * after every layout change of the carousel view.
 */
package com.evvatro.android.fragments;

import android.util.Log;
import android.view.View;

class ShareCarouselLayoutListener implements View.OnLayoutChangeListener {

    final ShareToUnlockFragment fragment;

    ShareCarouselLayoutListener( ShareToUnlockFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange( View v , int left , int top , int right , int bottom , int oldLeft , int oldTop , int oldRight , int oldBottom ) {
        Log.i(ShareToUnlockFragment.LOG_TAG_LOCKED, "shareCarousel layout change: " + left + ", " + top + ", " + right + ", "
                + bottom);
        // Once the module is loaded, fit the carousel width to the new height.

        if (fragment.module != null) {
            int carouselHeight = bottom - top;
            fragment.updateCarouselWidth(carouselHeight);
        }
    }
}
