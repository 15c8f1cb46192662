/*
 * Once the media player has prepared the video, hides the owning module's progress indicator and
 * placeholder so they no longer cover it.
 */
package com.evvatro.android.fragments;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final VideoModule owner;

    VideoPreparedListener(VideoModule owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.progressView.setVisibility(View.GONE);
        owner.placeholderView.setVisibility(View.GONE);
    }
}
