package com.evvatro.android.views;

import android.widget.ListAdapter;

public interface InfiniteListAdapter extends ListAdapter {
    void setLooping(boolean looping);
    boolean isLooping();
    /**
     * The position the list is moved to when looping is switched on.
     */
    int getStartPosition();
    /**
     * The number of real items, which getCount hides while looping.
     */
    int getRealCount();
}
