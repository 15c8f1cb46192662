/*
 * Mutable cache entry: a page index, its load state and the decoded bitmap, if any.
 */
package com.evvatro.android.fragments;

import android.graphics.Bitmap;

class Slot {
	
	final MagazineBitmapCache owner;
	
	Slot(MagazineBitmapCache owner) {
		this.owner = owner;
	}
	
	public int index;
	public SlotState state;
	public Bitmap bitmap;
}
