/*
 * Keeps the fragment's title label in step with the pager by showing the adapter's title for each
 * newly selected page.
 */
package com.evvatro.android.fragments;

import android.support.v4.view.ViewPager;

class GalleryPageListener extends ViewPager.SimpleOnPageChangeListener {

	final GalleryFragment owner;
	
	GalleryPageListener(GalleryFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageSelected(int position) {
		owner.titleView.setText(owner.adapter.getTitle(position));
	}

}
