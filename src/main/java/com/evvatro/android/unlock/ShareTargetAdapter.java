/*
 * Lists the apps that accept a plain-text ACTION_SEND intent as icons; a click passes the chosen
 * target and the shared ShareParams to the fragment's shareWith. The constructor queries the
 * package manager once. It first places, in order, the first match for each name in the fragment's
 * top list, then appends each other target whose activity name starts with no top or excluded
 * name. All matching is by prefix on the activity class name.
 */
package com.evvatro.android.unlock;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvatro.android.fragments.ShareToUnlockFragment;

import java.util.ArrayList;
import java.util.List;

public class ShareTargetAdapter extends BaseAdapter {

    private static final String TAG = ShareTargetAdapter.class.getSimpleName();

    ShareToUnlockFragment controller;

    ShareParams shareParams;

    private List<ResolveInfo> shareTargets;

    public ShareTargetAdapter(ShareToUnlockFragment controller, ShareParams shareParams) {
        this.controller = controller;
        this.shareParams = shareParams;
        // build the list of targets to share with
        Intent tempIntent = new Intent(Intent.ACTION_SEND);
        tempIntent.setType("text/plain");

        List<ResolveInfo> activitiesFromIntent = controller.getActivity().getPackageManager().queryIntentActivities(tempIntent, 0);
        // sort the results based on the "top" lists
        shareTargets = new ArrayList<ResolveInfo>();
        // Each top name adds at most one target, the first match in query order, and a name that
        // matches nothing is skipped.
        for (String activityName : controller.getTopShareActivities()) {
            ResolveInfo resolveInfo = findResolveInfo(activitiesFromIntent, activityName);
            if (resolveInfo != null) {
                shareTargets.add(resolveInfo);
            }
        }
        // now add the activities excluding the ones we already have or want to exclude
        for (ResolveInfo info : activitiesFromIntent) {
            // Filtering every top-list prefix here keeps the targets added above from appearing
            // twice, but it also drops any further app matching the same prefix. With top prefix
            // "com.a" and activities com.a.X and com.a.Y, only com.a.X is listed.
            if (!isExcluded(controller.getTopShareActivities(), info)) {
                if (!isExcluded(controller.getExcludeShareActivities(), info)) {
                    shareTargets.add(info);
                }
            }
        }
    }

    /**
     * Returns the first target whose activity name starts with the prefix, or null for a null
     * list, a null prefix or no match.
     */
    private ResolveInfo findResolveInfo(List<ResolveInfo> targets, String namePrefix) {
        if (targets == null || namePrefix == null) {
            return null;
        }
        for (ResolveInfo resolveInfo : targets) {
            if (resolveInfo.activityInfo.name.startsWith(namePrefix)) {
                return resolveInfo;
            }
        }
        return null;
    }

    /**
     * True when the activity name starts with any name in the list, so an empty list excludes
     * nothing; the list itself must not be null.
     */
    private boolean isExcluded(List<String> activityNames, ResolveInfo info) {
        for (String name : activityNames) {
            if (info.activityInfo.name.startsWith(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return shareTargets == null ? 0 : shareTargets.size();
    }

    @Override
    public Object getItem(int i) {
        return shareTargets == null ? null : shareTargets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids do not tell targets apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (controller == null || shareTargets == null) {
            return null;
        }
        final ImageView imageView;
        if (convertView == null) {
            // A plain ImageView makes up the whole row, and a recycled view is cast back to one.
            imageView = new ImageView(controller.getActivity());
        } else {
            imageView = (ImageView) convertView;
        }
        // find the resolve info
        ResolveInfo resolveInfo = shareTargets.get(i);
        // The icon is the owning application's, not the activity's, so two share activities from
        // one app show the same icon.
        Drawable icon = resolveInfo.activityInfo.applicationInfo.loadIcon(controller.getActivity().getPackageManager());
        String actionName = resolveInfo.activityInfo.name;

        imageView.setImageDrawable(icon);
        // A new listener on each bind ties a recycled view to its current target.
        imageView.setOnClickListener(new ShareTargetClickListener(this, resolveInfo));

        return imageView;
    }
}
