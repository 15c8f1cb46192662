package com.evvatro.android.fragments;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failures are logged and the slot still loading that index is freed, so getBitmap requests it
 * again.
 */
class PageErrorListener implements Response.ErrorListener {

	final int index;
	final MagazineBitmapCache owner;
	
	PageErrorListener(MagazineBitmapCache owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("MagazineBitmapCache", "Volley error", error);
		Slot slot = owner.findSlot(index);
		if (slot != null && slot.state == SlotState.IN_FLIGHT)
			slot.state = SlotState.AVAILABLE;
	}

}
