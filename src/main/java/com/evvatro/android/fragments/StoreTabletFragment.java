/*
 * Shows one store module, chosen by the id given to newInstance, as a horizontal product list over
 * a background image, with an optional hero banner. onCreateView binds a module that was kept or
 * restored; otherwise it submits an EntryRequest tagged with lock, and the result arrives in
 * onResult. bindModule builds the StoreListAdapter, loads the images and sets the layout weights
 * and margins. The list state, the image sizes and the module go into the instance state and come
 * back in onCreate. On resume, a kept list state is handed to a ListStateRestoreListener that
 * listens for layout changes. While the view exists the fragment is registered on the EventBus and
 * opens DialogActivity for each DialogEvent.
 */
package com.evvatro.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvatro.android.DialogActivity;
import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.content.ContentEntry;
import com.evvatro.android.content.EntryRequest;
import com.evvatro.android.content.ResultCallback;
import com.evvatro.android.model.DialogEvent;
import com.evvatro.android.home.StoreListAdapter;
import com.evvatro.android.json.StoreModule;
import com.evvatro.android.views.NetworkImageView;
import de.greenrobot.event.EventBus;
import it.sephiroth.android.library.widget.HListView;

public class StoreTabletFragment extends ContentFragment implements ResultCallback<ContentEntry<StoreModule>>
{
    /**
     * Keys used by onSaveInstanceState and onCreate; ID_KEY belongs to the arguments bundle
     * instead.
     */
    private static final String LIST_STATE_KEY = StoreTabletFragment.class.getName()+".listState";
    private static final String SIZES_KEY = StoreTabletFragment.class.getName()+".sizes";
    private static final String DATA_KEY =  StoreTabletFragment.class.getName()+".data";
    private static final String ID_KEY = StoreTabletFragment.class.getName()+".id";
    
    public static StoreTabletFragment newInstance(String id)
    {
        StoreTabletFragment result = new StoreTabletFragment();
        Bundle args = new Bundle();
        args.putString(ID_KEY, id);
        result.setArguments(args);
        
        return result;
    } // end newInstance
    
    private String storeId;
    /**
     * Tag for the data request, so onDestroyView can cancel it if no module has arrived yet.
     */
    private final Object lock = new Object();
    
    private FrameLayout topSpace;
    HListView productsList;
    private FrameLayout bottomSpace;
    private NetworkImageView heroImage;
    private NetworkImageView backgroundImage;
    
    private View rootView;   
    
    private StoreModule module;
    private Parcelable listState;
    /**
     * Image sizes restored in onCreate and passed to the next StoreListAdapter, so a rotation can
     * reuse them.
     */
    private int[] sizes;
    private StoreListAdapter adapter;
    
    @Override
    public String getTitle()
    {
        return "Store Tablet";
    } // end getTitle
    
    /**
     * Sets the LinearLayout weights of the top spacer, the product list and the bottom spacer,
     * plus the list's top and bottom margins in pixels, truncated to int. A view without
     * LinearLayout params gets new WRAP_CONTENT params. Otherwise its params are edited in place
     * and requestLayout is called, because changing the params object alone does not start a new
     * layout.
     */
    private void applyWeights(float topSpaceWeight, float listSpaceWeight, float bottomSpaceWeight,
            float topMargin, float bottomMargin)
    {
        ViewGroup.LayoutParams layout = topSpace.getLayoutParams();
        if(!(layout instanceof LinearLayout.LayoutParams))
        {
            layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT, topSpaceWeight);               
            topSpace.setLayoutParams(layout);
        }
        else
        {
            ((LinearLayout.LayoutParams)layout).weight = topSpaceWeight;
            topSpace.requestLayout();
        } // end if
        
        layout = productsList.getLayoutParams();
        if(!(layout instanceof LinearLayout.LayoutParams))
        {
            layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT, listSpaceWeight);
            ((LinearLayout.LayoutParams)layout).setMargins(0, (int)topMargin, 0, (int)bottomMargin);
            productsList.setLayoutParams(layout);
        }
        else
        {
            ((LinearLayout.LayoutParams)layout).weight = listSpaceWeight;
            ((LinearLayout.LayoutParams)layout).setMargins(0, (int)topMargin, 0, (int)bottomMargin);
            productsList.requestLayout();
        } // end if

        layout = bottomSpace.getLayoutParams();
        if(!(layout instanceof LinearLayout.LayoutParams))
        {
            layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT, bottomSpaceWeight);
            bottomSpace.setLayoutParams(layout);
        }
        else
        {
            ((LinearLayout.LayoutParams)layout).weight = bottomSpaceWeight;
            bottomSpace.requestLayout();
        } // end if
    } // end applyWeights
    
    private void applyHeroMargins(Resources res)
    {
        // With a hero banner the spacers get no weight, and the list's position comes from the
        // hero margin dimensions.
        applyWeights(0f, 0.5f, 0f,
                res.getDimensionPixelSize(R.dimen.store_module_product_list_margin_top_hero),
                res.getDimensionPixelSize(R.dimen.store_module_product_list_margin_bottom_hero));
    } // end applyHeroMargins
    
    /**
     * Needs an attached activity for resources; without one it returns before storing the module.
     * It runs from both onResult and onCreateView, so the views must already be found.
     */
    private void bindModule(StoreModule module)
    {
        Activity act = getActivity();
        if(act == null)
            return;
        
        Resources res = act.getResources();
        
        this.module = module;
        
        adapter = new StoreListAdapter(rootView.getContext(), module, sizes);
        productsList.setAdapter(adapter);
        
        String uri = module.getBackgroundImage();
        if(uri != null)
        {
            backgroundImage.setImageUrl(uri, TheApp.getImageLoader());
        }
        else
        {
            backgroundImage.setBackgroundColor(Color.BLACK);
        } // end if   
        
        uri = module.getHeroBannerImage();
        if(uri != null)
        {
            heroImage.setImageUrl(uri, TheApp.getImageLoader());
            applyHeroMargins(res);
        }
        else
        {
            // margin/weight regions are dependent on whether the hero banner is present
            heroImage.setVisibility(View.GONE);
            // The weights 0.23, 0.65 and 0.12 sum to 1. If these are the only weighted children,
            // the list gets 65% of the space, with 23% above it and 12% below.
            applyWeights(0.23f, 0.65f, 0.12f, 0f, 0f);
        } // end if
    } // end bindModule
    
    @Override
    public void onResult(ContentEntry<StoreModule> entry)
    {
        // A null entry or an entry without data leaves the view as it is, and nothing is requested
        // again here.
        if(entry == null || entry.getData() == null)
            return;
        
        bindModule(entry.getData());
    } // end onResult
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        
        
        Bundle args = getArguments();
        // Without arguments storeId stays null, and that null is still passed to the request.
        storeId = args == null ? null : args.getString(ID_KEY);
        
        if(savedInstanceState != null)
        {
            listState = savedInstanceState.getParcelable(LIST_STATE_KEY);
            sizes = savedInstanceState.getIntArray(SIZES_KEY);
            // A restored module makes onCreateView bind it directly instead of requesting it
            // again.
            module = (StoreModule)savedInstanceState.getSerializable(DATA_KEY);
        } // end if
    } // end onCreate
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // register to get events
        EventBus.getDefault().register(this);
        
        rootView = inflater.inflate(R.layout.fragment_store_tablet, container, false);
        
        productsList = (HListView) rootView.findViewById(R.id.store_module_products_list);
        backgroundImage = (NetworkImageView) rootView.findViewById(R.id.store_module_background_image);
        heroImage = (NetworkImageView) rootView.findViewById(R.id.store_module_hero_image);
        topSpace = (FrameLayout) rootView.findViewById(R.id.store_module_top_list_space_view);
        bottomSpace = (FrameLayout) rootView.findViewById(R.id.store_module_bottom_list_space_view);
        
        // Both paths end in bindModule; the request calls back into onResult because this fragment
        // is passed as its callback.
        if(module == null)
        {
            // no data loaded yet
            TheApp.getDataManager().submit(new EntryRequest<StoreModule>(lock, storeId, this));
        }
        else
        {
            // data kept from a previous view
            bindModule(module);
        } // end if
        
        return rootView;
    } // end onCreateView
    
    @Override
    public void onDestroyView()
    {
        // don't listen to events anymore
        EventBus.getDefault().unregister(this);
        
        // keep the list state so it can be restored when the view is created again
        listState = productsList == null ? null : productsList.onSaveInstanceState();
        
        // Requests are matched for cancelling by the lock tag given when they were submitted.
        if(module == null)
        {
            // cancel a pending request
            TheApp.getDataManager().cancelRequests(lock);
        } // end if
        
        // done with the view
        super.onDestroyView();
    } // end onDestroyView
    
    /**
     * EventBus calls this on the main thread for each posted DialogEvent while the view exists.
     * The event's URL and flags are passed to DialogActivity, which is started with request code
     * 1.
     */
    public void onEventMainThread(DialogEvent event) {
        startActivityForResult(new Intent(getActivity(), DialogActivity.class)
                .putExtra(DialogActivity.URL_EXTRA, event.getUrl())
                .putExtra(DialogActivity.CLOSE_ON_PLAY_LINK_EXTRA, event.getCloseOnPlayLink())
                .putExtra(DialogActivity.SEND_DEVICE_INFO_EXTRA, event.getSendDeviceInfo())
                .putExtra(DialogActivity.TRAP_LINKS_EXTRA, event.getTrapLinks()), 1);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    } // end onPause
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        if(listState != null)
        {
            // The field is cleared before use so the state is applied only once; the listener gets
            // the copy.
            final Parcelable copy = listState;
            listState = null;
            
            productsList.addOnLayoutChangeListener(new ListStateRestoreListener(this, copy));
        } // end if
    } // end onResume
        
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // allow fragment to save off any automatic data
        super.onSaveInstanceState(outState);
        
        // save the current position in the list
        Parcelable savedState = productsList.onSaveInstanceState();
        if(savedState != null)
            outState.putParcelable(LIST_STATE_KEY, savedState);
        
        // save sizes for screen rotations       
        int[] sizes = adapter == null ? null : adapter.getImageSizes();
        if(sizes != null)
            outState.putIntArray(SIZES_KEY, sizes);
        // The module is stored as a Serializable so onCreate can cast it back.
        if(module != null)
            outState.putSerializable(DATA_KEY, module);
    } // end onSaveInstanceState
} // end StoreTabletFragment
