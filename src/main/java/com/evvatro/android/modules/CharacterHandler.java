/*
 * Returns a new CharacterListFragment only when moduleType equals "Character" exactly, and null
 * otherwise; matchesTag receives null as the id, so the id never affects the match.
 */
package com.evvatro.android.modules;

import com.evvatro.android.fragments.CharacterListFragment;
import com.evvatro.android.fragments.ContentFragment;

public class CharacterHandler extends ModuleHandler {

	public CharacterHandler() {
		super(new String[] { "Character" });
	}
	
	@Override
	public ContentFragment resolve(String id, String moduleType) {
		
		CharacterListFragment fragment = null;
		
		if (matchesTag(null, moduleType)) {
			
			fragment = new CharacterListFragment();
			
		}
		
		return fragment;
	}

}
