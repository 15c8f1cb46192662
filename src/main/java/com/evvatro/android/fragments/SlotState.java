/*
 * States of a cache slot: free, waiting on a request, or holding a bitmap.
 */
package com.evvatro.android.fragments;

enum SlotState {
	AVAILABLE(1),
	IN_FLIGHT(2),
	READY(3);
	
	private int code;
	
	private SlotState(int code) {
		this.code = code;
	}
}
