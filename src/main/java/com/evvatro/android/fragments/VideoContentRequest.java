/*
 * Content request that the content manager executes. It looks up the owning module's video source
 * and returns a pair of video content and URL, matching the type of the callback it is built with.
 */
package com.evvatro.android.fragments;

import android.util.Pair;

import com.evvatro.android.content.ContentManager;
import com.evvatro.android.content.ContentRequest;
import com.evvatro.android.content.ResultCallback;
import com.evvatro.android.json.VideoContent;

class VideoContentRequest extends ContentRequest {
    private final VideoModule owner;

    VideoContentRequest(VideoModule owner, Object syncToken, ResultCallback<Pair<VideoContent, String>> callback) {
        super(syncToken, callback);
        this.owner = owner;
    }

    public Pair<VideoContent, String> fetchVideo(ContentManager dataManager) {
        // The module's videoSource is read when the request executes, not when it is built, so a
        // source set in between is the one used.
        return VideoModule.fetchVideo(owner.videoSource, dataManager);
    }

    @Override
    public Object execute(ContentManager dataManager) {
        return fetchVideo(dataManager);
    }
}
