/*
 * Handler for WebViewFragment: message code 1 moves its web view back one page in history, and
 * other codes are ignored.
 */
package com.evvatro.android.fragments;

import android.os.Handler;
import android.os.Message;

class WebViewHandler extends Handler
{
    final WebViewFragment webViewFragment;

    WebViewHandler(WebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 1:
                webViewFragment.webView.goBack();
                break;
        } // end switch
    } // end handleMessage
}
