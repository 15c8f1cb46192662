/*
 * Exercises navigation requests posted as TaggedValue events on the EventBus to MainActivity. A
 * content id opens its page, an http url opens a web page, and a store link goes to an external
 * app. open posts a request and waits until the shown page has the expected type. installStore and
 * goOffline change the shadow package and connectivity managers, so the same request can take its
 * other branch. Each test starts from the home page in setUp, and tearDown stops the activity and
 * the local server.
 */
package com.evvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvatro.android.fragments.GalleryFragment;
import com.evvatro.android.fragments.HomeFragment;
import com.evvatro.android.fragments.MagazineModule;
import com.evvatro.android.fragments.ShareToUnlockFragment;
import com.evvatro.android.fragments.StoreTabletFragment;
import com.evvatro.android.fragments.VideoModule;
import com.evvatro.android.fragments.WebViewFragment;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * Navigation by id or url (ModuleResolver, ResolveCallback), through MainActivity on the sample
 * feed: navigation requests are posted on the EventBus as the app's pages post them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class NavigationTest {
    /**
     * The same store page link in two forms: the market scheme and an https address.
     */
    static final String MARKET = "market://details?id=com.evvatro.android";
    static final String PLAY = "https://play.google.com/store/apps/details?id=com.evvatro.android";

    private AppHost host;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        controller = host.launch();
        activity = controller.get();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof HomeFragment));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        host.server.stop();
    }

    /**
     * The target is the assertion message, so a failure names the id or url that did not open.
     */
    private Fragment open(String target, Class<?> type) {
        EventBus.getDefault().post(new TaggedValue(target, false));
        assertTrue(target, host.runUntil(() -> type.isInstance(AppHost.page(activity))));
        return AppHost.page(activity);
    }

    /** Lets the Play Store app (com.android.vending) and a browser answer the link. */
    static void installStore(Context context, String link) {
        // Resolve infos are registered for this exact intent, so only the given link resolves. The
        // browser is registered first, yet the tests expect the store package to be started.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        for (String pkg : new String[] {"com.example.browser", "com.android.vending"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Main";
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(view, info);
        }
    }

    /**
     * A null active network is how the shadow reports no connection.
     */
    static void goOffline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void idOpensItsScreenByType() {
        open("store", StoreTabletFragment.class);
        // The title names the page opened before the current one: after store it reads "Home",
        // after magazine "Store Tablet".
        assertEquals("Home", activity.getTitle().toString());
        open("magazine", MagazineModule.class);
        assertEquals("Store Tablet", activity.getTitle().toString());
        open("video360", VideoModule.class);
        open("share", ShareToUnlockFragment.class);
        open("home", HomeFragment.class);

        // An id the feed doesn't hold adds no page: the one asked for next is the only one added
        // (the content worker answers in order).
        int depth = activity.getFragmentManager().getBackStackEntryCount();
        EventBus.getDefault().post(new TaggedValue("nothing", false));
        open("gallery", GalleryFragment.class);
        assertEquals(depth + 1, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void httpUrlOpensWebPage() {
        // An http url from the local server, so open expects a WebViewFragment rather than a
        // content page.
        String url = host.server.url("page.html");
        Fragment page = open(url, WebViewFragment.class);
        WebView web = (WebView) page.getView().findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // One back press, its key's down and up events, goes one page back in the web history
        // (the shadow WebView hands keys to no listener: the page's own listener is called).
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(host.server.url("second.html"));
        shadowOf(web).pushEntryToHistory(host.server.url("third.html"));
        // Reads mOnKeyListener out of View's mListenerInfo by reflection, which ties the test to
        // those framework field names.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // A condition that is already true gives queued work a pass before the go-back count is
        // read.
        host.runUntil(() -> true);
        // Three history entries, then a down and an up event, must give exactly one goBack call,
        // not one per event.
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // A failed load shows the WebView's own description while online, the unavailable
        // message offline.
        TextView error = (TextView) page.getView().findViewById(R.id.textViewErrorWebView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // While online, the description passed to onReceivedError is shown as given, and the
        // WebView is hidden.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "Connection refused", url);
        assertEquals("Connection refused", error.getText().toString());
        assertEquals(View.GONE, web.getVisibility());
        goOffline(activity);
        // Offline, the unavailable string replaces the description, and the error view is visible.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "Host lookup failed", url);
        assertEquals(activity.getString(R.string.this_resource_is_unavailable_right_now), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void playLinkInWebPageOpensStore() {
        Fragment page = open(host.server.url("page.html"), WebViewFragment.class);
        WebView web = (WebView) page.getView().findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // With nothing to resolve the link, the override still returns true: the link is consumed,
        // a toast explains, and no activity starts.
        assertTrue(client.shouldOverrideUrlLoading(web, PLAY));
        assertEquals(activity.getString(R.string.google_play_services_required_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the store package resolves, the same link starts it with the link as data; any
        // other url returns false and stays in the WebView.
        installStore(activity, PLAY);
        assertTrue(client.shouldOverrideUrlLoading(web, PLAY));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.vending", "com.android.vending.Main"), started.getComponent());
        assertEquals(PLAY, started.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, host.server.url("other.html")));
    }

    @Test
    public void playLinkOpensStoreOrShowsMessage() {
        // A market link posted as a navigation request opens no page; with no app for it, only the
        // toast appears.
        EventBus.getDefault().post(new TaggedValue(MARKET, false));
        assertEquals(activity.getString(R.string.google_play_services_required_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        installStore(activity, MARKET);
        EventBus.getDefault().post(new TaggedValue(MARKET, false));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(MARKET, started.getDataString());
        // After the store app starts, the home page is still shown, so no page was pushed.
        assertTrue(AppHost.page(activity) instanceof HomeFragment);
    }
}
