/*
 * Fragment titled "Trailers" whose view is only the inflated trailers layout; nothing is loaded or
 * bound.
 */
package com.evvatro.android.fragments.trailers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvatro.android.R;
import com.evvatro.android.fragments.ContentFragment;

/**
 * A static trailers page; no data is requested.
 */
public class TrailersSummaryModule extends ContentFragment {

    @Override
    public String getTitle() {
        return "Trailers";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to the container by the
        // fragment machinery.
        return inflater.inflate(R.layout.fragment_trailers, container, false);
    }
}
