/*
 * Builds disk cache keys by appending the name's String.hashCode to a fixed prefix; for example,
 * prefix "img_" and name "a" give "img_97".
 */
package com.evvatro.android;

import com.evvatro.android.cache.DiskCache;

class PrefixedKeyGenerator implements DiskCache {

	final TheApp app;
	final String prefix;
	
	PrefixedKeyGenerator(TheApp app, String prefix) {
		this.app = app;
		this.prefix = prefix;
	}
	
	@Override
	public String generateKey(String name) {
		return prefix + name.hashCode();
	}
	
}
