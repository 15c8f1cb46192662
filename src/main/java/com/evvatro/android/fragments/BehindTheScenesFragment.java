/*
 * Supplies a content page with a fixed title whose view is inflated from one layout and is not
 * attached to the container, because the fragment manager adds it.
 */
package com.evvatro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvatro.android.R;

/**
 * A behind the scenes fragment.
 */
public class BehindTheScenesFragment extends ContentFragment {

	@Override
	public String getTitle() {
		return "Behind The Scenes";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_behindthescene, container, false);
	}
}
