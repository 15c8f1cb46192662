/*
 * Hands an image response to its listener later, with immediate false, so the listener applies the
 * bitmap instead of posting it again.
 */
package com.evvatro.android.views;

import com.evvatro.android.image.ImageResponse;

class DeliverImageRunnable implements Runnable {
	final NetworkImageListener listener;
	final ImageResponse response;
	
	DeliverImageRunnable(NetworkImageListener listener, ImageResponse response) {
		this.listener = listener;
		this.response = response;
	}
	
	@Override
	public void run() {
		listener.onResponse(response, false);
	}
}
