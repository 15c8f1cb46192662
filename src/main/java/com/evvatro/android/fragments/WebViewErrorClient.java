/*
 * WebView client for WebViewFragment that sends Play Store links to another activity and shows
 * load errors in the fragment. shouldOverrideUrlLoading asks PlayStoreIntents for an intent and
 * starts it, shows a toast if no activity can handle it, and otherwise defers to the parent
 * client. Network failures reported through onNetworkUnavailable are shown on the main thread,
 * with a WebViewErrorRunnable posted when the call comes from another thread.
 */
package com.evvatro.android.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.evvatro.android.NetworkAwareWebViewClient;
import com.evvatro.android.PlayStoreIntents;
import com.evvatro.android.R;

class WebViewErrorClient extends NetworkAwareWebViewClient
{
    final WebViewFragment fragment;

    public WebViewErrorClient(WebViewFragment fragment)
    {
        // The fragment's activity goes to the parent, so the fragment must already be attached.
        super(fragment.getActivity());
        this.fragment = fragment;
    } // end constructor

    @Override
    protected void onNetworkUnavailable(String url, Exception e)
    {
        Activity act = fragment.getActivity();
        if(act == null)
            return;

        // Thread ids are compared to detect the main thread. The runnable calls this method again
        // from the UI thread, where it takes the first branch.
        boolean isUI = Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
        if(isUI)
            fragment.showError(url, e);
        else
            act.runOnUiThread(new WebViewErrorRunnable(this, url, e));
    } // end onNetworkUnavailable

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // If shouldOverrideUrlLoading takes over the failing URL, the web view stays visible;
        // otherwise it is hidden and the description is shown.
        if(!shouldOverrideUrlLoading(view, failingUrl))
        {
            fragment.errorView.setVisibility(View.VISIBLE);
            fragment.errorView.setText(description);
            fragment.webView.setVisibility(View.GONE);
        } // end if
    } // end onReceivedError

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        boolean result;
        Activity act = fragment.getActivity();
        // With no activity, the web view loads the URL itself.
        if(act == null)
            result = false;
        else
        {
            try
            {
                Intent intent = PlayStoreIntents.buildPlayStoreIntent(act.getPackageManager(), url);
                if(intent != null)
                {
                    fragment.startActivity(intent);

                    // taken over by intent
                    return true;
                } // end if
            }
            catch(ActivityNotFoundException e)
            {
                Toast.makeText(act, act.getString(R.string.google_play_services_required_msg), Toast.LENGTH_SHORT).show();

                // was recognized as a play store intent, but no means to handle it, report as success
                return true;
            } // end try

            result = super.shouldOverrideUrlLoading(view, url);
        } // end if

        return result;
    } // end shouldOverrideUrlLoading
}
