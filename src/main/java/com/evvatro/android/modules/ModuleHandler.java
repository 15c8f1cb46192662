package com.evvatro.android.modules;

import com.evvatro.android.fragments.ContentFragment;

/**
 * Base for handlers that each claim one or more module types.
 */
public abstract class ModuleHandler {

	private static final String[] EMPTY_TAGS = {};
	
	private String[] tags;
	private String[] excludeTags;
	
	protected ModuleHandler() {}
	
	/**
	 * The names given here go into excludeTags. matchesTag then accepts a moduleType exactly equal
	 * (case-sensitive) to one of them.
	 */
	protected ModuleHandler(String[] tags) {
		this(null, tags);
	}
	
	protected ModuleHandler(String[] tags, String[] excludeTags) {
		this.tags = tags == null ? EMPTY_TAGS : tags;
		this.excludeTags = excludeTags == null ? EMPTY_TAGS : excludeTags;
	}
	
	public ContentFragment resolveUrl(String url) {
		return null; 
	}
	
	public abstract ContentFragment resolve(String id, String moduleType);

	/**
	 * Returns true at once on an exact excludeTags match for tag. Otherwise it compares tags
	 * against id, ignoring case.
	 */
	protected boolean matchesTag(String id, String tag) {
		boolean matchesTag = false;

		for (String t : excludeTags) {
			if (t.equals(tag)) {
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
