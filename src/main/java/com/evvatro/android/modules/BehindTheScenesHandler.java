/*
 * Returns a new BehindTheScenesFragment only when moduleType equals "BehindTheScenesModule"
 * exactly, and null otherwise; matchesTag receives null as the id, so the id never affects the
 * match.
 */
package com.evvatro.android.modules;

import com.evvatro.android.fragments.BehindTheScenesFragment;
import com.evvatro.android.fragments.ContentFragment;

public class BehindTheScenesHandler extends ModuleHandler {
	
	public BehindTheScenesHandler() {
		super(new String[] { "BehindTheScenesModule" });
	}
	
	@Override
	public ContentFragment resolve(String id, String moduleType) {
		
		BehindTheScenesFragment fragment = null;
		
		if (matchesTag(null, moduleType)) {
			
			fragment = new BehindTheScenesFragment();
			
		}
		
		return fragment;
		
	}
}
