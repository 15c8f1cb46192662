/*
 * WebViewClient that blocks page navigation while no network is connected and hands the URL and an
 * exception carrying an offline message to the subclass. When a network is connected it lets the
 * WebView load the page itself.
 */
package com.evvatro.android;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class NetworkAwareWebViewClient extends WebViewClient {

	private final ConnectivityManager connectivityManager;
	private final String offlineMessage;
	
	public NetworkAwareWebViewClient(Context context) {
		this.connectivityManager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		
		Resources res = context.getResources();
		// Uses the localized string when resources exist, and a built-in English text otherwise.
		this.offlineMessage = res == null 
				? "Network connection is not available right now. Please try again later…" 
				: res.getString(R.string.splash_msg_no_network);
	}
	
	protected abstract void onNetworkUnavailable(String url, Exception ex);
	
	// Returns true if the request was handled (as a bad network)
	// Returns false if the request continues on
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A missing ConnectivityManager counts as offline, so in that case every navigation is
		// blocked.
		NetworkInfo activeNetworkInfo = connectivityManager == null ? null :
				connectivityManager.getActiveNetworkInfo();
		boolean onDemandHandled = false;
		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {

			onNetworkUnavailable(url, new Exception(offlineMessage));
			onDemandHandled = true;
			
		}
		
		return onDemandHandled;
	}
	
}
