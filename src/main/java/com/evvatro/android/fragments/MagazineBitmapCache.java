/*
 * Keeps a fixed pool of at most 2 * halfWindow + 1 slots, each holding the bitmap of one magazine
 * page near the current page. The constructor fills page 0 with the bitmap it is given and
 * requests pages 1 to halfWindow. updateWindow frees slots that fall outside the window around the
 * current page and requests the pages that are missing. getBitmap returns a ready bitmap or starts
 * a request. Fetches go through the app's network queue. PageLoadListener fills the matching slot
 * and notifies the PageReadyListener, and PageErrorListener frees the slot. Both find their slot
 * by page index through findSlot.
 */
package com.evvatro.android.fragments;

import android.graphics.Bitmap;
import android.util.Log;

import com.evvatro.android.TheApp;
import com.evvatro.android.gallery.PhotoItem;
import com.evvatro.android.network.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class MagazineBitmapCache {

	List<Slot> slots;
	private int halfWindow;
	private int width;
	private int height;
	private List<PhotoItem> pages;
	private boolean enabled = true;
	PageReadyListener listener;
	
	/**
	 * A halfWindowSize below 1 is rejected. With an empty page list no slots are made.
	 */
	public MagazineBitmapCache(Bitmap bitmap, int halfWindowSize, int width, int height, List<PhotoItem> pages) {
		if (halfWindowSize < 1) {
			throw new IllegalArgumentException("Half size must be greater than zero");
		}
		this.halfWindow = halfWindowSize;
		this.width = width;
		this.height = height;
		this.pages = pages;

		// Example: halfWindow 2 and 10 pages give 5 slots: page 0 is ready with the given bitmap,
		// pages 1 and 2 are requested, and two slots are free. With 2 pages, only 2 slots are
		// made.
		int size = 2 * halfWindow + 1;
		if (size > pages.size()) size = pages.size();
		
		slots = new ArrayList<Slot>(size);
		for (int i = 0; i < size; i++) {
			Slot slot = new Slot(this);
			slots.add(slot);
			if (i == 0) {
				slot.index = i;
				slot.state = SlotState.READY;
				slot.bitmap = bitmap;
			} else if (i > 0 && i <= halfWindow) {
				slot.index = i;
				requestSlot(slot);
			} else {
				slot.state = SlotState.AVAILABLE;
			}
		}
	}
	
	private void requestSlot(Slot slot) {
		slot.state = SlotState.IN_FLIGHT;
		slot.bitmap = null;
		fetchPage(slot.index);
	}
	
	/**
	 * Example: with halfWindow 2, the window at page 1 starts at 0, and at page 9 of 10 it ends at
	 * 9.
	 */
	private int clampStart(int currentPage) {
		int start = currentPage - halfWindow;
		return start < 0 ? 0 : start;
	}
	
	private int clampEnd(int currentPage) {
		int end = currentPage + halfWindow;
		return end >= pages.size() ? pages.size() - 1 : end;
	}
	
	final Slot findSlot(int index) {
		for (Slot slot : slots) {
			if (slot.index == index) return slot;
		}
		return null;
	}
	
	/** Find the best available slot. */
	private Slot findOrEvictSlot(int currentPage) {
		// If slot available, use it.
		Slot nextAvailable = null;
		// Takes the last free slot in list order.
		for (Slot slot : slots) {		
			if (slot.state != SlotState.AVAILABLE) {
				continue;
			}
			nextAvailable = slot;
		}
		
		// If no slot available, drop the one most distant from currentPage
		// and use that one.
		if (nextAvailable == null) {
			Log.e("MagazineBitmapCache", "Cannot find next available: forcing based on distance from index " + currentPage);
			Slot candidate = null;
			int maxDistance = 0;
			// Example: at page 5, slots at pages 3 to 7 give distances 2, 1, 0, 1, 2, and the
			// strict > keeps the first slot at distance 2, page 3. If every slot is at distance 0,
			// none is chosen. The caller overwrites the evicted slot's index, so a pending reply
			// for the old page finds no slot and is dropped.
			for (Slot slot : slots) {
				int distance = slot.index - currentPage;
				if (distance < 0) {
					distance = -1 * distance;
				}
				if (distance > maxDistance) {
					maxDistance = distance;
					candidate = slot;
				}
			}
			if (candidate != null) {
				Log.e("MagazineBitmapCache", "Abandoning index " + candidate.index + " for next available");
				candidate.state = SlotState.AVAILABLE;
				nextAvailable = candidate;
			} else {
				Log.e("MagazineBitmapCache", "Unable to provide next available slot");
				nextAvailable = null;
			}
		}
		
		return nextAvailable;
	}
	
	/** Determine whether window already contains index */
	private boolean hasSlot(int index) {
		for (Slot slot : slots) {
			if (slot.index == index) {
				return true;
			}
		}
		return false;
	}
	
	private void fetchPage(int index) {
		// Pages are decoded at the cache's width and height in RGB_565, which uses two bytes per
		// pixel. The listeners carry the page index, not the slot, so a reply is matched to
		// whichever slot holds that index when it arrives.
		ImageRequest req = new ImageRequest(
				pages.get(index).url,
				width,
				height,
				Bitmap.Config.RGB_565,
				new PageLoadListener(this, index),
				new PageErrorListener(this, index)
		);
		TheApp.getNetQueue().add(req);
	}
	
	/** Get bitmap for a given (0-based) page number.
	 * 
	 * @param index requested page number
	 * @return requested bitmap, or null if not yet loaded
	 */
	public Bitmap getBitmap(int index) {
		// A READY slot returns its bitmap. A freed slot still tagged with the index is requested
		// again. An IN_FLIGHT slot returns null and waits. An index that no slot holds claims a
		// free or evicted slot and also returns null, so callers get the image later through the
		// listener.
		Bitmap bitmap = null;
		boolean addressed = false;
		for (Slot slot : slots) {
			if (slot.index == index) {
				addressed = true;
				if (slot.state == SlotState.READY) {
					bitmap = slot.bitmap;
				}
				else if (slot.state != SlotState.IN_FLIGHT) {
					// Request it again
					requestSlot(slot);
				}
				break;
			}
		}
		
		if (!addressed) {
			Slot nextAvailable = findOrEvictSlot(index);
			if (nextAvailable == null)
				Log.e("MagazineBitmapCache", "No available slot found in getBitmap(" + index + ")");
			else {
				nextAvailable.index = index;
				requestSlot(nextAvailable);
			}
		}
		
		return bitmap;
	}
	
	public void setListener(PageReadyListener listener) {
		this.listener = listener;
	}

	/**
	 * Example: with halfWindow 2 at page 5, slots outside pages 3 to 7 are freed, then each page
	 * in that range that no slot holds is requested.
	 */
	public void updateWindow(int currentPage) {
		int start = clampStart(currentPage);
		int end = clampEnd(currentPage);
		
		for (Slot slot : slots) {
			if (slot.index < start || slot.index > end) {
				slot.state = SlotState.AVAILABLE;
			}
		}
		
		for (int i = start; i <= end; i++) {
			if (!hasSlot(i)) {
				Slot nextSlot = findOrEvictSlot(currentPage);
				if (nextSlot == null) {
					Log.e("MagazineBitmapCache", "No available slot for index " + i);
				} else {
					nextSlot.index = i;
					requestSlot(nextSlot);
				}
			}
		}
	}
}
