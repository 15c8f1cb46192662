package com.evvatro.android.fragments;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvatro.android.R;

/**
 * One pager page per magazine page, tagged with its index so MagazineModule can fill it in once its
 * bitmap arrives; until then getBitmap gives null and the page stays empty.
 */
class MagazinePagerAdapter extends PagerAdapter {

    private final MagazineBitmapCache cache;
    private final int count;
    private final LayoutInflater inflater;

    MagazinePagerAdapter(MagazineBitmapCache cache, int count, LayoutInflater inflater) {
        this.cache = cache;
        this.count = count;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = (ImageView) inflater.inflate(R.layout.list_item_magazine_page, container, false);
        // The tag is the boxed position, which onPageReady looks up with findViewWithTag.
        view.setTag(position);
        // This may be null until the page is decoded; onPageReady then sets the bitmap.
        view.setImageBitmap(cache.getBitmap(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are not reused, so a page that comes back is inflated again.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page's key.
        return view == object;
    }
}
