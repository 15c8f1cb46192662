/*
 * Returns HomeFragment.newInstance(id) when moduleType equals "HomeModule" exactly, and null
 * otherwise; the id goes to the fragment but plays no part in matching.
 */
package com.evvatro.android.modules;

import com.evvatro.android.fragments.ContentFragment;
import com.evvatro.android.fragments.HomeFragment;

public class HomeModuleHandler extends ModuleHandler {

	public HomeModuleHandler() {
		super(new String[] { "HomeModule" });
	}
	
	@Override
	public ContentFragment resolve(String id, String moduleType) {
		
		HomeFragment fragment = null;
		
		if (matchesTag(null, moduleType)) {
			
			fragment = HomeFragment.newInstance(id);
			
		}
		
		return fragment;
		
	}

}
