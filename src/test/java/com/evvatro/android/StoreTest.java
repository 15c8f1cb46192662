/*
 * Opens the store page on a landscape tablet-sized screen and checks its images, its row sizing
 * and where each product leads when tapped. Each test starts from setUp. It launches MainActivity
 * through AppHost, waits for the home page, then posts a TaggedValue on the default EventBus to
 * reach StoreTabletFragment, and keeps the product list in a field. The helpers build on each
 * other: product finds a row by its title, shown drags the list until that row is attached, and
 * tap clicks it and returns the activity it started.
 */
package com.evvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvatro.android.fragments.GalleryFragment;
import com.evvatro.android.fragments.HomeFragment;
import com.evvatro.android.fragments.StoreTabletFragment;
import com.evvatro.android.home.StoreListAdapter;
import com.evvatro.android.model.TaggedValue;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The store page (StoreTabletFragment, StoreListAdapter) on the sample feed's store, opened
 * through MainActivity; its products are tapped on their views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StoreTest {
    private AppHost host;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Assigned inside setUp's wait condition, so it holds the list only once that condition has
     * passed; every helper scans its current children.
     */
    private ViewGroup products;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        controller = host.launch();
        activity = controller.get();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof HomeFragment));
        // Posted only after the home page is up; the wait below then needs both the store page and
        // at least one laid-out product row.
        EventBus.getDefault().post(new TaggedValue("store", false));
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof StoreTabletFragment
                && (products = (ViewGroup) activity.findViewById(R.id.store_module_products_list)).getChildCount() > 0));
    }

    @After
    public void tearDown() {
        // Takes the activity down through its lifecycle before the host's server is stopped.
        controller.pause().stop().destroy();
        host.server.stop();
    }

    /** The product's view in the list, if it is shown. */
    private View product(String name) {
        // Only attached children are searched, so a product scrolled out of view gives null just
        // as an unknown name does.
        for (int i = 0; i < products.getChildCount(); i++) {
            View item = products.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.store_list_item_title)).getText().toString()))
                return item;
        }
        return null;
    }

    @Test
    public void showsBackgroundHeroAndProducts() {
        assertTrue(host.runUntil(() -> AppHost.bitmapOf(activity.findViewById(R.id.store_module_background_image)) != null
                && AppHost.bitmapOf(activity.findViewById(R.id.store_module_hero_image)) != null));
        // Each name is dragged into view first, because a row's thumbnail can only be checked once
        // the row is attached.
        for (String name : new String[] {"Poster", "Promo code", "Soundtrack", "Photos"}) {
            View item = shown(name);
            assertTrue(name, host.runUntil(() -> AppHost.bitmapOf(item.findViewById(R.id.store_list_item_thumb)) != null));
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-xhdpi")
    public void rowsTakeTheirTitleSizeInPixelsAndAReusedRowIsMeasuredAgain() {
        StoreListAdapter adapter = (StoreListAdapter) ((AdapterView<?>) products).getAdapter();
        // A row fixed to product 0's recorded size, reused for product 1 with none recorded yet.
        int[] sizes = adapter.getImageSizes();
        sizes[0] = 170;
        sizes[1] = 110;
        sizes[2] = sizes[3] = 0;
        // The row built for product 0 is passed back as convertView for product 1, so the asserts
        // below check that the thumb ends with wrap width and full height, whatever product 0 left
        // on it.
        View row = adapter.getItemView(1, adapter.getItemView(0, null, products), products);
        ViewGroup.LayoutParams thumb = row.findViewById(R.id.store_list_item_thumb).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, thumb.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, thumb.height);
        // Runs at xhdpi because at mdpi one dp is one pixel and a unit mix-up would pass; a 16 dp
        // size is 32 px here, and setting 32 again as a dp or sp size would give 64.
        assertEquals(activity.getResources().getDimension(R.dimen.store_list_item_title_size),
                ((TextView) row.findViewById(R.id.store_list_item_title)).getTextSize(), 0.01f);
    }

    /**
     * The product's view, once the list is dragged left, then back right, until it is shown: how
     * wide each image makes its product depends on whether the hero image above the list came
     * first.
     */
    private View shown(String name) {
        // Up to eight drags: for i = 0..3 each move step is a quarter of the width to the left,
        // and for i = 4..7 the same to the right; a 1200-pixel list gives -300 then +300, and the
        // loop stops as soon as the product is attached.
        for (int i = 0; i < 8 && product(name) == null; i++) {
            drag(i < 4 ? -products.getWidth() / 4 : products.getWidth() / 4);
            // The condition is already true, so this call only gives the host a pass at queued
            // work, letting the relayout land before the next lookup.
            host.runUntil(() -> true);
        }
        return product(name);
    }

    private Intent tap(String name) {
        shown(name).performClick();
        host.runUntil(() -> true);
        // Null when the tap started no activity, as with a product that shows a message instead.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void drag(int step) {
        long t = SystemClock.uptimeMillis();
        int x = products.getWidth() / 2;
        int y = products.getHeight() / 2;
        // All four events share down time t; each move goes one step further, and the up repeats
        // the last move's time and place so that release adds no motion.
        products.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        products.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + step, y, 0));
        products.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + 2 * step, y, 0));
        products.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 2 * step, y, 0));
    }

    @Test
    public void productsRouteByKind() {
        String page = host.server.url("page.html");

        Intent custom = tap("Poster");
        assertEquals(DialogActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals(page, custom.getStringExtra(DialogActivity.URL_EXTRA));
        // Each boolean extra is read with the opposite of the expected value as its default, so an
        // extra that is missing fails just as a wrong one does.
        assertTrue(custom.getBooleanExtra(DialogActivity.TRAP_LINKS_EXTRA, false));
        assertFalse(custom.getBooleanExtra(DialogActivity.SEND_DEVICE_INFO_EXTRA, true));
        assertFalse(custom.getBooleanExtra(DialogActivity.CLOSE_ON_PLAY_LINK_EXTRA, true));

        Intent promo = tap("Promo code");
        assertEquals(DialogActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals(page, promo.getStringExtra(DialogActivity.URL_EXTRA));
        assertTrue(promo.getBooleanExtra(DialogActivity.SEND_DEVICE_INFO_EXTRA, false));
        assertTrue(promo.getBooleanExtra(DialogActivity.CLOSE_ON_PLAY_LINK_EXTRA, false));
        assertFalse(promo.getBooleanExtra(DialogActivity.TRAP_LINKS_EXTRA, true));

        // Registered before Soundtrack is tapped, since that product is expected to open MARKET as
        // a view intent.
        NavigationTest.installStore(activity, NavigationTest.MARKET);
        Intent play = tap("Soundtrack");
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(NavigationTest.MARKET, play.getDataString());

        // Coming soon starts nothing and shows the error toast instead.
        assertNull(tap("Coming soon"));
        assertEquals("Oops, something went wrong", ShadowToast.getTextOfLatestToast());

        tap("Photos");
        // Photos changes the page within MainActivity rather than starting an activity, so the
        // test waits for the gallery page.
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof GalleryFragment));
    }
}
