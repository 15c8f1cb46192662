/*
 * Fragment that takes a content id through its arguments and, when its view is created, submits a
 * VideoContentRequest to the app's data manager, handing it this fragment, a lock and a
 * LoopingPlaybackCallback. fetchVideo reads the VideoContent stored under an id; playVideo starts
 * the player on videoUrl, and showError replaces the progress view with an unavailable message.
 */
package com.evvatro.android.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.content.ContentEntry;
import com.evvatro.android.content.ContentManager;
import com.evvatro.android.json.VideoContent;

/**
 * Plays the video of the content id it is given; progress and placeholder stay up until the player
 * is prepared.
 */
public class VideoModule extends ContentFragment {

    /**
     * Qualified with the class name so the key is unlikely to clash with other entries in the
     * arguments bundle.
     */
    private static final String ARG_ID = VideoModule.class.getName() + ".id";

    public static VideoModule newInstance(String id) {
        VideoModule fragment = new VideoModule();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The content and its video URL, or null when the id holds no video content.
     */
    static Pair<VideoContent, String> fetchVideo(String id, ContentManager manager) {
        ContentEntry entry = manager.getContent(id);
        // Callers must handle null: a missing entry and an entry holding other data both give it.
        if (entry == null || !(entry.getData() instanceof VideoContent)) {
            return null;
        }
        VideoContent content = (VideoContent) entry.getData();
        return new Pair<VideoContent, String>(content, content.getVideoUrl());
    }

    /**
     * Handed to the submitted VideoContentRequest; this class never synchronizes on it.
     */
    private final Object lock = new Object();

    String videoSource;
    String videoUrl;
    VideoView videoView;
    View progressView;
    View placeholderView;
    TextView errorContent;

    @Override
    public String getTitle() {
        return "Video";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; getArguments() is null unless the fragment got arguments, as newInstance
        // gives it, and this line would then throw.
        videoSource = getArguments().getString(ARG_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        videoView = (VideoView) view.findViewById(R.id.videoView);
        progressView = view.findViewById(R.id.progressView);
        placeholderView = view.findViewById(R.id.placeholderView);
        errorContent = (TextView) view.findViewById(R.id.errorContent);
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        TheApp.getDataManager().submit(new VideoContentRequest(this, lock, new LoopingPlaybackCallback(this)));
        return view;
    }

    /**
     * videoUrl must be assigned before this is called; the method only points the view at it and
     * starts playback.
     */
    final void playVideo() {
        videoView.setVideoPath(videoUrl);
        videoView.start();
    }

    /**
     * Hides only the progress view; the placeholder keeps its visibility.
     */
    final void showError(TextView errorView) {
        progressView.setVisibility(View.GONE);
        errorView.setText(R.string.this_resource_is_unavailable_right_now);
        errorView.setVisibility(View.VISIBLE);
    }
}
