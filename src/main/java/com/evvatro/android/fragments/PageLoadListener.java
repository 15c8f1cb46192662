/*
 * Network success callback for one magazine page. It stores the bitmap in the slot holding that
 * page, marks the slot READY and notifies the cache's listener.
 */
package com.evvatro.android.fragments;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;

class PageLoadListener implements Response.Listener<Bitmap> {

	final int index;
	final MagazineBitmapCache owner;
	
	PageLoadListener(MagazineBitmapCache owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	
	@Override
	public void onResponse(Bitmap response) {
		// No slot holds this index any more
		Slot slot = owner.findSlot(index);
		if (slot == null) return;
		// A slot that was freed or already filled in the meantime is left alone, so a stale reply
		// never overwrites it.
		if (slot.state != SlotState.IN_FLIGHT) {
			Log.e("MagazineBitmapCache", "Cache error: slot in state " + slot.state);
			return;
		}
		slot.bitmap = response;
		slot.state = SlotState.READY;
		// The listener is notified only after the slot is READY, so a getBitmap call made from the
		// listener returns the bitmap.
		if (owner.listener != null)
			owner.listener.onPageReady(index);
	}

}
