/*
 * Exposes a VerticalViewPager to accessibility services. It reports the pager's class name on
 * nodes and events, and marks the pager scrollable. It offers forward or backward scroll actions
 * depending on the current item, and performs them by moving one item with setCurrentItem. It
 * reads the pager's adapter and currentItem fields directly.
 */
package com.evvatro.android.views;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat { 
	final VerticalViewPager pager;
	
	PagerAccessibilityDelegate(VerticalViewPager pager) { 
		this.pager = pager;
	}
	
	@Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(VerticalViewPager.class.getName());
        // Marked scrollable only when adapter.getCount() exceeds 1.
        info.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
        // ACTION_SCROLL_FORWARD is offered only while currentItem < adapter.getCount() - 1, and
        // ACTION_SCROLL_BACKWARD only while 0 < currentItem < adapter.getCount(). The handlers below
        // repeat the same tests before moving one item.
        if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.getCount() - 1) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount() ) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions handled by the base delegate come first; only if it declines are the scroll
        // actions tried.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }

        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
                // Example: with 3 items and currentItem 2, forward is refused and false is
                // returned, because 2 is not below 3 - 1.
                if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.getCount() - 1) {
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                }
            } return false;
            // Example: with currentItem 0, backward is refused, so the pager never moves to -1.
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
                if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount()) {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                }
            } return false;
        }
        return false;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(VerticalViewPager.class.getName());
    }
}
