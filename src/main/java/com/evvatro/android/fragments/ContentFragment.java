/*
 * Base for pages in the main activity. Each page reports its title, and it may point to a parent
 * page. When a page resumes, the parent's title is reported in place of its own. Subclasses
 * override the defaults for the action bar, overlay and toolbar flags.
 */
package com.evvatro.android.fragments;

import android.app.Fragment;

import com.evvatro.android.MainActivity;

public abstract class ContentFragment extends Fragment {

    private ContentFragment parentPage;

    public abstract String getTitle();

    public void setParentPage(ContentFragment parent) {
        parentPage = parent;
    }

    public boolean hasCustomActionBar() {
        return false;
    }

    public boolean hasOverlay() {
        return false;
    }

    public boolean showsToolbar() {
        return true;
    }

    public ContentFragment getParentPage() {
        return parentPage;
    }

    @Override
    public void onResume() {
        // The cast assumes the host is a MainActivity, so any other host activity throws
        // ClassCastException here.
        super.onResume();
        // when page becomes active, notify activity to update its title to match the page
        ((MainActivity) getActivity()).onPageTitleChanged(getParentPage() != null ? getParentPage().getTitle() : getTitle());
    }
}
