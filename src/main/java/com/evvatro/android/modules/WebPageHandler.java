/*
 * Handles only the URL route: resolve always returns null, while resolveUrl wraps any http or
 * https URL, matched as a whole string and in any letter case, in a WebViewFragment.
 */
package com.evvatro.android.modules;

import android.os.Bundle;

import com.evvatro.android.fragments.ContentFragment;
import com.evvatro.android.fragments.WebViewFragment;

import java.util.regex.Pattern;

public class WebPageHandler extends ModuleHandler {

	private static final Pattern URL_PATTERN = Pattern.compile(
			"https?://.+", Pattern.CASE_INSENSITIVE);

	@Override
	public ContentFragment resolve(String id, String moduleType) {
		return null;
	}

	@Override
	public ContentFragment resolveUrl(String url) {
		WebViewFragment fragment = null;
		if (URL_PATTERN.matcher(url).matches()) {
			fragment = new WebViewFragment();
			Bundle args = new Bundle();
			// The URL is stored under the "id" argument key for the fragment to read.
			args.putString("id", url);
			fragment.setArguments(args);
			fragment.setTitle("WebView");
		} 
		return fragment;
	}
}
