/*
 * Opens each screen by posting a TaggedValue content id on the EventBus from the home page, then
 * waits until MainActivity shows a new page of the expected type. find searches only the current
 * page's views. swipe and tap feed synthetic touch sequences to views, store inserts bare Content
 * rows, and fileOf maps a served path to its downloaded file through the image records. One test
 * subscribes this class to the EventBus to collect posted texts, and stop unregisters it. The
 * magazine cache test drives MagazineBitmapCache directly against its own server over a temporary
 * folder.
 */
package com.evvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ContentValues;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evvatro.android.fragments.BehindTheScenesFragment;
import com.evvatro.android.fragments.CharacterListFragment;
import com.evvatro.android.fragments.GalleryFragment;
import com.evvatro.android.fragments.HomeFragment;
import com.evvatro.android.fragments.MagazineBitmapCache;
import com.evvatro.android.fragments.MagazineModule;
import com.evvatro.android.fragments.SocialFragment;
import com.evvatro.android.fragments.VideoModule;
import com.evvatro.android.fragments.trailers.TrailersSummaryModule;
import com.evvatro.android.gallery.PhotoItem;
import com.evvatro.android.model.TaggedValue;
import com.evvatro.android.stubs.FeedServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens MainActivity opens for a content id: gallery, video, magazine and the static pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ScreensTest {
    private AppHost host;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Filled by onEvent only after the test registers, so it holds just the posts made after
     * registration.
     */
    private final List<String> posted = new ArrayList<>();

    @Before
    public void start() throws Exception {
        host = new AppHost();
        controller = host.launch();
        activity = controller.get();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof HomeFragment));
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
        host.server.stop();
    }

    /**
     * EventBus delivers events to the public onEvent methods of registered subscribers; this
     * records each posted text in arrival order.
     */
    public void onEvent(TaggedValue event) {
        posted.add(event.getText());
    }

    private void open(String id, Class<?> page) {
        Fragment shown = AppHost.page(activity);
        EventBus.getDefault().post(new TaggedValue(id));
        // Requiring a different page instance keeps a second open of the same type, such as
        // video360 after video, from passing on the old page.
        assertTrue(id, host.runUntil(() -> AppHost.page(activity) != shown && page.isInstance(AppHost.page(activity))));
    }

    private View find(int id) {
        return AppHost.page(activity).getView().findViewById(id);
    }

    /** A Content row without data: a Video id with no video. */
    private static void store(String id, String type) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("type", type);
        // Written straight into TheApp's database, bypassing the feed, so only id and type are
        // set.
        TheApp.getDatabase().insert("Content", null, row);
    }

    /** The downloaded file the image record names for a served path. */
    private String fileOf(String path) {
        return TheApp.getDataManager().findExternalByHash(host.server.url(path).hashCode()).getPath();
    }

    private static void swipe(View view) {
        long t = SystemClock.uptimeMillis();
        // Starts at 80% of the width and moves left 12% in each of five steps, 60% in all. On a
        // 1000-pixel view that is 800 to 200 over 120 ms, which the tests expect to turn the pager
        // one page.
        float x = view.getWidth() * 0.8f, y = view.getHeight() / 2f, step = view.getWidth() * 0.12f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - step * i, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - step * 5, y, 0));
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point, with no move between them.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void galleryPagesThroughPhotosAndTapTogglesTitleAndImmersiveMode() {
        open("gallery", GalleryFragment.class);
        ViewPager pager = (ViewPager) find(R.id.pagerView);
        TextView title = (TextView) find(R.id.titleTextView);
        // The pager fills after the content loads, so the test waits for an adapter and a bitmap
        // on its first child.
        assertTrue(host.runUntil(() -> pager.getAdapter() != null && AppHost.bitmapOf(pager.getChildAt(0)) != null));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Photo one", title.getText().toString());

        swipe(pager);
        assertTrue(host.runUntil(() -> pager.getCurrentItem() == 1));
        assertEquals("Photo two", title.getText().toString());

        tap(pager);
        assertEquals(View.GONE, title.getVisibility());
        // One tap hides the title and sets low profile; a second tap restores both.
        assertTrue(activity.isLowProfile());
        tap(pager);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertFalse(activity.isLowProfile());
    }

    @Test
    public void videoPlaysTheFeedsUrlAndLoopsOnlyWhenTheContentSaysSo() {
        open("video", VideoModule.class);
        ShadowVideoView video = shadowOf((VideoView) find(R.id.videoView));
        assertTrue(host.runUntil(() -> video.getVideoPath() != null));
        assertEquals(host.server.url("video.mp4"), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        ((VideoView) find(R.id.videoView)).stopPlayback();
        // Playback was stopped first, so a START state after onCompletion comes from the listener
        // starting the video again, which is the looping case.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        open("video360", VideoModule.class);
        ShadowVideoView video360 = shadowOf((VideoView) find(R.id.videoView));
        assertTrue(host.runUntil(() -> video360.getVideoPath() != null));
        assertEquals(host.server.url("video360.mp4"), video360.getVideoPath());
        // The 360 video gets no completion listener, so it does not loop.
        assertNull(video360.getOnCompletionListener());
    }

    @Test
    public void videoIdWithoutAVideoShowsTheMessage() {
        // A Video row with no data: the module must show the unavailable message, hide progress
        // and set no path.
        store("novideo", "Video");
        open("novideo", VideoModule.class);
        TextView error = (TextView) find(R.id.errorContent);
        assertTrue(host.runUntil(() -> error.getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.this_resource_is_unavailable_right_now), error.getText().toString());
        assertEquals(View.GONE, find(R.id.progressView).getVisibility());
        assertNull(shadowOf((VideoView) find(R.id.videoView)).getVideoPath());
    }

    @Test
    public void magazineShowsPageOneThenPageTwoAfterASwipe() {
        open("magazine", MagazineModule.class);
        ViewPager pager = (ViewPager) find(R.id.pagerView);
        // Pages are found by their position tag, and each bitmap must come from the file named by
        // that page's image record.
        assertTrue(host.runUntil(() -> AppHost.bitmapOf(pager.findViewWithTag(0)) != null));
        assertEquals(fileOf("images/page1.png"), shadowOf(AppHost.bitmapOf(pager.findViewWithTag(0))).getCreatedFromPath());

        swipe(pager);
        assertTrue(host.runUntil(() -> pager.getCurrentItem() == 1 && AppHost.bitmapOf(pager.findViewWithTag(1)) != null));
        assertEquals(fileOf("images/page2.png"), shadowOf(AppHost.bitmapOf(pager.findViewWithTag(1))).getCreatedFromPath());
    }

    @Test
    public void magazinePageThatFailedToLoadLoadsWhenAskedForAgain() throws Exception {
        Path folder = Files.createTempDirectory("pages");
        FeedServer server = new FeedServer(folder.toFile(), 0);
        String pageTwo = server.url("page2.png");
        // A one-element array lets the lambda count; it counts only finished requests whose url is
        // page two's.
        int[] finished = {0};
        TheApp.getNetQueue().addRequestFinishedListener(request -> finished[0] += request.getUrl().equals(pageTwo) ? 1 : 0);
        List<Integer> ready = new ArrayList<>();
        MagazineBitmapCache cache = new MagazineBitmapCache(null, 1, 100, 100, List.of(
                new PhotoItem("one", server.url("page1.png")), new PhotoItem("two", pageTwo)));
        cache.setListener(ready::add);
        // Page two isn't there yet: its request fails. Once it is, asking for it loads it.
        assertTrue(host.runUntil(() -> finished[0] == 1));
        Files.copy(Paths.get("stubs/feed/images/page2.png"), folder.resolve("page2.png"));
        // The first getBitmap after the file appears returns null but asks for the page again; the
        // listener then reports position 1 ready.
        assertNull(cache.getBitmap(1));
        assertTrue(host.runUntil(() -> ready.contains(1)));
        assertNotNull(cache.getBitmap(1));
        server.stop();
    }

    @Test
    public void staticPagesOpenByTypeAndACharacterTapPostsItsUrl() {
        open("news", SocialFragment.class);
        open("making", BehindTheScenesFragment.class);
        open("trailers", TrailersSummaryModule.class);
        open("cast", CharacterListFragment.class);

        ListView list = (ListView) AppHost.page(activity).getView();
        // At least three rows must exist before children 0, 1 and 2 are clicked.
        assertTrue(host.runUntil(() -> list.getChildCount() > 2));
        // Registering only now keeps the earlier navigation posts out of posted.
        EventBus.getDefault().register(this);
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        list.getChildAt(1).performClick();
        // Three taps give only two posts, in tap order, so one of the tapped rows posts nothing.
        assertEquals(List.of("/en/character/four", "/en/image/molly"), posted);
    }
}
