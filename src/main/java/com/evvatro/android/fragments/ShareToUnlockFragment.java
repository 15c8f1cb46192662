package com.evvatro.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.content.ContentEntry;
import com.evvatro.android.content.EntryRequest;
import com.evvatro.android.content.ResultCallback;
import com.evvatro.android.json.CarouselItem;
import com.evvatro.android.json.ShareToUnlock;
import com.evvatro.android.unlock.LockedItemAdapter;
import com.evvatro.android.unlock.ShareParams;
import com.evvatro.android.unlock.ShareTargetAdapter;
import com.evvatro.android.unlock.ShareToUnlockAdapter;
import com.evvatro.android.views.HListCarouselView;
import com.evvatro.android.views.NetworkImageView;

import de.greenrobot.event.EventBus;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows a share-to-unlock module: a carousel of shareable
 * items and a carousel of items that unlock once enough shares are completed.
 */
public class ShareToUnlockFragment extends ContentFragment implements
                                                          ResultCallback<ContentEntry<ShareToUnlock>> {

    /**
     * Argument key, prefixed with the class name so it cannot clash with another fragment's
     * argument keys. Its value serves both as the entry ID to request and as the preference key
     * for the share count.
     */
    private static final String ARG_ID = ShareToUnlockFragment.class.getName()
            + ".id";

    /**
     * General log output tag.
     */
    static final String TAG = ShareToUnlockFragment.class.getSimpleName();


    /**
     * Log tag for locked carousel.
     */
    static final String LOG_TAG_LOCKED = TAG + "-LC";

    /**
     * Share-to-unlock module currently being displayed.
     */
    ShareToUnlock module;


    /**
     * Carousel view displaying at top.
     */
    private HListCarouselView carousel;


    /**
     * Root view of the fragment.
     */
    private View rootView;

    /**
     * Shared preference key for storing share count per entry.
     */
    private String shareCountKey;

    /**
     * Dialog listing the available share targets.
     */
    private Dialog shareDialog;

    /**
     * Tag identifying this fragment's data requests.
     */
    private final Object lock = new Object();

    /**
     * Returns a new fragment instance for the given entry ID.
     *
     * @param id
     *            The ID of the entry in the data source.
     * @return a new ShareToUnlockFragment
     */
    public static ShareToUnlockFragment newInstance(final String id) {
        ShareToUnlockFragment fragment = new ShareToUnlockFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Updates the width of the carousel when the layout size of the carousel
     * has changed.
     *
     * @param carouselHeight
     *            the current height of the carousel
     */
    void updateCarouselWidth(int carouselHeight) {
        // Each shareable item takes 1.2 times the carousel height in width. For example, a height
        // of 200 with 3 items gives 720 before dividers. With no items the width is 0.
        int carouselWidth = (int) (carouselHeight * 1.2f * this.module.getShareableMediaItems().size());
        if (this.module.getShareableMediaItems().size() > 0) {
            // add additional width for divider between carousel items
            carouselWidth += carousel.getDividerWidth() * (this.module.getShareableMediaItems().size() - 1);
        }
        // The width is fixed only when the content is narrower than the screen. Wider content
        // keeps the layout's own width so that it can scroll.
        if (carouselWidth < TheApp.getScreenWidth(getActivity())) {
            // The pre-increment adds one pixel to the computed width, so 720 becomes 721.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(++carouselWidth,
                    carouselHeight);
            carousel.setLayoutParams(params);
        }

    }

    private void setStyledText(int resId, String text, Typeface font) {
        TextView textView = (TextView) rootView.findViewById(resId);
        // Null text is shown as empty rather than failing, and all text is shown in upper case.
        textView.setText(toUpperOrEmpty(text));
        textView.setTypeface(font);
    }

    /**
     * Shows the share dialog by displaying the share particulars.
     *
     * @param shareParams
     *            the subject, text and optional image to share
     */
    void showShareDialog(final ShareParams shareParams) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the dialog supplies the container through setView.
        View dialogLayout = inflater.inflate(R.layout.share_dialog, null);
        GridView grid = (GridView) dialogLayout.findViewById(R.id.share_dialog_grid);
        TextView title = (TextView) dialogLayout.findViewById(R.id.share_dialog_title);
        title.setText(toUpperOrEmpty(module.getShareDialogTitle()));
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
                "BankGothicPro-Bold.otf");
        title.setTypeface(font);
        grid.setAdapter(new ShareTargetAdapter(this, shareParams));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        // The dialog is kept so that shareWith and onPause can dismiss it. A second call replaces
        // the reference without dismissing the earlier dialog.
        shareDialog = builder.create();
        shareDialog.show();
    }

    /**
     * Separates the subtitle into sections: Left part, optional "count", and
     * right part. The first occurrence of the placeholder is replaced by the
     * count.
     *
     * @param countPlaceholder
     *            the text to replace by the count, or null for none
     * @param count
     *            the count to show
     * @param subtitle
     *            the subtitle text
     */
    private void setSubtitle(final String countPlaceholder, int count,
            String subtitle) {
        if (subtitle != null) {
            TextView subtitleLeft = (TextView) rootView.findViewById(R.id.share_subtitle);
            TextView subtitleCount = (TextView) rootView.findViewById(R.id.share_subtitle_2);
            TextView subtitleRight = (TextView) rootView.findViewById(R.id.share_subtitle_3);
            // With no placeholder, or a placeholder that does not occur in the text, the whole
            // subtitle goes in the first view and the other two are hidden.
            if (countPlaceholder == null || !subtitle.contains(countPlaceholder)) {
                subtitleLeft.setText(toUpperOrEmpty(subtitle));
                subtitleCount.setText("");
                subtitleRight.setText("");
                subtitleCount.setVisibility(View.GONE);
                subtitleRight.setVisibility(View.GONE);
            } else {
                // Only the first occurrence is split on. For "SHARE {shareCount} MORE" the views
                // show "SHARE ", the count, and " MORE".
                String part1 = subtitle.substring(0,
                        subtitle.indexOf(countPlaceholder));
                subtitleLeft.setText(toUpperOrEmpty(part1));
                subtitleCount.setText(String.valueOf(count));
                int part3Offset = subtitle.indexOf(countPlaceholder)
                        + countPlaceholder.length();
                String part3 = subtitle.substring(part3Offset);
                subtitleRight.setText(toUpperOrEmpty(part3));
                subtitleCount.setVisibility(View.VISIBLE);
                subtitleRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Saves a bitmap image to a file.
     *
     * @param bitmap
     *            the image to save
     * @param file
     *            the destination file
     * @return true if successful
     */
    public static boolean saveBitmap(final Bitmap bitmap, final File file) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // The bitmap is always written as JPEG at full quality, whatever the file name's
            // extension. The boolean result of compress is ignored, so true only means the file
            // could be opened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            return true;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found", e);

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException while closing file output stream", e);
                }
            }
        }
        // Reached only when the file could not be opened.
        return false;
    }

    /**
     * Converts string to upper case.
     *
     * @param str
     *            the string to convert
     * @return the string or the empty string if the string is null.
     */
    private static String toUpperOrEmpty(final String str) {
        return str == null ? "" : str.toUpperCase();
    }

    /**
     * Gets the shared preference key to use for storing the current share
     * count.
     *
     * @return the value of the key set when the fragment was instantiated or
     *         the default value (used when null key value passed in)
     */
    private String getShareCountKey() {
        String key;
        // Without an entry ID, every instance shares the single "ShareCount" preference.
        if (shareCountKey == null) {
            final String defaultValue = "ShareCount";
            Log.i(TAG, "Using default share count key = " + defaultValue);
            key = defaultValue;
        } else {
            Log.i(TAG, "share count key = " + shareCountKey);
            key = shareCountKey;
        }
        return key;
    }

    /**
     * Returns the number of shares required to unlock the module.
     *
     * @return the share count
     */
    private int getRequiredShareCount() {
        // A default of 3 applies only before a module has loaded.
        return module == null ? 3 : module.getShareCount();
    }

    /**
     * Refreshes the subtitle and the carousel of locked items.
     */
    private void refreshLockedCarousel() {
        Log.i(LOG_TAG_LOCKED, "initializeLockedCarousel");
        if (module == null) {
            Log.i(LOG_TAG_LOCKED, "    null module");
            return;
        }

        TextView subtitleLeft = (TextView) rootView.findViewById(R.id.share_subtitle);
        TextView subtitleCount = (TextView) rootView.findViewById(R.id.share_subtitle_2);
        TextView subtitleRight = (TextView) rootView.findViewById(R.id.share_subtitle_3);

        // The subtitle views are reset first, because setSubtitle hides or shows the second and
        // third views only when the subtitle text is non-null.
        subtitleLeft.setVisibility(View.VISIBLE);
        subtitleCount.setVisibility(View.GONE);
        subtitleRight.setVisibility(View.GONE);

        // Zero or a negative count means unlocked, since shares beyond the requirement make it
        // negative.
        final int countLeft = getRequiredShareCount() - getSharesDone();
        if (countLeft == 1) {
            // In the one-left text the literal "1" is itself the placeholder. It is replaced by
            // the count, which is also 1.
            final String shareCountPlaceholder = "1";
            setSubtitle(shareCountPlaceholder, countLeft,
                    module.getSubTitleOneLeft());
        } else if (countLeft > 1) {
            final String shareCountPlaceholder = "{shareCount}";
            setSubtitle(shareCountPlaceholder, countLeft,
                    module.getSubTitleTwoOrMoreLeft());
        } else {
            setSubtitle(null, countLeft, module.getSubTitleUnlocked());
        }
        LinearLayout lockedCarousel = (LinearLayout) rootView
                .findViewById(R.id.share_locked_carousel);
        // The views are rebuilt from scratch on each refresh so that lock state changes show after
        // every share.
        lockedCarousel.removeAllViews();
        LockedItemAdapter adapter = new LockedItemAdapter(getActivity(), this);
        for (int i = 0; i < adapter.getCount(); ++i) {
            // Passing no convertView and no parent means every item view is newly created.
            View view = adapter.getView(i, null, null);
            lockedCarousel.addView(view);
        }
    }

    /**
     * Gets the number of shares completed for this feature.
     *
     * @return the stored share count
     */
    private int getSharesDone() {
        SharedPreferences prefs = TheApp.getPreferences(getActivity());
        return prefs.getInt(getShareCountKey(), 0);
    }

    @Override
    public String getTitle() {
        return module == null ? null : module.getTitle();
    }

    /**
     * Call after each of the items in the locked carousel are loaded.
     *
     * @param adjustedWidth
     *            Width of the newly loaded image minus the default width
     */
    public void onLockedImageLoaded(int adjustedWidth, boolean wasRequested,
            boolean wasInstant) {
        // Each call widens the locked carousel by the given difference, on top of its current
        // width. Repeated calls therefore accumulate.
        Log.i(LOG_TAG_LOCKED, "OnLockedImageLoaded(" + adjustedWidth + ", "
                + wasRequested + ", " + wasInstant + ")");
        LinearLayout lockedCarousel = (LinearLayout) rootView
                .findViewById(R.id.share_locked_carousel);
        int carouselWidth = lockedCarousel.getWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                carouselWidth + adjustedWidth, lockedCarousel.getMeasuredHeight());
        lockedCarousel.setLayoutParams(params);
    }

    /**
     * Shares the feature with the particular application specified in the
     * ResolveInfo.
     *
     * @param shareWith
     *            the activity to share with
     * @param shareParams
     *            the subject, text and optional image to share
     */
    public void shareWith(ResolveInfo shareWith, ShareParams shareParams) {
        // The picker is closed before leaving, so it does not remain when the user returns.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // The message is placed in the subject and the title in the body text.
        share.putExtra(Intent.EXTRA_SUBJECT, shareParams.getTitle());
        share.putExtra(Intent.EXTRA_TEXT, shareParams.getMessage());
        if (shareParams.getImageUri() != null) {
            share.putExtra(Intent.EXTRA_STREAM, shareParams.getImageUri());
        }
        share.setClassName(shareWith.activityInfo.packageName,
                shareWith.activityInfo.name);
        // Request code 1 is what onActivityResult matches to count a share.
        startActivityForResult(share, 1);
    }

    @Override
    public void onResult(ContentEntry<ShareToUnlock> entry) {
        Log.i(LOG_TAG_LOCKED, "onResult");
        // The module is stored before the null check, so a null result clears any earlier module.
        this.module = entry.getData();
        if (module == null) {
            Log.i(LOG_TAG_LOCKED, "    null module");
            return;
        }
        NetworkImageView backgroundImage = (NetworkImageView) rootView
                .findViewById(R.id.share_background_image);
        backgroundImage
                .setImageUrl(module.getBackgroundImage(), TheApp.getImageLoader());
        Typeface bankGothicBoldFont = Typeface.createFromAsset(
                getActivity().getAssets(), "BankGothicPro-Bold.otf");
        setStyledText(R.id.share_title, module.getTitle(), bankGothicBoldFont);
        setStyledText(R.id.share_subtitle, module.getSubTitleUnlocked(),
                bankGothicBoldFont);
        setStyledText(R.id.share_subtitle_2, "", bankGothicBoldFont);
        setStyledText(R.id.share_subtitle_3, "", bankGothicBoldFont);

        ((TextView) rootView.findViewById(R.id.share_description))
                .setText(module.getDescription());

        ShareToUnlockAdapter adapter = new ShareToUnlockAdapter(getActivity(),
                this);
        carousel.setAdapter(adapter);
        // A height of 0 means the carousel has not been laid out yet. ShareCarouselLayoutListener
        // sizes it after layout instead.
        int carouselHeight = carousel.getHeight();
        if (carouselHeight != 0) {
            updateCarouselWidth(carouselHeight);
        }
        refreshLockedCarousel();
    }

    /**
     * Loads the given carousel item's image. When it has loaded, the share
     * dialog is shown.
     *
     * @param carouselItem
     *            the item whose image is shared
     */
    public void loadCarouselImage(final CarouselItem carouselItem) {
        // The share dialog opens only once the image callback runs, not immediately.
        TheApp.getImageLoader().get(carouselItem.getImage(), new ShareImageCallback(this));
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.evvatro.android.fragments.ContentFragment#hasOverlay()
     */
    @Override
    public boolean hasOverlay() {
        return false;
    }

    /**
     * Returns a list of share activities that should be displayed at the top
     * of the list when sharing.
     *
     * @return a list of share activities, or an empty list
     */
    public List<String> getTopShareActivities() {
        // An empty list is returned instead of null so callers can iterate without checks. The
        // non-empty list is the module's own.
        if (module == null || module.getTopShareActivities() == null) {
            return new ArrayList<String>();
        } else {
            return module.getTopShareActivities();
        }

    }

    /**
     * Returns a list of share activities that should be excluded from the
     * share list.
     *
     * @return a list of share activities to exclude, or an empty list
     */
    public List<String> getExcludeShareActivities() {
        if (module == null || module.getExcludeShareActivities() == null) {
            return new ArrayList<>();
        } else {
            return module.getExcludeShareActivities();
        }
    }

    public int getLockedScrollViewHeight() {
        View scrollView = rootView.findViewById(R.id.share_locked_scrollview);
        // The measured height is 0 before the first measure pass.
        return scrollView.getMeasuredHeight();

    }

    /**
     * Returns whether the feature is locked (dependent upon number of shares
     * completed and the number required to unlock).
     *
     * @return true if the number of shares completed is less than the required
     *         amount.
     */
    public boolean isLocked() {
        return getSharesDone() < getRequiredShareCount();
    }

    /**
     * Returns the module for the share-to-unlock screen.
     *
     * @return the module
     */
    public ShareToUnlock getModule() {
        return module;
    }

    /**
     * Increments the number of shares completed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(LOG_TAG_LOCKED, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1, started by shareWith, are counted.
        if (requestCode == 1) {
            Log.i(LOG_TAG_LOCKED,
                    "  Activity " + getActivity().getClass().getSimpleName());
            SharedPreferences prefs = TheApp.getPreferences(getActivity());
            SharedPreferences.Editor editor = prefs.edit();
            // The result code is not checked; every return from the share
            // activity counts as a completed share.
            String key = getShareCountKey();
            Log.i(LOG_TAG_LOCKED, "  Share pref key " + getShareCountKey());

            // A read followed by a write. commit writes synchronously, so the refresh below sees
            // the new count.
            editor.putInt(key, prefs.getInt(key, 0) + 1);
            editor.commit();
            refreshLockedCarousel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(LOG_TAG_LOCKED, "onCreate");
        super.onCreate(savedInstanceState);

        // Read the entry ID from the arguments.
        Bundle args = getArguments();
        // A missing argument leaves the key null, which selects the default key and an entry
        // request with a null ID.
        shareCountKey = args == null ? null : args.getString(ARG_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(LOG_TAG_LOCKED, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_share_to_unlock, container, false);
        carousel = (HListCarouselView) rootView
                .findViewById(R.id.share_carousel);
        carousel.addOnLayoutChangeListener(new ShareCarouselLayoutListener(this));
        // Request the share-to-unlock entry
        TheApp.getDataManager().submit(
                new EntryRequest(lock,
                        shareCountKey,
                        this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        Log.i(LOG_TAG_LOCKED, "onDestroyView");
        // This runs on every view teardown, before the pending request is cancelled.
        EventBus.getDefault().unregister(this);
        // The request is cancelled only while it is still outstanding, which means no module has
        // arrived yet.
        if (module == null) {

            TheApp.getDataManager().cancelRequests(lock);

        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Log.i(LOG_TAG_LOCKED, "OnPause");
        super.onPause();
        // Dismissed here so the dialog does not outlive the paused screen.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }

    }
}
