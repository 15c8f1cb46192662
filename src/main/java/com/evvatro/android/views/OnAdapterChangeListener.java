package com.evvatro.android.views;

import android.support.v4.view.PagerAdapter;

/**
 * Used internally to monitor when adapters are switched.
 */
interface OnAdapterChangeListener {
    /**
     * Receives the adapter being replaced first, then its replacement.
     */
    public void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
