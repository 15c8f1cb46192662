/*
 * Runnable that replays a network failure into its owner's onNetworkUnavailable, used to move that
 * call onto the UI thread.
 */
package com.evvatro.android;

class ErrorNotifier implements Runnable {

    final DialogWebViewClient owner;
    final String url;
    final Exception error;

    ErrorNotifier(DialogWebViewClient owner, String url, Exception error) {
        this.owner = owner;
        this.url = url;
        this.error = error;
    }

    @Override
    public void run() {
        owner.onNetworkUnavailable(url, error);
    }
}
