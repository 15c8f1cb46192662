package com.evvatro.android.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Volley request for a bitmap, decoded from the file named by the Local-Path header (or from the
 * body) and scaled down to fit maxWidth by maxHeight; a bound of 0 leaves that side free. Its
 * cache key is the URL itself, and its cache entry carries the response headers, so ContentManager
 * records the file under the URL.
 */
public class ImageRequest extends Request<Bitmap> {

    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config config;
    private final Response.Listener<Bitmap> listener;

    public ImageRequest(String url, int maxWidth, int maxHeight, Bitmap.Config config,
            Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public String getCacheKey() {
        // Volley's own key is "method:url"; ContentManager and the feed know files by the url.
        return getUrl();
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // Set by CachedHttpStack. When it is absent, the bytes are decoded from the body.
        String path = response.headers.get("Local-Path");
        // Both size headers must be present for the bounds pass to be skipped.
        String knownWidth = response.headers.get("Image-Width");
        String knownHeight = response.headers.get("Image-Height");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A record of the file may already hold its size; else only the bounds are read first.
        if (knownWidth != null && knownHeight != null) {
            options.outWidth = Integer.parseInt(knownWidth);
            options.outHeight = Integer.parseInt(knownHeight);
        } else {
            options.inJustDecodeBounds = true;
            decode(response, path, options);
            options.inJustDecodeBounds = false;
        }
        // A missing file, or one that is not an image, gives no size and so a ParseError.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return Response.error(new ParseError(response));
        }
        // scale never exceeds 1, so images are only shrunk. For example, 2000x1000 into 500 by 500
        // gives a scale of 0.25 and a size of 500x250.
        float scale = 1;
        if (maxWidth > 0)
            scale = Math.min(scale, (float) maxWidth / options.outWidth);
        if (maxHeight > 0)
            scale = Math.min(scale, (float) maxHeight / options.outHeight);
        // At least 1 pixel a side, even when a very thin image is scaled down.
        int width = Math.max(1, Math.round(options.outWidth * scale));
        int height = Math.max(1, Math.round(options.outHeight * scale));
        // The largest power of two that does not go below the size asked; the rest is scaled.
        options.inSampleSize = 1;
        // For a scale of 0.25: 1 becomes 2 (0.5 <= 1), then 4 (1 <= 1), and stops at 8 (2 > 1). So
        // 4, and 2000/4 is exactly 500.
        while (options.inSampleSize * 2 * scale <= 1)
            options.inSampleSize *= 2;
        options.inPreferredConfig = config;
        // inJustDecodeBounds is false again here, so this pass decodes pixels.
        Bitmap bitmap = decode(response, path, options);
        if (bitmap == null) {
            return Response.error(new ParseError(response));
        }
        // Sampling only goes in powers of two, so a decode still larger than asked is scaled to
        // the exact size.
        if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap can return the same bitmap, so the source is recycled only when a
            // copy was made.
            if (scaled != bitmap)
                bitmap.recycle();
            bitmap = scaled;
        }
        // null when the headers forbid caching; the entry must still reach ContentManager.put.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            entry = new Cache.Entry();
            // With Local-Path the body is empty; the headers carry the path on to ContentManager.
            entry.data = response.data;
            entry.responseHeaders = response.headers;
        }
        return Response.success(bitmap, entry);
    }

    private static Bitmap decode(NetworkResponse response, String path,
            BitmapFactory.Options options) {
        // Local-Path wins over the body, and CachedHttpStack always sends an empty body.
        return path != null ? BitmapFactory.decodeFile(path, options)
                : BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        // Volley calls this on the main thread and skips it for cancelled requests.
        listener.onResponse(response);
    }
}
