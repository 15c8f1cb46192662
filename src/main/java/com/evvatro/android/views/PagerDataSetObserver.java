/*
 * Routes both data changes and invalidation from the adapter to the pager's dataSetChanged, so
 * both get the same handling.
 */
package com.evvatro.android.views;

import android.database.DataSetObserver;

class PagerDataSetObserver extends DataSetObserver {
	final VerticalViewPager pager;
	
	PagerDataSetObserver(VerticalViewPager pager) {
		this.pager = pager;
	}
	
	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}
	
	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
