/*
 * Image-load callback for locked thumbnails. When a drawable arrives, it resizes the image view to
 * the locked scroll height at the image's aspect ratio, refreshes the overlay through the adapter,
 * and reports the computed width to the fragment.
 */
package com.evvatro.android.unlock;

import android.view.View;
import android.widget.FrameLayout;

import com.evvatro.android.views.ImageLoadListener;
import com.evvatro.android.views.NetworkImageView;

class ThumbnailLoadListener implements ImageLoadListener {

    private View opacityView;
    final LockedItemAdapter adapter;

    public ThumbnailLoadListener(LockedItemAdapter adapter, View opacityView) {
        this.adapter = adapter;
        this.opacityView = opacityView;
    }

    @Override
    public void onImageLoaded(NetworkImageView networkImageView, boolean loadedFromCache, boolean inLayoutPass) {
        // Uses the same sizing as updateThumbnailLayout: a 600x400 image at height 200 gets width
        // 600 * 200 / 400 = 300.
        int h = adapter.controller.getLockedScrollViewHeight();
        int w = (int) (((float) networkImageView.getDrawable().getIntrinsicWidth() * (float) h /
                (float)networkImageView.getDrawable().getIntrinsicHeight()));
        networkImageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        adapter.updateThumbnailLayout(networkImageView, opacityView);
        adapter.controller.onLockedImageLoaded(w, loadedFromCache, inLayoutPass);
    }
}
