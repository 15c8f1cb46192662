package com.evvatro.android.image;

import com.android.volley.VolleyError;

/**
 * Hears the result of ImageLoader.get. immediate is true when the bitmap came from memory during
 * the get call itself.
 */
public interface ImageListener {

    void onResponse(ImageResponse response, boolean immediate);

    /**
     * Called instead of onResponse when the request fails.
     */
    void onErrorResponse(VolleyError error);
}
