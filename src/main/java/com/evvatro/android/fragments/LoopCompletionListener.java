/*
 * Calls the video module's playVideo again each time the media player reports completion, which
 * makes the video loop.
 */
package com.evvatro.android.fragments;

import android.media.MediaPlayer;

class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
    private final LoopingPlaybackCallback owner;

    LoopCompletionListener(LoopingPlaybackCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.owner.playVideo();
    }
}
