/*
 * Array adapter that can present its items as an endless loop. While looping, getCount reports
 * Integer.MAX_VALUE and getView maps each list position back onto a real item with toRealPosition
 * before calling the subclass's getItemView. getRealCount still gives the true size, and
 * setLooping notifies observers only when the mode actually changes.
 */
package com.evvatro.android.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class BaseItemAdapter<T> extends ArrayAdapter<T> implements InfiniteListAdapter {
    private boolean looping;

    public BaseItemAdapter(Context context, int resource) {
        super(context, resource);
    }

    public BaseItemAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public BaseItemAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    /**
     * With no items, or with looping off, the position passes through unchanged.
     */
    private int toRealPosition(int position) {
        int realCount = super.getCount();
        if (realCount > 0 && looping) {
            // Positions count from the start position, so the start shows item 0. For example,
            // with 5 items, start + 7 maps to 2, and start - 1 gives -1, which the next step turns
            // into 4.
            position = (position - getStartPosition()) % realCount;
            if (position < 0)
                position += realCount;
        }
        return position;
    }
    
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public final void setLooping(boolean looping) {
        if (this.looping != looping) {
            this.looping = looping;
            notifyDataSetChanged();
        }
    }

    @Override
    public final boolean isLooping() {
        return looping;
    }

    @Override
    public final int getStartPosition() {
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public final int getRealCount() {
        return super.getCount();
    }

    @Override
    public final int getCount() {
        return looping ? Integer.MAX_VALUE : super.getCount();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(toRealPosition(position), convertView, parent);
    }
}
