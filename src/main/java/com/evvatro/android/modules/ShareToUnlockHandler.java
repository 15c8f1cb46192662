/*
 * Returns ShareToUnlockFragment.newInstance(id) when moduleType equals "ShareToUnlock" exactly;
 * the id also goes to matchesTag, but this handler sets no tags, so only the type decides.
 */
package com.evvatro.android.modules;

import com.evvatro.android.fragments.ContentFragment;
import com.evvatro.android.fragments.ShareToUnlockFragment;

public class ShareToUnlockHandler extends ModuleHandler {

	public ShareToUnlockHandler() {
		super(new String[] { "ShareToUnlock" });
	}
	
	@Override
	public ContentFragment resolve(String id, String moduleType) {

		ContentFragment fragment = null;
		
		if (matchesTag(id, moduleType)) {
			
			fragment = ShareToUnlockFragment.newInstance(id);
			
		}
		
		return fragment;
		
	}

}
