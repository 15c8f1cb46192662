package com.evvatro.android.unlock;

import android.view.View;

import a.a.a.c;

import com.evvatro.android.model.TaggedValue;
import com.evvatro.android.json.CarouselItem;

/**
 * Items with no destination load the carousel image. Otherwise the destination is published as a
 * TaggedValue event.
 */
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
            c.a().c(new TaggedValue(item.getDestination()));
        }
    }

}
