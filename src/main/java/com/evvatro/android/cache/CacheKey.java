package com.evvatro.android.cache;

/**
 * Key of a decoded bitmap: the same URL asked for at another size is another bitmap.
 */
public class CacheKey {

    final String url;
    final int width;
    final int height;
    final boolean canRotate;

    public CacheKey(String url, int width, int height, boolean canRotate) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.canRotate = canRotate;
    }

    @Override
    public boolean equals(Object o) {
        // This check also makes the result false for null.
        if (!(o instanceof CacheKey))
            return false;
        CacheKey other = (CacheKey) o;
        return url.equals(other.url) && width == other.width && height == other.height
                && canRotate == other.canRotate;
    }

    @Override
    public int hashCode() {
        // Equal keys give equal hashes. canRotate takes the lowest bit, so two keys that differ
        // only in canRotate have hashes exactly 1 apart.
        return ((url.hashCode() * 31 + width) * 31 + height) * 2 + (canRotate ? 1 : 0);
    }
}
