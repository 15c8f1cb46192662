/*
 * Click handler that asks the fragment, through the adapter's controller field, to load the image
 * of the item bound when the listener was created.
 */
package com.evvatro.android.unlock;

import android.view.View;

import com.evvatro.android.json.CarouselItem;

class ShareButtonClickListener implements View.OnClickListener {

    final ShareToUnlockAdapter adapter;

    private CarouselItem item;

    ShareButtonClickListener(ShareToUnlockAdapter adapter, CarouselItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.controller.loadCarouselImage(item);
    }

}
