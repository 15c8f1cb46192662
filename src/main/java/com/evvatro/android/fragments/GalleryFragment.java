/*
 * Shows the images of a photo gallery or magazine as swipeable pages with a title label. On first
 * creation a GalleryItemsLoader is submitted to the app's data manager; it resolves the content id
 * into PhotoItems through loadItems, and the list reaches the pager through onResult. After
 * recreation the saved list is shown instead. Page changes update the title through
 * GalleryPageListener. Single taps, which GalleryTouchListener feeds to GalleryTapListener, flip
 * the title's visibility and post an immersive-toggle event.
 */
package com.evvatro.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvatro.android.MainActivity;
import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.content.ContentEntry;
import com.evvatro.android.content.ContentManager;
import com.evvatro.android.content.ResultCallback;
import com.evvatro.android.model.ImmersiveToggleEvent;
import com.evvatro.android.gallery.GalleryAdapter;
import com.evvatro.android.gallery.PhotoItem;
import com.evvatro.android.json.ContentItem;
import com.evvatro.android.json.ImageContent;
import com.evvatro.android.json.Magazine;
import com.evvatro.android.json.PhotoGallery;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryFragment extends ContentFragment implements ResultCallback<List<PhotoItem>> {
	
	/**
	 * The keys are prefixed with the class name so they cannot clash with other entries in the
	 * same Bundle.
	 */
	private static final String ARG_ID = GalleryFragment.class.getName() + ".id";
	private static final String ARG_ITEMS = GalleryFragment.class.getName() + ".items";

	public static GalleryFragment newInstance(String id) {
		GalleryFragment fragment = new GalleryFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ID, id);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Static and independent of fragment state, so GalleryItemsLoader can call it with only an id
	 * and a manager. For a gallery, each photo id is looked up in order; for a magazine, each
	 * page's media id is. Null ids, missing entries and entries that are not ImageContent are
	 * skipped, so ids [a, null, b] where b is not an image yield one item. Any other content type
	 * gives an empty ArrayList.
	 */
	static List<PhotoItem> loadItems(String id, ContentManager manager) {
		ContentEntry entry = manager.getContent(id);
		ContentItem item = (entry == null) ? null : (ContentItem) entry.getData();
		List<PhotoItem> photos;
		// A missing entry yields an immutable empty list rather than a new ArrayList.
		if (item == null) {
			photos = Collections.emptyList();
		}
		else {
			photos = new ArrayList<PhotoItem>();
			if (item instanceof PhotoGallery) {
				PhotoGallery gallery = (PhotoGallery) item;
				for (String photoId : gallery.getPhotos()) {
					if (photoId != null) {
						ContentEntry photoEntry = manager.getContent(photoId);
						if (photoEntry != null && photoEntry.getData() instanceof ImageContent) {
							ImageContent content = (ImageContent) photoEntry.getData();
							photos.add(new PhotoItem(content.getTitle(), content.getLargeUrl()));
						}
					}
				}
			}
			else if (item instanceof Magazine) {
				Magazine magazine = (Magazine) item;
				for (Magazine.Page page : magazine.getPages()) {
					if (page != null && page.getMediaId() != null) {
						ContentEntry pageEntry = manager.getContent(page.getMediaId());
						if (pageEntry != null && pageEntry.getData() instanceof ImageContent) {
							ImageContent content = (ImageContent) pageEntry.getData();
							photos.add(new PhotoItem(content.getTitle(), content.getLargeUrl()));
						}
					}
				}
			}
		}
		return photos;
	}

	
	private List<PhotoItem> items;
	GalleryAdapter adapter;
	/**
	 * Tags the load request that onCreateView submits.
	 */
	private final Object lock = new Object();

	
	private ViewPager pager;
	TextView titleView;

	
	@Override
	public void onResult(List<PhotoItem> items) {
		showItems(items);
	}
	

	/**
	 * The list is kept even while detached, so onSaveInstanceState can still save it. The adapter
	 * is built only when an activity is attached. The first page's title is set here because the
	 * page listener reacts only to later page changes.
	 */
	private void showItems(List<PhotoItem> items) {
		this.items = items;
		Activity activity = getActivity();
		if (activity != null) {
			adapter = new GalleryAdapter(items, activity.getLayoutInflater());
			pager.setAdapter(adapter);
			if (adapter.getCount() > 0) {
				titleView.setText(adapter.getTitle(0));
			}
		}
	}
	
	@Override
	public String getTitle() {
		return "Gallery";
	}
	
	GestureDetectorCompat gestureDetector;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gallery, container, false);
		pager = (ViewPager) view.findViewById(R.id.pagerView);
		titleView = (TextView) view.findViewById(R.id.titleTextView);
		
		gestureDetector = new GestureDetectorCompat(getActivity(), new GalleryTapListener(this));
		
		pager.setOnTouchListener(new GalleryTouchListener(this));
		
		pager.setOnPageChangeListener(new GalleryPageListener(this));
		
		String id = getArguments().getString(ARG_ID);
		// A list saved by onSaveInstanceState skips the load request entirely.
		List<PhotoItem> items = (savedInstanceState == null) ? null : (List<PhotoItem>) savedInstanceState.getSerializable(ARG_ITEMS);
		if (items == null) {
			TheApp.getDataManager().submit(new GalleryItemsLoader(this, lock, this, id));
		} else {
			showItems(items);
		}
		return view;
	}
	
	/**
	 * The activity's low-profile flag is read before the event is posted: if it is on, the title
	 * is shown, otherwise it is hidden. The cast assumes the host is MainActivity.
	 */
	final void toggleChrome() {
		if (((MainActivity) getActivity()).isLowProfile()) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}
		EventBus.getDefault().post(new ImmersiveToggleEvent());
	}
	
	@Override
	public boolean hasOverlay() {
		return true;
	}
	
	@Override
	public boolean showsToolbar() {
		return false;
	}
	
	@Override
	public boolean hasCustomActionBar() {
		return true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a Serializable list can be saved; the ArrayList built by loadItems qualifies.
		if (this.items instanceof Serializable) {
			outState.putSerializable(ARG_ITEMS, (Serializable) this.items);
		}
	}
	
	@Override
	public void onStop() {
		// Posts the same toggle a tap would when the screen is left while low profile is on.
		if (((MainActivity) getActivity()).isLowProfile())
			EventBus.getDefault().post(new ImmersiveToggleEvent());
		super.onStop();
	}
}
