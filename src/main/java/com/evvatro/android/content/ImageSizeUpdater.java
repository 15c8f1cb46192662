/*
 * Reads an image file's pixel size without decoding its pixels and stores width and height in the
 * External row for the given hash. It runs on ContentManager's worker thread and reuses the
 * manager's decode options and ContentValues, so it relies on that thread running one task at a
 * time.
 */
package com.evvatro.android.content;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.Locale;

class ImageSizeUpdater implements Runnable {

  final ContentManager manager;
  final String path;
  final long hash;

  ImageSizeUpdater(ContentManager manager, String path, long hash) {
    this.manager = manager;
    this.path = path;
    this.hash = hash;
  }

  @Override
  public void run() {
    try {
      // read the image bounds only and store the size in the external table
      manager.decodeOptions.outWidth = 0;
      manager.decodeOptions.outHeight = 0;
      BitmapFactory.decodeFile(path, manager.decodeOptions);
      // The sizes stay 0 when the file cannot be decoded, and then no update is made; any
      // exception is logged and not rethrown.
      if (manager.decodeOptions.outWidth > 0 && manager.decodeOptions.outHeight > 0) {
        SQLiteDatabase db = manager.getDatabase();
        db.beginTransaction();
        try {
          manager.values.clear();
          manager.values.put("width", manager.decodeOptions.outWidth);
          manager.values.put("height", manager.decodeOptions.outHeight);
          db.update("External", manager.values,
              String.format(Locale.US, "%s = %d", "hash", hash), null);
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
      }
    } catch (Exception e) {
      Log.e(ContentManager.TAG, Log.getStackTraceString(e));
    }
  }
}
