package com.evvatro.android.fragments;

import android.view.KeyEvent;
import android.view.View;

/**
 * Sends the back key to the web view's history while there is a page to return to.
 */
class WebViewKeyListener implements View.OnKeyListener {
    final WebViewFragment webViewFragment;

    WebViewKeyListener(WebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean result;

        if(keyCode == KeyEvent.KEYCODE_BACK && webViewFragment.webView.canGoBack())
        {
            // go back in the web view's history rather than letting the fragment go back, once a
            // press: the key's down event goes back, its up event is only consumed
            if(event.getAction() == KeyEvent.ACTION_DOWN)
                webViewFragment.handler.sendEmptyMessage(1);
            // Consuming the event stops the fragment from also handling back for the same press.
            result = true;
        }
        else
        {
            // let the fragment handle if there is no previous URL
            result = false;
        } // end if

        return result;
    } // end onKey
}
