/*
 * Moves the home carousel pager to whichever page the user picks on the page indicator.
 */
package com.evvatro.android.fragments;

import com.evvatro.android.home.PageSelectionListener;

class HomeIndicatorCallback implements PageSelectionListener {

	final HomeFragment owner;
	
	HomeIndicatorCallback(HomeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageSelected(int index) {
		owner.setCurrentItem(index);
	}

}
