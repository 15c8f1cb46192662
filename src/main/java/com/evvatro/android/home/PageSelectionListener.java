/*
 * Callback for a tapped page indicator, with the zero-based page.
 */
package com.evvatro.android.home;

public interface PageSelectionListener {

    public abstract void onPageSelected(int position);
}
