/*
 * Carries a URL and an error to the UI thread, where run passes them back to the client's
 * onNetworkUnavailable.
 */
package com.evvatro.android.fragments;

class WebViewErrorRunnable implements Runnable {
    final WebViewErrorClient client;
    final String url;
    final Exception error;


    WebViewErrorRunnable(WebViewErrorClient client, String url, Exception error) {
        this.client = client;
        this.url = url;
        this.error = error;
    }

    @Override
    public void run() {
        client.onNetworkUnavailable(url, error);
    } // end run
}
