/*
 * Turns a completed single tap on the gallery pager into a chrome toggle on the owning fragment,
 * and reports the tap as consumed.
 */
package com.evvatro.android.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryTapListener extends GestureDetector.SimpleOnGestureListener {

	final GalleryFragment owner;

	GalleryTapListener(GalleryFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		owner.toggleChrome();
		return true;
	}

}
