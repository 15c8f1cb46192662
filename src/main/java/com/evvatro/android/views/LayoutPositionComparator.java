/*
 * Sorts child views by their ViewPagerLayoutParams, so every child must carry that type or the
 * cast throws ClassCastException.
 */
package com.evvatro.android.views;

import android.view.View;

import java.util.Comparator;

/**
 * Orders non-decor views before decor views, and otherwise by position.
 */
class LayoutPositionComparator implements Comparator<View> {
	public int compareByLayoutParams(View lhs, View rhs) {
        final ViewPagerLayoutParams llp = (ViewPagerLayoutParams) lhs.getLayoutParams();
        final ViewPagerLayoutParams rlp = (ViewPagerLayoutParams) rhs.getLayoutParams();
        if (llp.isDecor != rlp.isDecor) {
            return llp.isDecor ? 1 : -1;
        }
        // Subtraction gives ascending order; for example, positions 2 and 5 give -3.
        return llp.position - rlp.position;
    }

	@Override
	public int compare(View a, View b) {
		return compareByLayoutParams(a, b);
	}
}
