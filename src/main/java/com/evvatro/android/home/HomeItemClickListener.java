/*
 * Posts the clicked carousel item's link, wrapped in a TaggedValue, on the default event bus for
 * any registered subscriber to act on.
 */
package com.evvatro.android.home;

import android.view.View;

import com.evvatro.android.model.TaggedValue;
import de.greenrobot.event.EventBus;

class HomeItemClickListener implements View.OnClickListener {

    final HomeCarouselAdapter adapter;
    final HomeCarouselItem item;

    HomeItemClickListener(HomeCarouselAdapter adapter, HomeCarouselItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new TaggedValue(item.url));
    }

}
