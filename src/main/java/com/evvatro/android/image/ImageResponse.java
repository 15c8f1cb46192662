package com.evvatro.android.image;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvatro.android.cache.BitmapCache;
import com.evvatro.android.cache.CacheKey;

/**
 * One ImageLoader.get: its URL, the bitmap once it has arrived, and the request fetching it, if
 * any. It hears that request's result on the main thread, keeps the bitmap in the cache and passes
 * it on to the listener.
 */
public class ImageResponse implements Response.Listener<Bitmap>, Response.ErrorListener {

    private final String url;
    private final BitmapCache cache;
    private final CacheKey key;
    private final ImageListener listener;
    private Bitmap bitmap;
    /**
     * Null when the bitmap came from memory; otherwise it is set by ImageLoader from queue.add.
     */
    Request<?> request;

    ImageResponse(String url, Bitmap bitmap, BitmapCache cache, CacheKey key,
            ImageListener listener) {
        this.url = url;
        this.bitmap = bitmap;
        this.cache = cache;
        this.key = key;
        this.listener = listener;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getRequestUrl() {
        return url;
    }

    /**
     * A cancelled request delivers nothing.
     */
    public void cancelRequest() {
        if (request != null)
            request.cancel();
    }

    @Override
    public void onResponse(Bitmap response) {
        // Set before the listener runs, so getBitmap returns it inside the callback.
        bitmap = response;
        // Cached under the key of the get call, which includes the bounded size.
        cache.putBitmap(key, response);
        listener.onResponse(this, false);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is passed on; bitmap stays null.
        listener.onErrorResponse(error);
    }
}
