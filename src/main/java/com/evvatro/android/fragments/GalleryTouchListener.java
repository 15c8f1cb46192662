/*
 * Feeds every pager touch to the fragment's gesture detector for tap detection. It then returns
 * false so the pager still handles swiping.
 */
package com.evvatro.android.fragments;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {

	final GalleryFragment owner;
	
	GalleryTouchListener(GalleryFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.gestureDetector.onTouchEvent(event);
		return false;
	}

}
