package com.evvatro.android;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.evvatro.android.cache.BitmapCache;
import com.evvatro.android.cache.CacheKey;

/**
 * Bitmap cache over android.util.LruCache that weighs each entry by its byte count, so maxSize is
 * a byte budget and the least recently used bitmaps are evicted once the total exceeds it.
 */
class BitmapLruCache extends LruCache<CacheKey, Bitmap> implements BitmapCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}
	
	@Override
	public Bitmap getBitmap(CacheKey key) {
		return get(key);
	}

	@Override
	public void putBitmap(CacheKey key, Bitmap value) {
		put(key, value);
	}

	protected int sizeOfBitmap(CacheKey key, Bitmap value) {
		return value.getByteCount();
	}
	
	// Satisfy the LruCache and specialize this one for making the Bitmap cache
	@Override
	protected int sizeOf(CacheKey key, Bitmap value) {
		return sizeOfBitmap(key, value);
	}
	
	
}
