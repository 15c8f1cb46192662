/*
 * Request that turns a content id into the gallery's PhotoItems. execute is the hook the
 * ContentRequest base exposes to the manager, and it returns the list from
 * GalleryFragment.loadItems for the stored id. The lock object and the callback are handed to the
 * base class.
 */
package com.evvatro.android.fragments;

import com.evvatro.android.content.ContentManager;
import com.evvatro.android.content.ContentRequest;
import com.evvatro.android.content.ResultCallback;
import com.evvatro.android.gallery.PhotoItem;

import java.util.List;

class GalleryItemsLoader extends ContentRequest {

	final GalleryFragment owner;
	final String contentId;
	
	GalleryItemsLoader(GalleryFragment owner, Object lockOwner, ResultCallback callback, String contentId) {
		super(lockOwner, callback);
		this.owner = owner;
		this.contentId = contentId;
	}
	
	public List<PhotoItem> loadItems(ContentManager manager) {
		return GalleryFragment.loadItems(this.contentId, manager);
	}
	
	@Override
	public Object execute(ContentManager manager) {
		return loadItems(manager);
	}
}
