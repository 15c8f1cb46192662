/*
 * Handles a thumbnail click. An item without a destination goes to the fragment's
 * loadCarouselImage, the same path as the share button. An item with a destination is posted on
 * the default EventBus as a TaggedValue.
 */
package com.evvatro.android.unlock;

import android.view.View;

import de.greenrobot.event.EventBus;

import com.evvatro.android.model.TaggedValue;
import com.evvatro.android.json.CarouselItem;

class ShareItemClickListener implements View.OnClickListener {

    final ShareToUnlockAdapter adapter;
    private CarouselItem item;

    ShareItemClickListener(ShareToUnlockAdapter adapter, CarouselItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.getDestination() == null) {
            adapter.controller.loadCarouselImage(item);
        } else {
            // publish the event
            EventBus.getDefault().post(new TaggedValue(item.getDestination()));
        }
    }

}
