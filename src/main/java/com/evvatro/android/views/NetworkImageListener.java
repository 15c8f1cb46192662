/*
 * Callback for one image request of a NetworkImageView. An error shows the view's error image, and
 * a bitmap is set and starts the view's fade-in. A response without a bitmap falls back to the
 * default image. It writes the view's package-level fields directly.
 */
package com.evvatro.android.views;

import com.android.volley.VolleyError;
import com.evvatro.android.image.ImageListener;
import com.evvatro.android.image.ImageResponse;

class NetworkImageListener implements ImageListener {
	final NetworkImageView view;
	final boolean isInLayoutPass;
	
	NetworkImageListener(NetworkImageView view, boolean isInLayoutPass) { 
		this.view = view;
		this.isInLayoutPass = isInLayoutPass;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
    	// A resource id of 0 means no error image was set, so the view is left as it is.
    	if (view.errorImageResId != 0) {
            view.setImageResource(view.errorImageResId);
        }
    }

	@Override
    public void onResponse(ImageResponse response, boolean immediate) {
    	// Immediate results from a layout pass are reposted so the bitmap is
    	// set after that pass.
    	if(immediate && isInLayoutPass)
    		view.post(new DeliverImageRunnable(this, response));
    	else if (response.getBitmap() != null) {
    		view.setImageBitmap(response.getBitmap());
    		view.fadeStart = System.nanoTime();
    		// The view's onDraw raises alpha from 0 to 1 between these two nanoTime values.
    		view.fadeEnd = view.fadeStart + view.fadeDuration;
    		if(view.listener != null)
    			view.listener.onImageLoaded(view, false, isInLayoutPass);
        } else if (view.defaultImageResId != 0) {
            view.setImageResource(view.defaultImageResId);
        }
    }
}
