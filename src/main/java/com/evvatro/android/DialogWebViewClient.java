package com.evvatro.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.evvatro.android.model.TaggedValue;
import de.greenrobot.event.EventBus;

class DialogWebViewClient extends NetworkAwareWebViewClient {

    final DialogActivity activity;
    final boolean finishOnLaunch;
    final boolean trapLinks;

    DialogWebViewClient(DialogActivity dialog, Context context, boolean finishOnLaunch,
            boolean linkTrap) {
        super(context);
        activity = dialog;
        this.finishOnLaunch = finishOnLaunch;
        trapLinks = linkTrap;
    }

    @Override
    protected void onNetworkUnavailable(String url, Exception e) {
        // Comparing thread ids tells whether this runs on the main thread. If not, ErrorNotifier
        // calls this method again on the UI thread, where the else branch runs.
        long mainId = Looper.getMainLooper().getThread().getId();
        long currentId = Thread.currentThread().getId();
        if (currentId != mainId)
            activity.runOnUiThread(new ErrorNotifier(this, url, e));
        else
            activity.showErrorMessage();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // A null intent means the URL is not a store link. A missing store app throws
            // ActivityNotFoundException, which is swallowed so the trap check still runs.
            Intent intent = PlayStoreIntents.buildPlayStoreIntent(activity.getPackageManager(), url);
            if (intent != null) {
                activity.startActivity(intent);
                if (finishOnLaunch)
                    activity.finish();
                return true;
            }
        } catch (ActivityNotFoundException e) {
        }
        if (trapLinks) {
            Uri uri = Uri.parse(url);
            if (!DialogActivity.HTTP_PATTERN.matcher(url).lookingAt()) {
                EventBus.getDefault().post(new TaggedValue(uri.getPath(), false));
                activity.finish();
                return true;
            }
        }
        // http(s) links, and every link when trapping is off, get the superclass handling.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
