/*
 * Returns StoreTabletFragment.newInstance(id) when moduleType equals "StoreModule" exactly; the id
 * also goes to matchesTag, but this handler sets no tags, so only the type decides.
 */
package com.evvatro.android.modules;

import com.evvatro.android.fragments.ContentFragment;
import com.evvatro.android.fragments.StoreTabletFragment;

public class StoreHandler extends ModuleHandler {
	
	public StoreHandler() {
		super(new String[] { "StoreModule" });
	}
	
	@Override
	public ContentFragment resolve(String id, String moduleType) {
		
		StoreTabletFragment fragment = null;
		
		if (matchesTag(id, moduleType)) {
		
			fragment = StoreTabletFragment.newInstance(id);
			
		}
		
		return fragment;
		
	}

}
