package com.evvatro.android.json;

import java.io.Serializable;

/**
 * A video given by its URL; loop says whether playback restarts when it ends.
 */
public class VideoContent extends Media implements Serializable {

    /**
     * Defaults to false, so a video that is not marked loop plays once.
     */
    private boolean loop;

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isLoop() {
        return loop;
    }
}
