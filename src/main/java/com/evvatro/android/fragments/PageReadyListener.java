/*
 * Callback receiving the index of a page whose bitmap is now ready in the cache.
 */
package com.evvatro.android.fragments;

public interface PageReadyListener {

	void onPageReady(int index);
}
