/*
 * Forwards a click on a share-target icon to the fragment's shareWith, with the target captured at
 * bind time and the adapter's ShareParams.
 */
package com.evvatro.android.unlock;

import android.content.pm.ResolveInfo;
import android.view.View;

class ShareTargetClickListener implements View.OnClickListener {

    final ShareTargetAdapter adapter;
    final ResolveInfo info;

    ShareTargetClickListener(ShareTargetAdapter adapter, ResolveInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.controller.shareWith(info, adapter.shareParams);
    }
}
