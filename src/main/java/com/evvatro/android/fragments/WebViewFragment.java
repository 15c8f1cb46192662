/*
 * Loads a URL from the arguments into a JavaScript-enabled WebView and swaps in an error text when
 * loading fails. WebViewErrorClient reports failures through showError or the errorView field.
 * WebViewKeyListener turns Back presses into a message for WebViewHandler, which steps back
 * through the web view's history. The web view is paused and resumed with the fragment and
 * destroyed with its view.
 */
package com.evvatro.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvatro.android.R;

public class WebViewFragment extends ContentFragment
{
    private static final String ID_KEY = WebViewFragment.class.getName()+".id";
    
    private RelativeLayout root;
    
    WebView webView;
    TextView errorView;
    
    private String title;
    private String url;
    
    /**
     * Same value as the message code that WebViewHandler handles and WebViewKeyListener sends.
     */
    private final int goBackWhat = 1;
    
    Handler handler;
    
    public WebViewFragment()
    {
        // WebViewHandler calls the no-argument Handler constructor, so messages run on the looper
        // of the thread that constructs the fragment.
        this.handler = new WebViewHandler(this);
    } // end constructor
    
    /**
     * Only errors for the URL this fragment loaded are shown, so errors for pages reached later
     * are ignored. url must be non-null here.
     */
    final void showError(String url, Exception e)
    {
        // is it current?
        if(!this.url.equals(url))
            return;
        
        webView.setVisibility(View.GONE);
        errorView.setText(R.string.this_resource_is_unavailable_right_now);
        errorView.setVisibility(View.VISIBLE);
    } // end showError
    
    @Override
    public String getTitle()
    {
        return title;
    } // end getTitle
    
    public void setTitle(String title)
    {
        this.title = title;
    } // end setTitle
    
    @Override
    public boolean hasCustomActionBar()
    {
        return true;
    } // end hasCustomActionBar
    
    @Override
    public boolean hasOverlay()
    {
        return true;
    } // end hasOverlay
    
    @Override
    public boolean showsToolbar()
    {
        return false;
    } // end showsToolbar
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        // The URL is read under the literal key "id"; with no arguments it is null.
        url = args == null ? null : args.getString("id");
    } // end onCreate
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        root = (RelativeLayout)inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = (WebView)root.findViewById(R.id.webView);
        errorView = (TextView)root.findViewById(R.id.textViewErrorWebView);
        
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewErrorClient(this));
        webView.loadUrl(url);
        // we must set a key listener in order to override hardware buttons
        webView.setOnKeyListener(new WebViewKeyListener(this));
        
        return root;
    } // end onCreateView
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        
        // avoid leaking the web view
        root.removeView(webView);
        // The view is removed first, so the destroyed WebView is no longer attached to the layout.
        webView.destroy();
    } // end onDestroyView
    
    @Override
    public void onPause()
    {
        super.onPause();
        webView.onPause();
    } // end onPause
    
    @Override
    public void onResume()
    {
        super.onResume();
        webView.onResume();
    } // end onResume
} // end WebViewFragment
