/*
 * Shows a single web page: onCreate inflates the layout, enables JavaScript on the layout's web
 * view and loads a fixed address into it.
 */
package com.evvatro.android.test;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvatro.android.R;

public class TestActivity extends Activity {

	WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_web_view);
		
		webView = (WebView)findViewById(R.id.webView2);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, the WebView handles link loads itself instead of passing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("http://www.promo-site.example/intl/ru/");
	}

}
