package com.evvatro.android.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.content.ResultCallback;
import com.evvatro.android.gallery.PhotoItem;
import com.evvatro.android.network.ImageRequest;

import java.util.List;

/**
 * Shows a magazine's pages one at a time in a pager. The first page's bitmap is fetched before the
 * pager is filled; MagazineBitmapCache then keeps the pages around the one shown.
 */
public class MagazineModule extends ContentFragment
        implements ResultCallback<List<PhotoItem>>, Response.Listener<Bitmap>, PageReadyListener {

    private static final String ARG_ID = MagazineModule.class.getName() + ".id";

    public static MagazineModule newInstance(String id) {
        MagazineModule fragment = new MagazineModule();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sync token of the loader request submitted in onCreateView.
     */
    private final Object lock = new Object();

    private List<PhotoItem> pages;
    private ViewPager pager;
    private LayoutInflater inflater;
    private DisplayMetrics metrics;
    MagazineBitmapCache cache;

    @Override
    public String getTitle() {
        return "Magazine";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The screen size bounds the decoded size of every page.
        metrics = inflater.getContext().getResources().getDisplayMetrics();
        View view = inflater.inflate(R.layout.fragment_magazine, container, false);
        pager = (ViewPager) view.findViewById(R.id.pagerView);
        pager.setOnPageChangeListener(new MagazinePageListener(this));
        // GalleryItemsLoader never reads its owner; it turns the Magazine id into one item a page.
        TheApp.getDataManager().submit(new GalleryItemsLoader(null, lock, this, getArguments().getString(ARG_ID)));
        return view;
    }

    @Override
    public void onResult(List<PhotoItem> pages) {
        // Kept for onResponse, which sizes the cache and the adapter from it.
        this.pages = pages;
        // An empty magazine requests nothing, and the pager is left without an adapter.
        if (!pages.isEmpty()) {
            // No error listener: a first page that fails leaves the magazine empty.
            TheApp.getNetQueue().add(new ImageRequest(pages.get(0).url, metrics.widthPixels, metrics.heightPixels,
                    Bitmap.Config.RGB_565, this, null));
        }
    }

    /**
     * The first page's bitmap: seeds the cache and fills the pager.
     */
    @Override
    public void onResponse(Bitmap bitmap) {
        // Seeded with the first page, which is decoded at screen size, so page 0 shows at once.
        cache = new MagazineBitmapCache(bitmap, 2, metrics.widthPixels, metrics.heightPixels, pages);
        cache.setListener(this);
        // The adapter is set after the cache because instantiateItem reads bitmaps from it.
        pager.setAdapter(new MagazinePagerAdapter(cache, pages.size(), inflater));
    }

    @Override
    public void onPageReady(int index) {
        // Views are tagged with their index. A page that is not instantiated gives null here and
        // gets its bitmap in instantiateItem later.
        ImageView page = (ImageView) pager.findViewWithTag(index);
        if (page != null) {
            page.setImageBitmap(cache.getBitmap(index));
        }
    }
}
