package com.evvatro.android.modules;

import com.evvatro.android.fragments.ContentFragment;

/**
 * Base for handlers that each claim one or more module types.
 */
public abstract class ModuleHandler {

	private static final String[] EMPTY_TAGS = {};
	
	private String[] tags;
	private String[] moduleTypes;
	
	protected ModuleHandler() {}
	
	/**
	 * The names given here go into moduleTypes. matchesTag then accepts a moduleType exactly equal
	 * (case-sensitive) to one of them.
	 */
	protected ModuleHandler(String[] moduleTypes) {
		this(null, moduleTypes);
	}
	
	protected ModuleHandler(String[] tags, String[] moduleTypes) {
		this.tags = tags == null ? EMPTY_TAGS : tags;
		this.moduleTypes = moduleTypes == null ? EMPTY_TAGS : moduleTypes;
	}
	
	public ContentFragment resolveUrl(String url) {
		return null; 
	}
	
	public abstract ContentFragment resolve(String id, String moduleType);

	/**
	 * Returns true at once on an exact moduleTypes match for moduleType. Otherwise it compares tags
	 * against id, ignoring case.
	 */
	protected boolean matchesTag(String id, String moduleType) {
		boolean matchesTag = false;

		for (String t : moduleTypes) {
			if (t.equals(moduleType)) {
				return true;
			}
		}		
		
		for (String t : tags) {
			if (t.equalsIgnoreCase(id)) {
				matchesTag = true;
				break;
			}
		}
		
		return matchesTag;
	}
	
}
