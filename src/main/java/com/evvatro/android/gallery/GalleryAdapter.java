/*
 * Pager adapter over a list of PhotoItems: each page is a NetworkImageView inflated from the
 * gallery page layout and given the photo's URL together with the app-wide image loader, and that
 * view is also the key the pager keeps for the page.
 */
package com.evvatro.android.gallery;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.views.NetworkImageView;

import java.util.List;

/**
 * One pager page per photo, its image loaded through the app's image loader.
 */
public class GalleryAdapter extends PagerAdapter {

    private final List<PhotoItem> items;
    private final LayoutInflater inflater;

    public GalleryAdapter(List<PhotoItem> items, LayoutInflater inflater) {
        this.items = items;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Not a PagerAdapter override, so callers ask for it directly; position must be a valid index
     * into items or List.get throws.
     */
    public String getTitle(int position) {
        return items.get(position).title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NetworkImageView view = (NetworkImageView) inflater.inflate(R.layout.list_item_gallery_page, container, false);
        view.setImageUrl(items.get(position).url, TheApp.getImageLoader());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == object;
    }
}
