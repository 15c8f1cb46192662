/*
 * Mutable holder for a share's message, title and image Uri. It reaches the fragment's shareWith
 * through ShareTargetAdapter, and each value is null until set.
 */
package com.evvatro.android.unlock;

import android.net.Uri;

public class ShareParams {

    private String message;
    private String title;
    private Uri imageUri;

    public String getMessage() {
        return message;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
