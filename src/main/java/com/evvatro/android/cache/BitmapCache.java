package com.evvatro.android.cache;

import android.graphics.Bitmap;

/**
 * Memory cache of decoded bitmaps, used by ImageLoader.
 */
public interface BitmapCache {

    /**
     * Null when nothing is held for the key; ImageLoader then puts a request on the queue.
     */
    Bitmap getBitmap(CacheKey key);

    void putBitmap(CacheKey key, Bitmap bitmap);
}
