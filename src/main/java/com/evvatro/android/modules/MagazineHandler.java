/*
 * Returns MagazineModule.newInstance(id) when moduleType equals "Magazine" exactly; this handler
 * sets no tags, so passing the id to matchesTag never changes the result.
 */
package com.evvatro.android.modules;

import com.evvatro.android.fragments.ContentFragment;
import com.evvatro.android.fragments.MagazineModule;

public class MagazineHandler extends ModuleHandler {

	public MagazineHandler() {
		super(new String[] { "Magazine" });
	}
	
	@Override
	public ContentFragment resolve(String id, String moduleType) {
		MagazineModule fragment = null;
		if (matchesTag(id, moduleType)) {
			fragment = MagazineModule.newInstance(id);
		}
		return fragment;
	}

}
