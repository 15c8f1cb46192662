/*
 * Hosts the app's page navigation: a container fragment, an optional navigation drawer and a
 * toolbar fragment. Requests arrive as TaggedValue events from EventBus, from the drawer via
 * openFeed, or from onRetry. handleNavigationRequest first tries a Play Store intent, then the
 * ModuleResolver, and otherwise submits an asynchronous EntryRequest with a ResolveCallback
 * holding this activity and the request. navigateTo swaps the page and either resets the back
 * stack or pushes the page with a parent link; onBackPressed uses that link to restore orientation
 * and toolbar. onStart chooses between the splash page and the home module.
 */
package com.evvatro.android;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.evvatro.android.content.EntryRequest;
import com.evvatro.android.model.ImmersiveToggleEvent;
import com.evvatro.android.model.TaggedValue;
import com.evvatro.android.fragments.ContentFragment;
import com.evvatro.android.fragments.NavigationDrawerCallbacks;
import com.evvatro.android.fragments.NavigationDrawerFragment;
import com.evvatro.android.fragments.RetryListener;
import com.evvatro.android.fragments.ShareToUnlockFragment;
import com.evvatro.android.fragments.SplashFragment;
import com.evvatro.android.fragments.ToolbarFragment;
import com.evvatro.android.test.TestActivity;
import de.greenrobot.event.EventBus;

public class MainActivity extends Activity implements FragmentManager.OnBackStackChangedListener, NavigationDrawerCallbacks,
        RetryListener {

    private static final String TAG = MainActivity.class.getName();

    static final String FEED_URL_EXTRA = TAG + ".feedUrl";
    static final String FEED_NAME_EXTRA = TAG + ".feedName";
    private String feedUrl;
    private String feedName;
    private NavigationDrawerFragment drawerFragment;
    private ToolbarFragment topBarFragment;
    public int carouselTop;

    private ModuleResolver fragmentRegistry = new ModuleResolver();
    /**
     * Identity-only object that tags EntryRequests, so onDestroy can cancel exactly this
     * activity's pending requests.
     */
    private final Object requestTag = new Object();

    /**
     * Returns a transaction only when a new drawer must be added; otherwise null, and the caller
     * must not commit. An existing drawer, such as one restored with the activity, is adopted.
     */
    private FragmentTransaction attachDrawer(FragmentManager manager, String designId) {
        FragmentTransaction transaction = null;
        Fragment tmp = manager.findFragmentById(R.id.navigation_drawer);
        // An existing drawer is kept as is and no transaction is started.
        if (tmp instanceof NavigationDrawerFragment) {
            if (designId != null)
                drawerFragment = (NavigationDrawerFragment) tmp;
        } else {
            transaction = manager.beginTransaction();
            drawerFragment = NavigationDrawerFragment.newInstance(designId, R.id.drawer_layout,
                    feedName);
            transaction.add(R.id.navigation_drawer, drawerFragment);
            // A foreign fragment in the drawer slot is removed in the same transaction that adds
            // the new drawer.
            if (tmp != null)
                transaction.remove(tmp);
        }
        return transaction;
    }

    /**
     * Shows the toolbar when the page wants it, and hides it only if it is currently visible, so
     * no hide animation plays for an already hidden bar. Returns the same transaction for
     * chaining, as in onBackPressed; nothing changes while topBarFragment is null.
     */
    private FragmentTransaction applyTopBarVisibility(FragmentTransaction transaction, ContentFragment fragment) {
        if (topBarFragment != null) {
            if (fragment.showsToolbar()) {
                transaction.setCustomAnimations(R.animator.toolbar_show_finish, R.animator.toolbar_empty);
                transaction.show(topBarFragment);
            } else if (topBarFragment.isVisible()) {
                transaction.setCustomAnimations(R.animator.toolbar_empty, R.animator.toolbar_hide_finish);
                transaction.hide(topBarFragment);
            }
        }
        return transaction;
    }

    /**
     * A null nav module id means no drawer. Drawer and toolbar changes share one transaction that
     * is begun only when something changes and committed once at the end.
     */
    private void setupTopBar(FragmentManager manager) {
        FragmentTransaction transaction = null;
        String designId = AppPreferences.getNavModuleId(this);
        if (designId == null)
            transaction = detachDrawer(manager);
        else
            transaction = attachDrawer(manager, designId);
        Fragment tmp = manager.findFragmentById(R.id.main_top_bar_container);
        if (tmp instanceof ToolbarFragment)
            topBarFragment = (ToolbarFragment) tmp;
        else {
            topBarFragment = new ToolbarFragment();
            if (transaction == null)
                transaction = manager.beginTransaction();
            transaction.add(R.id.main_top_bar_container, topBarFragment);
        }
        // The sandwich control appears only when a drawer module is configured.
        topBarFragment.setSandwichVisible(designId != null);
        if (transaction != null)
            transaction.commit();
    }

    private void handleNavigationRequest(TaggedValue request) {
        try {
            // A store link wins over in-app resolution. If startActivity finds no store app, a
            // toast explains it and the request ends there.
            Intent action = PlayStoreIntents.buildPlayStoreIntent(getPackageManager(), request.getText());
            if (action != null) {
                startActivity(action);
                return;
            }
        } catch (ActivityNotFoundException exc) {
            Toast.makeText(this, getString(R.string.google_play_services_required_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        // Unknown ids go to the data manager. The request is tagged with requestTag so onDestroy
        // can cancel it before the callback reaches a destroyed activity.
        ContentFragment fragment = getFragmentRegistry().resolve(request.getText());
        if (fragment != null)
            navigateTo(request, fragment);
        else {
            TheApp.getDataManager().submit(
                    new EntryRequest(getRequestTag(), request.getText(), false, new ResolveCallback(this, request)));
        }
    }

    /**
     * Pages with an overlay follow the sensor; every other page is locked to landscape.
     */
    private void setOrientationFor(ContentFragment fragment) {
        if (fragment.hasOverlay()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * drawerFragment is cleared even when no drawer was found, so handleBackPress never opens a
     * removed drawer. Returns null when there is nothing to remove.
     */
    private FragmentTransaction detachDrawer(FragmentManager manager) {
        FragmentTransaction transaction = null;
        Fragment tmp = manager.findFragmentById(R.id.navigation_drawer);
        if (tmp instanceof NavigationDrawerFragment) {
            transaction = manager.beginTransaction();
            transaction.remove(tmp);
        }
        drawerFragment = null;
        return transaction;
    }

    /**
     * Resets to the splash page for feedUrl, pops the whole back stack and drops any drawer. The
     * depth is read once; popBackStack only queues each pop, and the pops are queued ahead of this
     * commit.
     */
    private void showHomeFragment(FragmentManager manager) {
        SplashFragment fragment = SplashFragment.newInstance(feedUrl);
        FragmentTransaction transaction = manager.beginTransaction();
        applyTopBarVisibility(transaction, fragment);
        transaction.replace(R.id.container, fragment);
        int depth = manager.getBackStackEntryCount();
        for (int i = 0; i < depth; i++)
            manager.popBackStack();
        Fragment tmp = manager.findFragmentById(R.id.navigation_drawer);
        if (tmp != null)
            transaction.remove(tmp);
        transaction.commit();
    }

    /**
     * XOR flips the flags, so two calls restore the start state. On KitKat and later, flags 0
     * become FULLSCREEN|HIDE_NAVIGATION|IMMERSIVE_STICKY, and the next call returns them to 0.
     */
    private void toggleImmersiveMode() {
        int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
        uiFlags ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiFlags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    private boolean isFeedStale() {
        String tmp = AppPreferences.getFeedUrl(this);
        // Stale when the stored feed URL differs, including when none is stored (equals(null) is
        // false), or when the next update time has passed.
        return !feedUrl.equals(tmp) || (System.currentTimeMillis() > AppPreferences.getNextFeedUpdateTime(this));
    }

    @Override
    public void onRetry() {
        // Rebuilds drawer and toolbar first, then requests the home module flagged true, unlike
        // openFeed, which passes false.
        setupTopBar(getFragmentManager());
        handleNavigationRequest(new TaggedValue(AppPreferences.getHomeModuleId(this), true));
    }

    /**
     * A newRoot request clears the stack and becomes a new root. Otherwise the current page
     * becomes the parent, and the entry is named by its title.
     */
    public void navigateTo(TaggedValue request, ContentFragment fragment) {
        setOrientationFor(fragment);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.animator.fade_start, R.animator.fade_finish);
        transaction.replace(R.id.container, fragment);
        applyTopBarVisibility(transaction, fragment);
        if (request.isNewRoot()) {
            // popBackStack only queues, so the count stays unchanged and the loop queues one pop
            // per existing entry.
            for (int i = 0; i < manager.getBackStackEntryCount(); i++)
                manager.popBackStack();
        } else {
            // Read before the commit runs, so this is the page being left, which becomes the new
            // page's parent.
            Fragment tmp = manager.findFragmentById(R.id.container);
            if (tmp != null && (tmp instanceof ContentFragment)) {
                fragment.setParentPage((ContentFragment) tmp);
            }
            transaction.addToBackStack(fragment.getTitle());
        }
        // Requests may resolve asynchronously after state has been saved. Allowing state loss
        // avoids an IllegalStateException there, at the risk of the change being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openFeed(String designId) {
        handleNavigationRequest(new TaggedValue(designId, false));
    }

    public void onPageTitleChanged(String title) {
        setTitle(title);
    }

    public boolean isLowProfile() {
        int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
        // True only when the FULLSCREEN bit is set: OR-ing in a bit that is already present leaves
        // the value unchanged.
        return ((uiFlags | View.SYSTEM_UI_FLAG_FULLSCREEN) == uiFlags);
    }

    public void hideUiIfAppropriate() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof ContentFragment) {
            // Toggles only when the FULLSCREEN bit is currently set and the page has no custom
            // action bar; otherwise the flags are left alone.
            if (!((ContentFragment) fragment).hasCustomActionBar() && isLowProfile()) {
                toggleImmersiveMode();
            }
        }
    }

    public void handleBackPress() {
        // At the root, back opens the drawer when one exists; deeper, it pops through
        // onBackPressed.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            if (drawerFragment != null)
                drawerFragment.openDrawer();
        } else
            onBackPressed();
    }

    public void updateTopBarForStack() {
        if (topBarFragment != null) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
            if (fragment != null && (fragment instanceof ContentFragment)) {
                ContentFragment cf = (ContentFragment) fragment;
                // This method only ever shows the toolbar; hiding happens in
                // applyTopBarVisibility.
                if (!topBarFragment.isVisible() && cf.showsToolbar())
                    getFragmentManager().beginTransaction().show(topBarFragment).commit();
            }
            int depth = getFragmentManager().getBackStackEntryCount();
            // The drawer image at the root, the back arrow deeper.
            topBarFragment.setDrawerMode(depth == 0);
        }
    }

    public ModuleResolver getFragmentRegistry() {
        return fragmentRegistry;
    }

    public Object getRequestTag() {
        return requestTag;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        int depth = fm.getBackStackEntryCount();
        // The parent page's orientation and toolbar state are applied in their own transaction
        // before the pop. Without a parent, the stack is popped unchanged. At the root, the
        // default Activity behaviour applies.
        if (depth > 0) {
            Fragment current = getFragmentManager().findFragmentById(R.id.container);
            if (current instanceof ContentFragment) {
                ContentFragment cf = ((ContentFragment) current);
                current = cf.getParentPage();
                if (current != null) {
                    setOrientationFor((ContentFragment) current);
                    FragmentTransaction transaction = fm.beginTransaction();
                    applyTopBarVisibility(transaction, (ContentFragment) current).commit();
                }
            }
            fm.popBackStack();
        } else
            super.onBackPressed();
    }

    @Override
    public void onBackStackChanged() {
        // Runs after every push or pop, so the drawer or back icon and the immersive flags track
        // the new top page.
        updateTopBarForStack();
        hideUiIfAppropriate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registering lets the onEventMainThread methods receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        getFragmentManager().addOnBackStackChangedListener(this);
        // feedUrl falls back from the intent to preferences to the built-in resource string. A
        // feed name supplied by the intent is persisted for later launches.
        feedUrl = getIntent().getStringExtra(FEED_URL_EXTRA);
        if (feedUrl == null)
            feedUrl = AppPreferences.getFeedUrl(this);
        if (feedUrl == null)
            feedUrl = getResources().getString(R.string.initial_feed_url);
        if (feedUrl != null) {
            feedName = getIntent().getStringExtra(FEED_NAME_EXTRA);
            if (feedName == null)
                feedName = AppPreferences.getFeedName(this);
            else
                AppPreferences.setFeedName(this, feedName);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        getFragmentManager().removeOnBackStackChangedListener(this);
        // Cancels pending requests tagged with requestTag, so their callbacks do not reach a
        // destroyed activity.
        TheApp.getDataManager().cancelRequests(requestTag);
        super.onDestroy();
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so fragment transactions are
     * allowed here.
     */
    public void onEventMainThread(ImmersiveToggleEvent event) {
        toggleImmersiveMode();
    }

    public void onEventMainThread(TaggedValue event) {
        handleNavigationRequest(event);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_capital:
                Intent testIntent = new Intent(this, TestActivity.class);
                startActivity(testIntent);
                break;
            case R.id.action_test_add_notification:
                // Sends a broadcast with the push-receive action, this package as category, and
                // sample title and message extras.
                Intent notification = new Intent("com.google.android.c2dm.intent.RECEIVE");
                notification.addCategory("com.evvatro.android");
                notification.putExtra("title", "Test Title");
                notification.putExtra("message", "This will be the test message");
                sendBroadcast(notification);
                break;
        }
        // Both test actions still fall through to the default handling.
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FragmentManager fm = getFragmentManager();
        Fragment content = fm.findFragmentById(R.id.container);
        Fragment bar = fm.findFragmentById(R.id.main_top_bar_container);
        // Fragments restored with the activity are adopted again, because the fields do not
        // survive recreation.
        if (bar instanceof ToolbarFragment)
            topBarFragment = (ToolbarFragment) bar;
        // A drawer restored with the activity is adopted too, so back at the root opens it.
        Fragment drawer = fm.findFragmentById(R.id.navigation_drawer);
        if (drawer instanceof NavigationDrawerFragment)
            drawerFragment = (NavigationDrawerFragment) drawer;
        // A share-to-unlock page is never replaced by the staleness reset. An empty container or a
        // splash page triggers onRetry.
        if (!(content instanceof ShareToUnlockFragment) && isFeedStale())
            showHomeFragment(fm);
        else if (content == null || (content instanceof SplashFragment))
            onRetry();
    }

}
