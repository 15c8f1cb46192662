package com.evvatro.android.content;

import java.util.HashMap;

/**
 * Describes a file already on disk, with an empty body and the largest possible time fields.
 */
class LocalResource extends com.a.a.c {

  private static final byte[] EMPTY_BODY = new byte[0];

  LocalResource() {
    f = new HashMap<String, String>();
    a = EMPTY_BODY;
    e = Long.MAX_VALUE;
    b = null;
    c = System.currentTimeMillis();
    d = Long.MAX_VALUE;
  }

  @Override
  public boolean a() {
    return false;
  }

  @Override
  public boolean b() {
    return false;
  }

}
