package com.evvatro.android.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvatro.android.AppPreferences;
import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.content.EntryRequest;
import com.evvatro.android.json.NavMenuModule;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {
    /**
     * Argument keys are prefixed with the class name to avoid clashes in the shared Bundle.
     */
    private static final String ARG_NAV_MODULE_ID = NavigationDrawerFragment.class.getName() + ".navModuleId";
    private static final String ARG_DRAWER_LAYOUT_ID = NavigationDrawerFragment.class.getName() + ".drawerLayoutId";
    private static final String ARG_FEED_NAME = NavigationDrawerFragment.class.getName() + ".feedName";

    /**
     * Token shared by all data requests from this fragment; onDestroyView cancels them by it so
     * callbacks do not touch a dead view.
     */
    private final Object lock = new Object();

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;

    /**
     * Nav drawer toggle (hamburger) listener.
     */
    ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;

    ListView navList;

    private View drawerContainer;

    /**
     * Restored from saved state in onCreate and written back in onSaveInstanceState.
     */
    int selectedPosition = 0;
    private boolean fromSavedState;
    boolean userLearnedDrawer;
    NavMenuAdapter navAdapter;

    /**
     * feedName is optional; when present the menu gets an extra feed entry at the end.
     */
    public static NavigationDrawerFragment newInstance(String navModuleId,
                                                       int drawerLayoutResourceId, String feedName) {
        NavigationDrawerFragment fragment = new NavigationDrawerFragment();
        Bundle arg = new Bundle();
        arg.putString(ARG_NAV_MODULE_ID, navModuleId);
        arg.putInt(ARG_DRAWER_LAYOUT_ID, drawerLayoutResourceId);

        // A null feed name is left out of the Bundle, so later reads yield null.
        if (feedName != null) {
            arg.putString(ARG_FEED_NAME, feedName);
        }

        fragment.setArguments(arg);
        return fragment;
    }

    public NavigationDrawerFragment() {
    }

    /**
     * Every step is null-guarded because this can run before the view, drawer or activity exist;
     * navAdapter itself is not guarded and must be loaded before the activity is attached.
     */
    final void selectItem(int position) {
        selectedPosition = position;
        if (navList != null) {
            navList.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerContainer);
        }
        if (callbacks != null) {
            NavMenuModule.Item item = navAdapter.getNavItem(position);
            callbacks.openFeed(item.getDestination());
        }
    }

    /**
     * Sets up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    private void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The drawer container is this fragment's own view in the activity layout, found by the
        // fragment id.
        drawerContainer = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // ActionBarDrawerToggle ties together the proper interactions between the navigation drawer
        // and the action bar app icon.
        drawerToggle = new NavDrawerToggle(this, getActivity(), this.drawerLayout,
                R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        if (!userLearnedDrawer && !fromSavedState) {
            this.drawerLayout.openDrawer(drawerContainer);
        }

        // Posted so the toggle syncs after the layout has restored its open or closed state.
        this.drawerLayout.post(new DrawerToggleSyncTask(this));

        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    private ActionBar getActionBar() {
        return getActivity().getActionBar();
    }

    public boolean isDrawerOpen() {
        // False before setUp has run rather than throwing.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerContainer);
    }

    public void openDrawer() {
        // Unlike isDrawerOpen, this assumes setUp has already run.
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);

        // Drawer setup happens only when a positive layout id was passed; otherwise the fragment
        // works as a plain list with no drawer.
        Bundle bundle = getArguments();
        int drawerLayoutId = 0;
        if (bundle != null) {
            drawerLayoutId = bundle.getInt(ARG_DRAWER_LAYOUT_ID, 0);
        }

        if (drawerLayoutId > 0) {
            setUp(getId(), (DrawerLayout) getActivity().findViewById(drawerLayoutId));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            // Rethrown with a clearer message so a host activity missing the interface fails at
            // attach time.
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component, if there is a drawer.
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to true when the preference is missing, so the drawer is not auto-opened on
        // first launch.
        userLearnedDrawer = preferences.getBoolean("navigation_drawer_learned_v1", true);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedState = true;
        }

        // Bounds check keeps a restored position from going past the current item count.
        if (navAdapter != null && selectedPosition < navAdapter.getCount()) {
            // Select the initial item.
            selectItem(selectedPosition);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar. See also
        // setupActionBar, which controls the top-left area of the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(com.evvatro.android.R.menu.main, menu);
            setupActionBar();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        navList = (ListView) inflater.inflate(
                R.layout.fragment_navigation_drawer,
                container, false);
        navList.setOnItemClickListener(new NavItemClickListener(this));

        Bundle bundle = getArguments();
        // Both values are null when no arguments were given.
        String navModuleId = bundle == null ? null : bundle.getString(ARG_NAV_MODULE_ID, null);
        String feedName = bundle == null ? null : bundle.getString(ARG_FEED_NAME, null);

        // The module id only gates the request; the id sent comes from AppPreferences.
        if (navModuleId != null) {
            TheApp.getDataManager().submit(new EntryRequest<NavMenuModule>(lock,
                    AppPreferences.getNavModuleId(getActivity()), new NavMenuLoadCallback(this, feedName)));
        }

        return navList;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending menu loads before the view goes away, so NavMenuLoadCallback does not
        // set an adapter on a discarded list.
        TheApp.getDataManager().cancelRequests(lock);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so selectItem does not call into a detached activity.
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle, when there is a drawer, gets first chance at the event so the home icon opens
        // or closes the drawer.
        return (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }
}
