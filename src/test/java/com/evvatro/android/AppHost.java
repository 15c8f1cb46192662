package com.evvatro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.evvatro.android.service.DataService;
import com.evvatro.android.stubs.FeedServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part that Robolectric leaves out: serves the sample feed on localhost, answers
 * SplashFragment's bindService with the real DataService's binder, hands DataService the intents
 * it starts itself with, and launches MainActivity on the served feed.
 */
public class AppHost {
    public final FeedServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built and created once; both its binder and every intent it starts go to this one instance,
     * so bound and started calls share its state.
     */
    private final DataService service = Robolectric.buildService(DataService.class).create().get();
    /**
     * Rises on each onStartCommand so every started intent gets its own id, as the system would
     * give.
     */
    private int startId;

    public AppHost() throws IOException {
        this(new File("stubs/feed"));
    }

    public AppHost(File feedFolder) throws IOException {
        server = new FeedServer(feedFolder, 0);
        // A bindService aimed at DataService's component receives this binder instead of failing
        // to bind.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DataService.class), service.onBind(null));
    }

    public ActivityController<MainActivity> launch() {
        // The feed URL comes from the server itself, so it matches wherever the server listens.
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra(MainActivity.FEED_URL_EXTRA, server.url("feed.json"));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Idles the main looper, where the background threads post their results, and runs the
     * service's started intents, until done holds; false after 20 seconds.
     */
    public boolean runUntil(BooleanSupplier done) {
        // The deadline uses wall time because the loader threads run in real time; idling the
        // looper never advances them.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Intent started;
            // Drains all pending start intents before idling, so results they post are handled in
            // the same pass.
            while ((started = shadowOf(app).getNextStartedService()) != null)
                service.onStartCommand(started, 0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return true;
            try {
                // Gives background threads real time to post before the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt counts as not done.
                return false;
            }
        }
        return false;
    }

    /**
     * Runs the main looper's clock on by two seconds, drawing the window every 100 ms as the
     * screen would: the drawer slides only as it is drawn.
     */
    public static void settle(Activity activity) {
        // 20 steps of 100 ms make the two seconds.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A canvas with no bitmap, so the draw only drives the animations.
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /**
     * The bitmap an image view shows, or null: a view whose request is still running holds an
     * empty one.
     */
    public static Bitmap bitmapOf(View view) {
        // Null for a view that is not an ImageView or whose drawable is not a BitmapDrawable.
        return view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() : null;
    }

    public static Fragment page(MainActivity activity) {
        // The page shown is whatever fragment sits in R.id.container; null when none does.
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }
}
