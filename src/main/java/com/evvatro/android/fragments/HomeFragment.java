/*
 * Home screen. It loads a HomeModule by content id, or reuses one saved in the instance state. It
 * then fills a top pager of summary modules, through the CarouselFragment base's setPagerAdapter,
 * and a horizontal list of carousel items. A page indicator appears only when there is more than
 * one top module, and it stays in step both ways through onPageSelected and HomeIndicatorCallback.
 * Page changes set the title and the action icon; a click on either posts the current module's
 * destination on the event bus. The module, the carousel image sizes and the list scroll state
 * survive recreation through onCreate and onSaveInstanceState.
 */
package com.evvatro.android.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvatro.android.MainActivity;
import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.content.ContentEntry;
import com.evvatro.android.content.EntryRequest;
import com.evvatro.android.content.ResultCallback;
import com.evvatro.android.model.TaggedValue;
import com.evvatro.android.home.HomeCarouselItem;
import com.evvatro.android.home.CarouselPagerAdapter;
import com.evvatro.android.home.HomeCarouselAdapter;
import com.evvatro.android.home.PageIndicatorController;
import com.evvatro.android.json.CarouselItem;
import com.evvatro.android.json.GenericSummaryModule;
import com.evvatro.android.json.HomeModule;
import com.evvatro.android.json.SummaryModule;
import com.evvatro.android.views.NetworkImageView;

import de.greenrobot.event.EventBus;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends CarouselFragment implements View.OnClickListener {
	
	/**
	 * The class-name prefixes keep these Bundle keys distinct from other fragments' keys.
	 */
	private static final String ARG_ID = HomeFragment.class.getName() + ".id";
	private static final String MODULE_KEY = HomeFragment.class.getName() + ".module";
	private static final String SIZES_KEY = HomeFragment.class.getName() + ".sizes";
	private static final String LIST_STATE_KEY = HomeFragment.class.getName() + ".listState";

	public static HomeFragment newInstance(String id) {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ID, id);
		fragment.setArguments(args);
		return fragment;
	}

	
	HListView modulesView;
	private PageIndicatorController indicatorHelper;
	private String contentId;
	private HomeModule homeModule;
	private HomeCarouselAdapter carouselAdapter;
	private ViewGroup indicatorPanel;
	private TextView titleView;
	private NetworkImageView actionIcon;
	/**
	 * Image sizes restored from a saved state and handed to the carousel adapter; null on a first
	 * load.
	 */
	private int[] sizes;
	/**
	 * Scroll state of the carousel list. It is captured when the view is torn down or restored
	 * from a saved state, and onResume consumes it once.
	 */
	private Parcelable listState;
	/**
	 * Identity tag for this fragment's data requests, so onDestroyView can cancel them all in one
	 * call.
	 */
	private final Object lock = new Object();

	
	/**
	 * The module is stored first, so clicks, page changes and saving can use it; the views are
	 * built only while an activity is attached. With one top module or none the indicator is
	 * hidden and indicatorHelper is left as it was.
	 */
	private void showModule(HomeModule module) {
		this.homeModule = module;
		Activity activity = getActivity();
		if (activity != null) {
	        if (module.getTopModules().size() > 1) {
	            indicatorPanel.setVisibility(View.VISIBLE);
	            indicatorHelper = new PageIndicatorController(activity, indicatorPanel, module.getTopModules());
	            indicatorHelper.setListener(new HomeIndicatorCallback(this));
	        }
	        else {
	            indicatorPanel.setVisibility(View.GONE);
	        }
	        carouselAdapter = new HomeCarouselAdapter(activity, buildCarouselItems(module), sizes);
	        modulesView.setAdapter(carouselAdapter);
	        setPagerAdapter(new CarouselPagerAdapter(activity.getLayoutInflater(), module.getTopModules()));
		}
    }
	
	/**
	 * Maps each non-null carousel entry to a HomeCarouselItem. A null destination or name becomes
	 * an empty string, and the image URL is copied as is. The carousel is read only when the top
	 * module list is non-empty; otherwise, including when that list is null, the result is an
	 * empty array. Example: a carousel of [A, null, B] gives two items.
	 */
	private HomeCarouselItem[] buildCarouselItems(HomeModule homeModule) {
	    HomeCarouselItem[] modulesDisplay = null;
        if (homeModule.getTopModules() != null && !homeModule.getTopModules().isEmpty()) {
        	ArrayList<HomeCarouselItem> items = new ArrayList<HomeCarouselItem>(homeModule.getTopModules().size());
            for (CarouselItem item : homeModule.getCarousel()) {
                if (item != null) {
                    HomeCarouselItem entry = new HomeCarouselItem();
                    entry.url = item.getDestination() == null ? "" : item.getDestination();
                    entry.title = item.getName() == null ? "" : item.getName();
                    entry.imageUrl = item.getImage();
                    items.add(entry);
                }
            }
            modulesDisplay = items.toArray(new HomeCarouselItem[items.size()]);
        } else {
            modulesDisplay = new HomeCarouselItem[0];
        }
        return modulesDisplay;
    }

	@Override
	public String getTitle() {
		return "Home";
	}

    @Override
    protected void onPageSelected(int page) {
        if (indicatorHelper != null)
            indicatorHelper.selectPage(page);
        SummaryModule module = homeModule.getTopModules().get(page);
        titleView.setText(module == null ? "" : module.getDescription());
        String imageUrl = module == null ? null : module.getSmallImage();
        if (imageUrl == null) {
            actionIcon.setVisibility(View.GONE);
        } else {
            actionIcon.setImageUrl(imageUrl, TheApp.getImageLoader());
            actionIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The position is bounds-checked against the top modules, so a click before loading or
        // with a stale position does nothing. With three modules, position 3 or -1 posts no event.
        int currentPage = getCurrentPosition();
        List<GenericSummaryModule> modules = (homeModule == null ? null : homeModule.getTopModules());
        GenericSummaryModule currentModule = ((modules != null && currentPage >= 0 && currentPage < modules.size()) ? modules
                .get(currentPage) : null);
        if (currentModule != null)
            EventBus.getDefault().post(new TaggedValue(currentModule.getDestination(), false));
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	Bundle args = getArguments();
    	contentId = args == null ? null : args.getString(ARG_ID);
    	if (savedInstanceState != null) {
    		listState = savedInstanceState.getParcelable(LIST_STATE_KEY);
    		homeModule = (HomeModule) savedInstanceState.getSerializable(MODULE_KEY);
    		sizes = savedInstanceState.getIntArray(SIZES_KEY);
    	}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
        this.modulesView = (HListView) view.findViewById(R.id.home_modules);
        ViewGroup carouselContainer = (ViewGroup) view.findViewById(R.id.home_carousel);
        ((MainActivity) getActivity()).carouselTop = carouselContainer.getTop();

        this.indicatorPanel = (ViewGroup) view.findViewById(R.id.home_carousel_page_indicator_panel);
        this.titleView = (TextView) view.findViewById(R.id.home_carousel_page_title);
        this.titleView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "BankGothicPro-Bold.otf"));
        this.actionIcon = (NetworkImageView) view.findViewById(R.id.home_carousel_page_action_icon);

        Activity activity = getActivity();
        Resources res = activity.getResources();
        this.titleView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "BankGothicPro-Bold.otf"));
        this.titleView.setOnClickListener(this);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.home_carousel_page_tile_textSize));
        this.titleView.setShadowLayer(
                res.getDimension(R.dimen.home_carousel_page_title_shadow_radius),
                res.getDimension(R.dimen.home_carousel_page_title_shadow_dx),
                res.getDimension(R.dimen.home_carousel_page_title_shadow_dy),
                res.getColor(R.color.home_carousel_page_title_shadow_color));
        this.actionIcon.setOnClickListener(this);

        // The base class's pager view is built and added before showModule runs below, because
        // showModule sets the pager adapter through the base class.
        View carouselView = super.onCreateView(inflater, carouselContainer, savedInstanceState);
        assert carouselView != null;
        carouselContainer.addView(carouselView);
        
        // A module restored in onCreate takes priority; otherwise one is fetched, and a result
        // with no data is ignored. With neither, the view stays empty.
        if (homeModule != null) {
        	showModule(homeModule);
        }
        else if (contentId != null) {
        	// The request is tagged with lock so that onDestroyView can cancel it.
        	TheApp.getDataManager().submit(new EntryRequest(lock, contentId, new ResultCallback<ContentEntry<HomeModule>>() {
    			
    			@Override
    			public void onResult(ContentEntry<HomeModule> result) {
    				if (result != null && result.getData() != null) {
    					showModule(result.getData());
    				}
    			}
    		}));
        }
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		// Captured here because the list view goes away with the fragment's view, while the
		// fragment itself can survive and later build a new view.
		listState = (modulesView == null) ? null : modulesView.onSaveInstanceState();
		TheApp.getDataManager().cancelRequests(lock);
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The field is cleared before use so the state is applied at most once. It is handed to
		// ListStateRestorer, which is registered for the list's next layout.
		if (listState != null) {
			Parcelable state = listState;
			listState = null;
			modulesView.addOnLayoutChangeListener(new ListStateRestorer(this, state));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each value is written only when present; onCreate reads them back under the same keys.
		Parcelable state = (modulesView == null) ? null : modulesView.onSaveInstanceState();
		if (state != null)
			outState.putParcelable(LIST_STATE_KEY, state);
		if (homeModule != null)
			outState.putSerializable(MODULE_KEY, homeModule);
		// The sizes are taken from the live adapter, not from the field restored in onCreate.
		int[] sizes = (carouselAdapter == null) ? null : carouselAdapter.getImageSizes();
		if (sizes != null)
			outState.putIntArray(SIZES_KEY, sizes);
	}
	
}
