/*
 * Drives MainActivity's drawer and toolbar button, with the feed name preset to "Sample". setUp
 * waits until the home page and the drawer fragment's list and adapter exist, then caches the
 * drawer views. Each test changes page by clicking the list or the toolbar button, posting a
 * TaggedValue on the EventBus, or pressing back. It waits for the page type with runUntil and
 * calls settle before reading drawer or toolbar state. The toolbar image, compared by the resource
 * id the shadow recorded, tells the drawer icon at the root from the back arrow on deeper pages.
 */
package com.evvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvatro.android.fragments.GalleryFragment;
import com.evvatro.android.fragments.HomeFragment;
import com.evvatro.android.fragments.StoreTabletFragment;
import com.evvatro.android.model.TaggedValue;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 3: the drawer lists the nav menu and the feed entry and opens what is picked; the toolbar
 * button opens the drawer at the root and goes back deeper; back and orientation follow the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class NavigationDrawerTest {
    private AppHost host;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DrawerLayout drawer;
    private View drawerView;
    private ListView list;
    private ImageButton button;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Set before launch, so the drawer's last entry reads "Feed: Sample".
        AppPreferences.setFeedName(host.app, "Sample");
        controller = host.launch();
        activity = controller.get();
        // The drawer's list appears with its fragment, so menu() can return null or a list without
        // an adapter early on; waiting for both keeps the cached list from being null.
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof HomeFragment
                && menu() != null && menu().getAdapter() != null));
        drawer = activity.findViewById(R.id.drawer_layout);
        drawerView = activity.findViewById(R.id.navigation_drawer);
        list = menu();
        button = activity.findViewById(R.id.button);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        host.server.stop();
    }

    /**
     * Returns null until the drawer fragment is attached; the fragment's root view is cast
     * straight to the ListView.
     */
    private ListView menu() {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.navigation_drawer);
        return fragment == null ? null : (ListView) fragment.getView();
    }

    /**
     * Drawables are compared by the resource id the shadow recorded when each was created, not by
     * instance.
     */
    private int toolbarImage() {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void drawerListsTheMenuAndOpensThePickedPage() {
        ListAdapter adapter = list.getAdapter();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(adapter.getItem(i));
        assertEquals(Arrays.asList("Home", "Store", "Gallery", "Magazine", "Trailer", "Share to unlock",
                "Feed: Sample"), names);

        assertFalse(drawer.isDrawerOpen(drawerView));
        assertEquals(R.drawable.toolbar_drawer_no_shadows, toolbarImage());
        button.performClick();
        // Settling first lets the drawer's open state be read after its pending work has run.
        AppHost.settle(activity);
        assertTrue(drawer.isDrawerOpen(drawerView));

        // Position 1 is "Store" in the list asserted above.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof StoreTabletFragment));
        AppHost.settle(activity);
        assertFalse(drawer.isDrawerOpen(drawerView));
        assertEquals(R.drawable.toolbar_drawer_arrow, toolbarImage());

        // On a deeper page the same button goes back instead of opening the drawer, so the drawer
        // stays closed and the root icon returns.
        button.performClick();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof HomeFragment));
        AppHost.settle(activity);
        assertFalse(drawer.isDrawerOpen(drawerView));
        assertEquals(R.drawable.toolbar_drawer_no_shadows, toolbarImage());
    }

    @Test
    public void recreatedActivityKeepsTheBackArrowAndItsDrawer() {
        EventBus.getDefault().post(new TaggedValue("store", false));
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof StoreTabletFragment));
        // Recreation replaces the activity and all its views, so activity and button are fetched
        // again; the back arrow must survive the recreation.
        controller.recreate();
        activity = controller.get();
        button = activity.findViewById(R.id.button);
        assertEquals(R.drawable.toolbar_drawer_arrow, toolbarImage());

        button.performClick();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof HomeFragment));
        // Back at home the button opens the drawer again; the drawer is looked up on the new
        // activity, since the cached views belong to the destroyed one.
        button.performClick();
        AppHost.settle(activity);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout))
                .isDrawerOpen(activity.findViewById(R.id.navigation_drawer)));
    }

    @Test
    public void backRestoresTheParentPagesOrientationAndToolbar() {
        // Home asks for landscape; the gallery switches to sensor orientation and hides the
        // toolbar button, and back restores both.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        EventBus.getDefault().post(new TaggedValue("gallery"));
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof GalleryFragment));
        AppHost.settle(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertFalse(button.isShown());

        activity.onBackPressed();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof HomeFragment));
        AppHost.settle(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(button.isShown());
    }
}
