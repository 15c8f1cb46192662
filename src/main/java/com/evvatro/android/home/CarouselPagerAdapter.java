/*
 * Supplies a pager with one full-image page per summary module, keeping at most one destroyed page
 * view to reuse for the next page it creates. Pages are their own keys: instantiateItem returns
 * the view it adds, and isViewFromObject compares by identity.
 */
package com.evvatro.android.home;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.json.GenericSummaryModule;
import com.evvatro.android.views.TopCropImageView;

import java.util.List;

public class CarouselPagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;

    private final List<GenericSummaryModule> items;

    /**
     * Holds the last page removed by destroyItem, or null; only one is kept, so a second destroy
     * before any instantiate drops the earlier view.
     */
    private View recycledView;

    public CarouselPagerAdapter(final LayoutInflater inflater, final List<GenericSummaryModule> items) {

        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container,
                                  int position) {

        View res = recycledView;

        if (null == res) {
            res = inflater.inflate(R.layout.carousel_layout, container, false);
        }

        // Cleared after use so the same view is never added for two positions.
        recycledView = null;

        TopCropImageView image = (TopCropImageView) res.findViewById(R.id.imageViewCarousel);

        image.setImageUrl(items.get(position).getFullImage(), TheApp.getImageLoader());

        container.addView(res);

        return res;
    }

    @Override
    public void destroyItem(final ViewGroup container,
                            final int position,
                            final Object object) {

        container.removeView((View) object);
        recycledView = (View) object;
    }

    @Override
    public boolean isViewFromObject(View view,
                                    Object object) {

        return view == object;
    }
}
