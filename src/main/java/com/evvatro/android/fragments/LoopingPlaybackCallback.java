/*
 * Handles a finished video lookup. A missing result or missing URL shows the module's error
 * content. Otherwise the URL is stored on the module and played. For looping content, a completion
 * listener is also installed to restart playback each time it ends.
 */
package com.evvatro.android.fragments;

import android.util.Pair;

import com.evvatro.android.content.ResultCallback;
import com.evvatro.android.json.VideoContent;

class LoopingPlaybackCallback implements ResultCallback<Pair<VideoContent, String>> {
    final VideoModule owner;

    LoopingPlaybackCallback(VideoModule owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Pair<VideoContent, String> result)
    {
        if (result == null || result.second == null)
        {
            owner.showError(owner.errorContent);
        }
        else {
            owner.videoUrl = result.second;
            owner.playVideo();

            if (result.first.isLoop()) {
                //LOOP: set completion listener to reinvoke playback
                owner.videoView.setOnCompletionListener(new LoopCompletionListener(this));
            }
        }
    }
}
