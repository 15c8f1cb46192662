package com.evvatro.android.views;

/**
 * Called once the view has a bitmap, either freshly delivered or already present for its URL.
 */
public interface ImageLoadListener {
	/**
	 * Notifies the listener that an image is loaded.
	 * @param view the view that is notifying the listener
	 * @param fromCache if <code>true</code> the image for the same URL was already loaded
	 * @param inLayoutPass if <code>true</code> the load was started from a layout pass
	 */
	void onImageLoaded(NetworkImageView view, boolean fromCache, boolean inLayoutPass);
}
