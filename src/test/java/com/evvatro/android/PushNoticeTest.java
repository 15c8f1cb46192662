/*
 * Opens the options menu that MainActivity shows once the toolbar button opens the drawer on the
 * home page, then selects two of its items. The first must produce exactly one notification with
 * the test title and text. The second must start TestActivity, recorded on the application. The
 * host and controller are created inside the test, and tearDown stops them afterwards.
 */
package com.evvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.Window;

import com.evvatro.android.fragments.HomeFragment;
import com.evvatro.android.test.TestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job 12: the menu the open drawer shows sends a push broadcast, which GcmBroadcastReceiver turns
 * into a notification, and opens TestActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PushNoticeTest {
    private AppHost host;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        host.server.stop();
    }

    @Test
    public void menuItemsNotifyAndOpenTestActivity() throws Exception {
        host = new AppHost();
        controller = host.launch();
        MainActivity activity = controller.get();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof HomeFragment));
        // The menu is read only after the click and settle, once the open drawer has supplied its
        // items.
        activity.findViewById(R.id.button).performClick();
        AppHost.settle(activity);
        Menu menu = shadowOf(activity).getOptionsMenu();

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_test_add_notification));
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is waited for before counting, and exactly one must have been posted by
        // that single selection.
        assertTrue(host.runUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Test Title", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("This will be the test message", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_capital));
        // This start is recorded on the application's shadow, not the activity's, so it is read
        // from host.app.
        Intent started = shadowOf(host.app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
    }
}
