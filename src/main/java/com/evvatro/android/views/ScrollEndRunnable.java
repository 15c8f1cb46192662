/*
 * When run, sets the pager's scroll state to 0 and then repopulates its pages.
 */
package com.evvatro.android.views;

class ScrollEndRunnable implements Runnable {
	final VerticalViewPager pager;
	
	ScrollEndRunnable(VerticalViewPager pager) {
		this.pager = pager;
	}
	
	@Override
	public void run() {
		pager.setScrollState(0);
		pager.populate();
	}
}
