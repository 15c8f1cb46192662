package com.evvatro.android.image;

import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.evvatro.android.cache.BitmapCache;
import com.evvatro.android.cache.CacheKey;
import com.evvatro.android.network.ImageRequest;

/**
 * Loads bitmaps by URL at a given size. A bitmap already in the BitmapCache is delivered at once
 * with immediate true; otherwise an ImageRequest goes on the queue and its bitmap is delivered on
 * the main thread. A width or height of 0 is bounded by maxSize instead.
 */
public class ImageLoader {

    private final RequestQueue queue;
    private final BitmapCache cache;
    private final int maxSize;

    public ImageLoader(RequestQueue queue, BitmapCache cache, int maxSize) {
        this.queue = queue;
        this.cache = cache;
        this.maxSize = maxSize;
    }

    public ImageResponse get(String url, ImageListener listener) {
        return get(url, listener, 0, 0, false);
    }

    public ImageResponse get(String url, ImageListener listener, int width, int height,
            boolean canRotate) {
        // 0 means no bound given. For example, get(url, l) with a maxSize of 1024 keys and decodes
        // at 1024 by 1024.
        width = width == 0 ? maxSize : width;
        height = height == 0 ? maxSize : height;
        // The key holds the size after bounding, so a width of 0 and an explicit maxSize share one
        // cache entry.
        CacheKey key = new CacheKey(url, width, height, canRotate);
        Bitmap bitmap = cache.getBitmap(key);
        ImageResponse response = new ImageResponse(url, bitmap, cache, key, listener);
        if (bitmap != null) {
            // This is delivered inside get, before the response is returned, so the listener must
            // not rely on that return value yet.
            listener.onResponse(response, true);
        } else {
            // RGB_565, 2 bytes a pixel, as the cache's size in TheApp assumes.
            response.request = queue.add(new ImageRequest(url, width, height,
                    Bitmap.Config.RGB_565, response, response));
        }
        return response;
    }
}
