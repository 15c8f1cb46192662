/*
 * Drives MainActivity against the local feed server through AppHost over several launches in one
 * test. It checks the splash page, the stored feed URL and next update time, and the stored home
 * content. relaunch tears down the previous activity before starting the next, so only one runs at
 * a time, and tearDown stops the last activity and the server. The failure test serves a modified
 * copy of the feed from a temporary folder and switches the network off and on to reach each
 * splash message.
 */
package com.evvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.evvatro.android.fragments.HomeFragment;
import com.evvatro.android.fragments.SplashFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job 1: the splash downloads the feed, stores it and opens the home page; later starts reuse it
 * or revalidate it; failures show the splash messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FeedSyncTest {
    /**
     * Gives each test an empty folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private AppHost host;
    private ActivityController<MainActivity> controller;

    /**
     * Runs the last activity through pause, stop and destroy in lifecycle order before stopping
     * the server.
     */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        host.server.stop();
    }

    /**
     * Builds a fresh activity on the same host, so stored preferences and content carry over
     * between launches.
     */
    private MainActivity relaunch() {
        if (controller != null)
            controller.pause().stop().destroy();
        controller = host.launch();
        return controller.get();
    }

    /**
     * Asserts that the splash page is showing before returning its message view, so callers can
     * wait on its text.
     */
    private TextView splashMessage(MainActivity activity) {
        assertTrue(AppHost.page(activity) instanceof SplashFragment);
        return activity.findViewById(R.id.splash_message);
    }

    private String text(int id) {
        return host.app.getString(id);
    }

    @Test
    public void downloadsOnceThenReusesUntilTheUpdateTimeThenRevalidates() throws Exception {
        host = new AppHost();
        MainActivity first = relaunch();
        TextView message = splashMessage(first);
        assertTrue(host.runUntil(() -> AppHost.page(first) instanceof HomeFragment));
        assertEquals(text(R.string.splash_msg_opening), message.getText().toString());
        assertEquals(host.server.url("feed.json"), AppPreferences.getFeedUrl(host.app));
        // A successful download sets the next update time in the future, and the second launch
        // relies on it.
        assertTrue(AppPreferences.getNextFeedUpdateTime(host.app) > System.currentTimeMillis());
        assertNotNull(TheApp.getDataManager().getContent("home"));

        // Within the update time: straight to home, no splash and no download.
        MainActivity second = relaunch();
        // Checked before runUntil runs any queued work, so the page chosen during setup is what is
        // seen.
        assertFalse(AppHost.page(second) instanceof SplashFragment);
        assertTrue(host.runUntil(() -> AppHost.page(second) instanceof HomeFragment));

        // After it: the splash asks again, gets 304 (nothing stored anew) and opens the kept content.
        long past = System.currentTimeMillis() - 1000;
        // Moving the time one second into the past sends the next launch through the splash check.
        AppPreferences.setNextFeedUpdateTime(host.app, past);
        MainActivity third = relaunch();
        TextView again = splashMessage(third);
        assertTrue(host.runUntil(() -> AppHost.page(third) instanceof HomeFragment));
        assertEquals(text(R.string.splash_msg_opening), again.getText().toString());
        // The time is still exactly the value set above, so this launch did not write a new one.
        assertEquals(past, AppPreferences.getNextFeedUpdateTime(host.app));
        assertNotNull(TheApp.getDataManager().getContent("home"));
    }

    @Test
    public void failuresShowTheSplashMessages() throws Exception {
        File folder = temp.getRoot();
        File feed = new File(folder, "feed.json");
        // Parsed as JSON so that one key can be dropped and the rest written back unchanged.
        JsonObject json = JsonParser.parseString(new String(
                Files.readAllBytes(new File("stubs/feed/feed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // Without the home item the test expects the error message once the feed is downloaded.
        json.remove("home");
        Files.write(feed.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        host = new AppHost(folder);

        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline launch.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the splash is expected to show the no-network message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TextView offline = splashMessage(relaunch());
        assertTrue(host.runUntil(() -> text(R.string.splash_msg_no_network).equals(offline.getText().toString())));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        TextView noHome = splashMessage(relaunch());
        assertTrue(host.runUntil(() -> text(R.string.splash_msg_error).equals(noHome.getText().toString())));

        // With the file gone the server has no feed.json to send, and the splash shows the same
        // error message.
        assertTrue(feed.delete());
        TextView notFound = splashMessage(relaunch());
        assertTrue(host.runUntil(() -> text(R.string.splash_msg_error).equals(notFound.getText().toString())));
    }
}
