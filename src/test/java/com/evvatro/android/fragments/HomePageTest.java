/*
 * Drives the home page of MainActivity on a landscape screen: the horizontal list of module items,
 * the module title and action icon, and the vertical pager of the three top modules with its page
 * indicators. setUp waits until the home page has filled its title, then keeps the HomeFragment;
 * the tests read its current position and find views by id. assertModule ties a module index to
 * its page image, description, indicator title and to which indicator circle is drawn in the
 * selected colour. Drags go through swipe; both swipe and indicator taps idle the main looper for
 * a second so that page changes settle before the asserts.
 */
package com.evvatro.android.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvatro.android.AppHost;
import com.evvatro.android.MainActivity;
import com.evvatro.android.R;
import com.evvatro.android.home.HomeCarouselAdapter;
import com.evvatro.android.views.HListCarouselView;
import com.evvatro.android.views.VerticalViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 2, the home page on the sample feed: the item carousel, the module title and action icon,
 * and the looping vertical carousel of the three top modules (issue 6).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomePageTest {
    /**
     * Index i is module i of the pager; assertModule expects TITLES[i] in the indicator title and
     * DESCRIPTIONS[i] in the page title, and uses this array's length as the number of indicators.
     */
    private static final String[] TITLES = {"Store", "Gallery", "Share to unlock"};
    private static final String[] DESCRIPTIONS = {"Posters, soundtrack and promo codes",
            "Photos from the set", "Share the film and unlock extras"};

    private AppHost host;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        controller = host.launch();
        activity = controller.get();
        // A non-empty page title means the modules have been bound, not just that the fragment is
        // attached.
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof HomeFragment
                && text(R.id.home_carousel_page_title).length() > 0));
        home = (HomeFragment) AppHost.page(activity);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        host.server.stop();
    }

    @Test
    public void carouselItemsShowImagesLoopAndOpenTheirDestination() {
        ViewGroup list = activity.findViewById(R.id.home_modules);
        // Titles are read only once every attached item has its thumbnail, so the list is fully
        // laid out.
        assertTrue(host.runUntil(() -> allImagesShown(list)));
        assertEquals(Arrays.asList("Gallery", "Magazine", "Trailer", "360 video", "Store",
                "Share to unlock", "Web page", "Get the app"), itemTitles(list));
        // Eight 180 px items don't all fit 1280 px whole: the list loops, so a drag to the right
        // brings the last item in before the first.
        assertTrue(((AdapterView<?>) list).getAdapter().getCount() > 8);
        // A 180-pixel drag to the right at y 60 shifts the list by one item, so Get the app, which
        // comes before Gallery in the loop, becomes child 0.
        swipe(list, 200, 60, 380, 60);
        assertEquals(Arrays.asList("Get the app", "Gallery"), itemTitles(list).subList(0, 2));

        // Child 1 is now Gallery, so tapping it must reach GalleryFragment.
        list.getChildAt(1).performClick();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof GalleryFragment));
    }

    @Test
    public void itemCarouselFollowsItsSizeAndReusedRowsTheirItem() {
        HListCarouselView list = activity.findViewById(R.id.home_modules);
        HomeCarouselAdapter adapter = (HomeCarouselAdapter) list.getAdapter();
        // At the 1280-pixel width the eight items don't all fit, so the adapter loops.
        assertTrue(adapter.isLooping());
        // Widened so that all eight 180 px items fit, the list stops looping.
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + 8 * 180 + 20, list.getBottom());
        // 1460 pixels holds 1440 for the eight items with 20 to spare, so the count drops from
        // more than eight to exactly eight.
        assertEquals(8, adapter.getCount());

        // A row fixed to item 0's recorded size, reused for item 1 with none recorded yet.
        int[] sizes = adapter.getImageSizes();
        sizes[0] = 170;
        sizes[1] = 110;
        sizes[2] = sizes[3] = 0;
        // The row made for item 0 is handed back as convertView for item 1; unlike a store row,
        // the carousel thumb must end up filling its row in both directions.
        View thumb = adapter.getItemView(1, adapter.getItemView(0, null, list), list)
                .findViewById(R.id.home_carousel_item_thumb);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, thumb.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, thumb.getLayoutParams().height);
    }

    @Test
    public void moduleTitleAndActionIconOpenTheModulesDestination() {
        ImageView icon = activity.findViewById(R.id.home_carousel_page_action_icon);
        // Waits for the icon to be visible and to have its image before tapping, since the
        // module's data arrives after setUp.
        assertTrue(host.runUntil(() -> icon.isShown() && icon.getDrawable() != null));
        // Module 0 is Store, so tapping its title opens the store page.
        activity.findViewById(R.id.home_carousel_page_title).performClick();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof StoreTabletFragment));

        activity.onBackPressed();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof HomeFragment));
        // Read again after going back, since the home page shown now may be a different
        // HomeFragment object from the one kept in setUp.
        home = (HomeFragment) AppHost.page(activity);
        tapIndicator(1);
        assertModule(1);
        // Module 1 is Gallery, so the action icon now leads to the gallery page.
        activity.findViewById(R.id.home_carousel_page_action_icon).performClick();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof GalleryFragment));
    }

    @Test
    public void verticalCarouselWrapsAroundAndKeepsItsPage() {
        VerticalViewPager pager = activity.findViewById(R.id.carousel_view_pager);
        assertModule(0);
        // Each swipe drags from three quarters to one quarter of the height and moves one page on;
        // the third goes from module 2 back to module 0, since 3 % 3 is 0.
        for (int i = 1; i <= 3; i++) {
            swipe(pager, pager.getWidth() / 2f, pager.getHeight() * 0.75f,
                    pager.getWidth() / 2f, pager.getHeight() * 0.25f);
            assertModule(i % 3);
        }

        tapIndicator(2);
        assertModule(2);
        // A page number given an exact size takes just that size.
        int exactly = View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY);
        // Both specs are EXACTLY 20, so the selected indicator must take the size its parent gives
        // and not grow past it.
        indicator(2).measure(exactly, exactly);
        assertEquals(Arrays.asList(20, 20), Arrays.asList(indicator(2).getMeasuredWidth(), indicator(2).getMeasuredHeight()));

        Parcel parcel = Parcel.obtain();
        // The state goes through a Parcel rather than being kept as an object, so it must survive
        // being written and read; the pager is then moved to 0 so the restore has something to
        // undo.
        parcel.writeParcelable(pager.onSaveInstanceState(), 0);
        tapIndicator(0);
        assertModule(0);
        // Rewinds to the start before reading; the pager's class loader lets readParcelable find
        // the class of its saved state.
        parcel.setDataPosition(0);
        Parcelable state = parcel.readParcelable(VerticalViewPager.class.getClassLoader());
        parcel.recycle();
        pager.onRestoreInstanceState(state);
        // The restore must bring HomeFragment's position back to 2 and scroll page 2 into view.
        assertEquals(2, home.getCurrentPosition());
        assertPageShown(2);
    }

    /**
     * The module's page is on screen, its description shows, its indicator alone is selected and
     * shows its title.
     */
    private void assertModule(int i) {
        assertPageShown(i);
        // The description is expected in the page title view and the short title in the indicator
        // title view.
        assertEquals(DESCRIPTIONS[i], text(R.id.home_carousel_page_title));
        assertEquals(TITLES[i], text(R.id.home_carousel_page_indicator_title));
        assertEquals(i, home.getCurrentPosition());
        int selected = activity.getResources().getColor(R.color.home_page_indicator_background_selected);
        int unselected = activity.getResources().getColor(R.color.home_page_indicator_background_unselected);
        // Exactly one indicator, the one at i, must be drawn in the selected colour.
        for (int k = 0; k < TITLES.length; k++)
            assertEquals("indicator " + k, k == i ? selected : unselected, circleColor(indicator(k)));
    }

    /** The page scrolled into view shows the module's image (centre pixels compared). */
    private void assertPageShown(int i) {
        // Module i is compared with file top(i + 1).png, read relative to the working directory;
        // module 0 uses top1.png.
        int expected = centre(BitmapFactory.decodeFile("stubs/feed/images/top" + (i + 1) + ".png"));
        VerticalViewPager pager = activity.findViewById(R.id.carousel_view_pager);
        assertTrue("module " + i + " shown", host.runUntil(() -> {
            // The shown page is the child whose top equals the pager's vertical scroll, the one
            // filling the viewport.
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                Bitmap image = AppHost.bitmapOf(page.findViewById(R.id.imageViewCarousel));
                // A recycled page's image is an empty bitmap until its own arrives.
                if (page.getTop() == pager.getScrollY() && image != null)
                    return centre(image) == expected;
            }
            // False while no child is aligned, so runUntil keeps trying while a scroll is still
            // settling.
            return false;
        }));
    }

    private static int centre(Bitmap bitmap) {
        // Uses integer halves: a 101 by 60 bitmap is sampled at (50, 30).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private void tapIndicator(int i) {
        indicator(i).performClick();
        // A second of main-looper time lets the pager finish scrolling to the tapped page.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View indicator(int i) {
        // Indicators sit at odd child indexes: 1, 3 and 5 for modules 0, 1 and 2.
        return ((ViewGroup) activity.findViewById(R.id.home_carousel_page_indicators)).getChildAt(2 * i + 1);
    }

    private static int circleColor(View indicator) {
        // The 60 by 60 bitmap only gives the canvas a surface; Robolectric's legacy canvas shadow
        // records the draw calls, and the colour returned is that of the paint of the first circle
        // drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        indicator.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        return shadow.getDrawnCircle(0).paint.getColor();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> itemTitles(ViewGroup list) {
        List<String> titles = new ArrayList<String>();
        // Only attached children are read, in child order, so the list holds what is laid out, not
        // the adapter's whole range.
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.home_carousel_item_title)).getText().toString());
        return titles;
    }

    private static boolean allImagesShown(ViewGroup list) {
        // An empty list counts as not ready, so a wait doesn't pass before the first layout.
        if (list.getChildCount() == 0)
            return false;
        for (int i = 0; i < list.getChildCount(); i++)
            if (((ImageView) list.getChildAt(i).findViewById(R.id.home_carousel_item_thumb)).getDrawable() == null)
                return false;
        return true;
    }

    /** A drag through the view: down, six moves 16 ms apart, up; then a second of frames. */
    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // The path is covered in sixths: from 200 to 380 the moves go through 230, 260, 290, 320,
        // 350 and 380, 16 ms apart, and the up comes at 112 ms, one interval after the last move.
        for (int i = 1; i <= 6; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 6, y0 + (y1 - y0) * i / 6, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 112, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
