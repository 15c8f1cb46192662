/*
 * Layout parameters for VerticalViewPager children: a public decor flag and gravity, plus
 * package-level fields such as position, which LayoutPositionComparator orders by.
 */
package com.evvatro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class ViewPagerLayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;

    /**
     * Gravity read from the layout attributes; defaults to {@link android.view.Gravity#TOP}.
     */
    public int gravity;
    
    float widthFactor = 0.f;

    boolean needsMeasure;

    int position;

    int childIndex;

    public ViewPagerLayoutParams() {
        // Children created without attributes fill the pager in both dimensions.
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public ViewPagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        final TypedArray a = context.obtainStyledAttributes(attrs, VerticalViewPager.LAYOUT_ATTRS);
        // Only the first entry of VerticalViewPager.LAYOUT_ATTRS is read, and it is used as the
        // gravity.
        gravity = a.getInteger(0, Gravity.TOP);
        a.recycle();
    }
}
