package com.evvatro.android.fragments;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failures are only logged and the slot stays IN_FLIGHT, so getBitmap2 does not retry that index.
 */
class PageErrorListener implements Response.ErrorListener {

	final MagazineBitmapCache owner;
	
	PageErrorListener(MagazineBitmapCache owner) {
		this.owner = owner;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("MagazineBitmapCache", "Volley error", error);
	}

}
