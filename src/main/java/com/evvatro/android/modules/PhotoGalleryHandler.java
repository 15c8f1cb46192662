/*
 * Returns GalleryFragment.newInstance(id) when moduleType equals "PhotoGallery" exactly; the id
 * also goes to matchesTag, but this handler sets no tags, so only the type decides.
 */
package com.evvatro.android.modules;

import com.evvatro.android.fragments.ContentFragment;
import com.evvatro.android.fragments.GalleryFragment;

public class PhotoGalleryHandler extends ModuleHandler {

	public PhotoGalleryHandler() {
		super(new String[] { "PhotoGallery" });
	}
	
	@Override
	public ContentFragment resolve(String id, String moduleType) {
		
		GalleryFragment fragment = null;
		
		if (matchesTag(id, moduleType)) {
			
			fragment = GalleryFragment.newInstance(id);
			
		}
		
		return fragment;
		
	}

}
