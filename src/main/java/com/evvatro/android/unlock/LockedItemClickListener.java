/*
 * Posts the clicked row's destination on the default EventBus as a TaggedValue. It finds the item
 * through the position that LockedItemAdapter.getView stores in the view's ViewHolder tag.
 */
package com.evvatro.android.unlock;

import android.view.View;

import de.greenrobot.event.EventBus;

import com.evvatro.android.model.TaggedValue;
import com.evvatro.android.home.ViewHolder;
import com.evvatro.android.json.CarouselItem;

class LockedItemClickListener implements View.OnClickListener {

    final LockedItemAdapter adapter;

    LockedItemClickListener(LockedItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        // v must be the row view itself, because that view carries the ViewHolder tag.
        final CarouselItem item = adapter.getItem(viewHolder.position);
        // publish the event
        EventBus.getDefault().post(new TaggedValue(item.getDestination()));
    }

}
