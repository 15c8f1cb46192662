/*
 * Cache entry for a locally stored file: an empty body, headers filled by ContentManager.get, and
 * never expired or due for refresh.
 */
package com.evvatro.android.content;

import com.android.volley.Cache;

import java.util.HashMap;

class LocalResource extends Cache.Entry {

  private static final byte[] EMPTY_BODY = new byte[0];

  LocalResource() {
    responseHeaders = new HashMap<String, String>();
    data = EMPTY_BODY;
    softTtl = Long.MAX_VALUE;
    etag = null;
    serverDate = System.currentTimeMillis();
    ttl = Long.MAX_VALUE;
  }

  @Override
  public boolean isExpired() {
    return false;
  }

  @Override
  public boolean refreshNeeded() {
    return false;
  }

}
