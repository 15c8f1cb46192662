/*
 * Receives the result of loading a carousel item's image and opens the fragment's share dialog
 * with the module's subject line and text. On success the image is saved to the app's external
 * files directory and attached as a file URI. On a load error the dialog is shown with text only.
 */
package com.evvatro.android.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.android.volley.VolleyError;

import com.evvatro.android.image.ImageListener;
import com.evvatro.android.image.ImageResponse;
import com.evvatro.android.unlock.ShareParams;

import java.io.File;

class ShareImageCallback implements ImageListener {
    final ShareToUnlockFragment fragment;

    ShareImageCallback(final ShareToUnlockFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This path needs the fragment's module to be loaded, because the dialog texts come from it.
     */
    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.e(ShareToUnlockFragment.TAG, "Error loading image for share");
        final ShareParams shareParams = new ShareParams();
        shareParams.setTitle(fragment.module.getSocialShareSubjectLine());
        shareParams.setMessage(fragment.module.getSocialShareText());
        fragment.showShareDialog(shareParams);
    }

    @Override
    public void onResponse(final ImageResponse response,
                              final boolean wasLoaded) {
        final ShareParams shareParams = new ShareParams();
        shareParams.setTitle(fragment.module.getSocialShareSubjectLine());
        shareParams.setMessage(fragment.module.getSocialShareText());

        // Save image to new file - try to share it using it with image
        // attached
        final Bitmap bitmap = response.getBitmap();

        // If the bitmap is null, this call shows no dialog.
        if (bitmap != null) {
            File externalDir = fragment.getActivity().getExternalFilesDir(
                    null);
            // When no external directory is available, the dialog still opens, but without an
            // image attached.
            if (externalDir == null) {
                Log.e(ShareToUnlockFragment.TAG,
                        "No external file directory");
            } else {
                // The fixed name means each share overwrites the file written by the previous one.
                final String fileName = "newShareImage.png";
                final File shareFile = new File(externalDir, fileName);
                ShareToUnlockFragment.saveBitmap(bitmap, shareFile);
                shareParams.setImageUri(Uri.fromFile(shareFile));
            }
            fragment.showShareDialog(shareParams);

        }
    }
}
