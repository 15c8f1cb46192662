/*
 * File filter that accepts only directories whose names begin with the given prefix, matched
 * case-sensitively.
 */
package com.evvatro.android;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {

	final String prefix;
	
	DirectoryFilter(String prefix) {
		this.prefix = prefix;
	}
	
	@Override
	public boolean accept(File file) {
		return file.isDirectory() && file.getName().startsWith(prefix);
	}
	
}
