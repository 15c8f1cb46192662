package com.evvatro.android.views;

import com.android.volley.VolleyError;
import com.evvatro.android.image.ImageListener;
import com.evvatro.android.image.ImageResponse;

class ImageLoadListener2 implements ImageListener {
	final NetworkImageView view;
	final boolean animate;
	
	ImageLoadListener2(NetworkImageView view, boolean animate) { 
		this.view = view;
		this.animate = animate;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
    	// With no error image set, the view keeps its current content.
    	if (view.errorImageResId != 0) {
            view.setImageResource(view.errorImageResId);
        }
    }

	@Override
    public void onResponse(ImageResponse response, boolean immediate) {
    	// animate carries the layout-pass flag. Immediate results are reposted so the bitmap is
    	// set after that pass.
    	if(immediate && animate)
    		view.post(new DeliverImageRunnable(this, response));
    	else if (response.getBitmap() != null) {
    		view.setImageBitmap(response.getBitmap());
    		// Every delivered bitmap restarts the fade from transparent.
    		view.fadeStart = System.nanoTime();
    		view.fadeEnd = view.fadeStart + view.fadeDuration;
    		if(view.listener != null)
    			view.listener.onImageLoaded(view, false, animate);
        } else if (((NetworkImageView)view).defaultImageResId != 0) {
            view.setImageResource(((NetworkImageView)view).defaultImageResId);
        }
    }
}
