/*
 * Shows the social screen from a fixed layout under a constant title.
 */
package com.evvatro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvatro.android.R;

/**
 * A fragment showing the social screen.
 */
public class SocialFragment extends ContentFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_social, container, false);
    }


    /**
     * The title is a literal string rather than a resource.
     */
    @Override
    public String getTitle() {
        return "Social";
    }

}
