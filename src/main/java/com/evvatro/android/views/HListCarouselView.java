/*
 * Horizontal list whose items have a width of height times itemAspectRatio. It puts an
 * InfiniteListAdapter into looping only when the adapter's real items don't all fit. Each layout
 * pass and each setAdapter call compare the real item count with the number of items that fit, and
 * switch looping to match. Turning looping on also selects the adapter's start position. Children
 * added while an adapter is set get default layout params sized from the measured height.
 */
package com.evvatro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.evvatro.android.R;

import it.sephiroth.android.library.widget.HListView;

public class HListCarouselView extends HListView implements ViewGroup.OnHierarchyChangeListener {
    private float aspectRatio = 1.0f;

    public HListCarouselView(Context context) {
        super(context);
    }

    public HListCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public HListCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Turns looping on when the adapter has more items than fit into the view, and off otherwise.
     */
    private void updateSelection(int width, int height, InfiniteListAdapter adapter) {
        // Before the first layout the size is zero, so no decision is made here; onLayout repeats
        // the check once the size is known.
        if (width <= 0 || height <= 0) return;

        float itemWidth = height * aspectRatio;
        // Example: width 1000, height 200 and ratio 1.5 give items 300 wide, so 3.33 fit; 4 real
        // items then loop and 3 do not.
        float wholeItemCount = (float) width / itemWidth;
        boolean enableLooping = adapter.getRealCount() > wholeItemCount;
        boolean wasDisabling = adapter.isLooping() && !enableLooping;
        boolean wasEnabling = !adapter.isLooping() && enableLooping;

        if (wasDisabling || wasEnabling) {
            adapter.setLooping(enableLooping);
            if (wasEnabling) {
                // Selecting the start position puts real item 0 in view; BaseItemAdapter places
                // that position in the middle of its range, so there is room to scroll both ways.
                setSelection(adapter.getStartPosition());
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.itemAspectRatio});
            try {
                if (a.hasValue(0)) {
                    // Without the attribute the ratio stays 1.0, which gives square items.
                    aspectRatio = a.getFloat(0, 1.0f);
                }
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        ViewGroup.LayoutParams defaultLayoutParams = super.generateDefaultLayoutParams();
        defaultLayoutParams.height = getMeasuredHeight();
        // Width follows height to keep the aspect ratio; before the first measure the measured
        // height is 0.
        defaultLayoutParams.width = (int) (getMeasuredHeight() * aspectRatio);
        return defaultLayoutParams;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        child.setLayoutParams(generateDefaultLayoutParams());
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // NOP
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	ListAdapter adapter = getAdapter();
    	if(adapter instanceof InfiniteListAdapter) {
    		InfiniteListAdapter infiniteListAdapter = (InfiniteListAdapter)adapter;
    		// Runs before super.onLayout, so the count and selection already match the looping
    		// mode when the children are laid out.
    		updateSelection(right - left, bottom - top, infiniteListAdapter);
    	}
    	super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfiniteListAdapter) {
            InfiniteListAdapter infiniteListAdapter = (InfiniteListAdapter) adapter;
            updateSelection(getWidth(), getHeight(), infiniteListAdapter);
        }

        // The listener is set only while an adapter exists, so onChildViewAdded resizes children
        // only then.
        setOnHierarchyChangeListener(adapter != null ? this : null);
    }

}
