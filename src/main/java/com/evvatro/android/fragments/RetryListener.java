package com.evvatro.android.fragments;

/**
 * Implemented by an activity hosting the splash screen. It is notified when
 * the data service reports a status while a home module is already available.
 */
public interface RetryListener {

    /**
     * Called by the splash screen on such a status update.
     */
    void onRetry();
}
