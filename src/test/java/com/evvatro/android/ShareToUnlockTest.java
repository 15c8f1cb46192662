/*
 * Registers four share targets in the shadow package manager, launches MainActivity and opens the
 * share page before each test. openShareDialog taps the share button and waits for a new dialog.
 * shareWith clicks one of its targets, reads the share intent started for a result and returns
 * RESULT_OK for it; the tests expect the share count to move after that. The subtitle text and the
 * click listeners on the locked carousel show how many shares remain.
 */
package com.evvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evvatro.android.fragments.HomeFragment;
import com.evvatro.android.fragments.ShareToUnlockFragment;
import com.evvatro.android.fragments.VideoModule;
import com.evvatro.android.model.TaggedValue;
import com.evvatro.android.unlock.ShareToUnlockAdapter;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Share to unlock on the sample feed's "share" module: the share dialog's targets, the share
 * count and the locked items that open after shareCount (2) shares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ShareToUnlockTest {
    private AppHost host;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        // Registered in name order, which is the order the package manager lists them in.
        for (String name : new String[] { "com.android.bluetooth", "com.example.mail", "com.facebook.katana", "com.twitter.android" }) {
            ComponentName component = new ComponentName(name, name + ".Share");
            // Each filter answers ACTION_SEND in the default category for text/plain, so all four
            // can take a plain-text send.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        controller = host.launch();
        activity = controller.get();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof HomeFragment));
        EventBus.getDefault().post(new TaggedValue("share"));
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof ShareToUnlockFragment
                && find(R.id.share_list_button) != null));
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        host.server.stop();
    }

    private View find(int id) {
        return AppHost.page(activity).getView().findViewById(id);
    }

    /** Taps the first shareable item's share button and waits for the dialog's targets. */
    private ListAdapter openShareDialog() {
        // The current dialog is remembered so the wait ends only on a new one, not on a dialog
        // left over from an earlier share.
        Dialog shown = ShadowDialog.getLatestDialog();
        find(R.id.share_list_button).performClick();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != shown));
        return ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_grid)).getAdapter();
    }

    /** Picks a target and comes back from it; returns the share intent it was sent. */
    private Intent shareWith(ListAdapter targets, int position) {
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_grid);
        targets.getView(position, null, grid).performClick();
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK for the exact intent that was started completes one share.
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        return share;
    }

    /**
     * True only when there are exactly two children and every one has a click listener; an empty
     * carousel gives false.
     */
    private boolean lockedItemsOpen() {
        LinearLayout locked = (LinearLayout) find(R.id.share_locked_carousel);
        for (int i = 0; i < locked.getChildCount(); i++)
            if (!locked.getChildAt(i).hasOnClickListeners())
                return false;
        return locked.getChildCount() == 2;
    }

    @Test
    public void shareDialogListsTopTargetsFirstAndLeavesOutExcludedOnes() {
        ListAdapter targets = openShareDialog();
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < targets.getCount(); i++)
            packages.add(((ResolveInfo) targets.getItem(i)).activityInfo.packageName);
        // Of four registered targets three are listed, in the reverse of their registration order,
        // and the first registered package is left out.
        assertEquals(List.of("com.twitter.android", "com.facebook.katana", "com.example.mail"), packages);

        Intent share = shareWith(targets, 0);
        // Picking a target dismisses the dialog, and the intent goes to that exact component with
        // the subject and a stream extra.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(new ComponentName("com.twitter.android", "com.twitter.android.Share"), share.getComponent());
        assertEquals("Watch this film", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-xhdpi")
    public void rowsTakeTheirTitleSizeInPixelsAndAReusedRowActsOnItsNewItem() {
        // At xhdpi one dp is two pixels, so matching getDimension's pixel value shows the size was
        // applied in pixels.
        ShareToUnlockAdapter adapter = new ShareToUnlockAdapter(activity, (ShareToUnlockFragment) AppHost.page(activity));
        // The row built for item 0 is passed back as the reused view for item 1, so its thumbnail
        // click must act on item 1 and open a video page.
        View row = adapter.getItemView(1, adapter.getItemView(0, null, null), null);
        assertEquals(activity.getResources().getDimension(R.dimen.share_item_text_size),
                ((TextView) row.findViewById(R.id.share_list_item_title)).getTextSize(), 0.01f);
        row.findViewById(R.id.share_list_item_thumb).performClick();
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof VideoModule));
    }

    @Test
    public void lockedItemsOpenOnceShareCountSharesAreDone() {
        TextView subtitle = (TextView) find(R.id.share_subtitle);
        assertEquals("SHARE TO UNLOCK THE EXTRAS", subtitle.getText().toString());
        assertFalse(lockedItemsOpen());

        // shareCount is 2: sharing at position 2 and then position 0 steps the subtitle to one
        // share left and then to unlocked.
        shareWith(openShareDialog(), 2);
        assertEquals("ONE MORE SHARE UNLOCKS THE EXTRAS", subtitle.getText().toString());
        assertFalse(lockedItemsOpen());

        shareWith(openShareDialog(), 0);
        assertEquals("EXTRAS UNLOCKED", subtitle.getText().toString());
        assertTrue(lockedItemsOpen());

        ((LinearLayout) find(R.id.share_locked_carousel)).getChildAt(0).performClick();
        // Once unlocked, the first carousel item opens a video page.
        assertTrue(host.runUntil(() -> AppHost.page(activity) instanceof VideoModule));
    }
}
