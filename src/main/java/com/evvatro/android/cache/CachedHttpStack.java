package com.evvatro.android.cache;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The network of the request queue: fetches with the given stack and writes each body to the
 * DiskCache file of its URL. The response handed on has an empty body, the response headers and
 * Local-Path, the file's path, which ContentManager records.
 */
public class CachedHttpStack implements Network {

    private static final byte[] EMPTY_BODY = new byte[0];

    private final HttpStack stack;
    private final DiskCache diskCache;

    public CachedHttpStack(HttpStack stack, DiskCache diskCache) {
        this.stack = stack;
        this.diskCache = diskCache;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        try {
            // The map of additional headers is empty, so only the request's own headers are sent.
            HttpResponse response = stack.performRequest(request, new HashMap<String, String>());
            int status = response.getStatusLine().getStatusCode();
            // Case-insensitive, so "content-type" from a server is found as "Content-Type".
            Map<String, String> headers =
                    new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Header header : response.getAllHeaders()) {
                headers.put(header.getName(), header.getValue());
            }
            // A status outside 2xx throws with the headers and no body, and nothing is written to
            // disk.
            if (status < 200 || status > 299) {
                throw new ServerError(new NetworkResponse(status, EMPTY_BODY, headers, false));
            }
            // The body goes to the file that generateKey names for this URL.
            String path = diskCache.generateKey(request.getUrl());
            InputStream in = response.getEntity().getContent();
            OutputStream out = new FileOutputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                // Both streams are closed even when the copy fails; the IOException then becomes a
                // VolleyError below.
                in.close();
                out.close();
            }
            headers.put("Local-Path", path);
            // The body is only in the file, so readers must go by Local-Path.
            return new NetworkResponse(status, EMPTY_BODY, headers, false);
        } catch (IOException e) {
            // Network errors and file errors alike reach the request's error listener.
            throw new VolleyError(e);
        }
    }
}
