package com.evvatro.android.cache;

/**
 * Names the file that holds the downloaded body of a URL.
 */
public interface DiskCache {

    /**
     * Returns a file path for name; CachedHttpStack writes the body there.
     */
    String generateKey(String name);
}
