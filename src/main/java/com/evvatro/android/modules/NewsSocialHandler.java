/*
 * Returns a new SocialFragment only when moduleType equals "NewsSocialModule" exactly, and null
 * otherwise; matchesTag receives null as the id, so the id never matters.
 */
package com.evvatro.android.modules;

import com.evvatro.android.fragments.ContentFragment;
import com.evvatro.android.fragments.SocialFragment;

public class NewsSocialHandler extends ModuleHandler {
	
	public NewsSocialHandler() {
		super(new String[] { "NewsSocialModule" });
	}
	
	@Override
	public ContentFragment resolve(String id, String moduleType) {

		ContentFragment fragment  = null;
		if (matchesTag(null, moduleType)) {
			fragment = new SocialFragment();
		}
		return fragment;
		
	}

}
