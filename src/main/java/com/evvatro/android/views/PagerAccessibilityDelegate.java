package com.evvatro.android.views;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends android.support.v4.view.a_2 { 
	final VerticalViewPager pager;
	
	PagerAccessibilityDelegate(VerticalViewPager pager) { 
		this.pager = pager;
	}
	
	@Override
    public void a(View host, android.support.v4.view.a.a_2 info) {
        super.a(host, info);
        info.b(VerticalViewPager.class.getName());
        // Marked scrollable only when adapter.a() exceeds 1.
        info.i(pager.adapter != null && pager.adapter.a() > 1);
        // Action 4096 is offered only while currentItem < adapter.a() - 1, and 8192 only while 0 <
        // currentItem < adapter.a(). The handlers below repeat the same tests before moving one
        // item.
        if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.a() - 1) {
            info.a(4096);
        }
        if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.a() ) {
            info.a(8192);
        }
    }

    @Override
    public boolean a(View host, int action, Bundle args) {
        // The superclass gets the action first.
        if (super.a(host, action, args)) {
            return true;
        }

        switch (action) {
            case 4096: {
                if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.a() - 1) {
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                }
            } return false;
            case 8192: {
                if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.a()) {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                }
            } return false;
        }
        return false;
    }

    @Override
    public void d(View host, AccessibilityEvent event) {
        super.d(host, event);
        event.setClassName(VerticalViewPager.class.getName());
    }
}
