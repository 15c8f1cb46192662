/*
 * Stores feed content in SQLite and acts as a Volley Cache that points to downloaded files on
 * disk. updateFeed replaces the Content rows as a whole. They are read either directly or through
 * ContentRequest objects that submit queues on one background thread, and handleMessage hands
 * their results back on the main thread. The External table maps a url's hash code to a local file
 * path and, for images, to the size that ImageSizeUpdater finds later on the same thread.
 */
package com.evvatro.android.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.volley.Cache;
import com.evvatro.android.TheApp;
import com.evvatro.android.json.ContentItem;
import com.evvatro.android.json.Feed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentManager implements Handler.Callback, Cache {

  static final String TAG = ContentManager.class.getName();

  private final SQLiteDatabase database;

  /**
   * Holds requests between submit and delivery; submit and handleMessage use it on the main
   * thread.
   */
  private final HashSet<ContentRequest<?>> pendingRequests = new HashSet<ContentRequest<?>>();

  /**
   * Bound to the main looper, so results are delivered on the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper(), this);

  /**
   * Shared with ImageSizeUpdater, which reuses both for every image; the single worker thread runs
   * those tasks one after another.
   */
  final BitmapFactory.Options decodeOptions;
  final ContentValues values;

  /**
   * One worker thread runs requests and image size updates in the order they are queued.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor(new ContentThreadFactory(this));

  public ContentManager() {
    this(null);
  }

  @Deprecated
  ContentManager(SQLiteDatabase database) {
    values = new ContentValues();
    decodeOptions = new BitmapFactory.Options();
    // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
    decodeOptions.inJustDecodeBounds = true;
    this.database = database;
  }

  private ExternalEntry queryExternalByHash(SQLiteDatabase db, long hash) {
    // Locale.US keeps the number in ASCII digits; String hash codes may be negative, giving a
    // clause such as hash = -5.
    Cursor c = db.query("External", ExternalEntry.ALL_COLUMNS,
        String.format(Locale.US, "%s = %d", "hash", hash), null, null, null, null, "1");
    try {
      return c.moveToFirst() ? new ExternalEntry(c) : null;
    } finally {
      c.close();
    }
  }

  private List<ExternalEntry> listExternal(SQLiteDatabase db) {
    List<ExternalEntry> res = new ArrayList<ExternalEntry>();
    Cursor c = db.query("External", ExternalEntry.ALL_COLUMNS, null, null, null, null,
        null);
    try {
      while (c.moveToNext()) {
        res.add(new ExternalEntry(c));
      }
    } finally {
      c.close();
    }
    return res;
  }

  private void deleteByHash(long hash) {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();
    try {
      deleteRowByHash(db, hash);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  private void deleteRowByHash(SQLiteDatabase db, long hash) {
    db.delete("External",
        String.format(Locale.US, "%s = %d", "hash", hash), null);
  }

  /**
   * Compares thread ids so that submit throws a RuntimeException at once when called off the main
   * thread.
   */
  private void assertMainThread() {
    if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
      throw new RuntimeException(
          "This method can be called from the main thread only; use synchronous counterpart instead");
    }
  }

  // Looks up a locally stored copy of the given url; stale records are dropped
  @Override
  public Cache.Entry get(String key) {
    // The key's String.hashCode is the row key. A row whose file has disappeared is deleted and
    // null is returned, so the caller sees a miss. Size headers are added only when both width and
    // height are known.
    ExternalEntry entry = findExternalByHash(key.hashCode());
    Cache.Entry result = null;
    if (entry != null) {
      if (!new File(entry.getPath()).exists()) {
        deleteByHash(key.hashCode());
      } else {
        result = new LocalResource();
        result.responseHeaders.put("Local-Path", entry.getPath());
        if (entry.getWidth() != null && entry.getHeight() != null) {
          result.responseHeaders.put("Image-Width", entry.getWidth().toString());
          result.responseHeaders.put("Image-Height", entry.getHeight().toString());
        }
      }
    }

    return result;
  }

  /**
   * Queries inside a transaction. With includeData false only the base columns are read, so the
   * entry's data stays null. Returns null when no row has the id.
   */
  public <T> ContentEntry<T> loadContent(String id, boolean includeData) {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();
    try {
      @SuppressWarnings("unchecked")
      ContentEntry<T> res = null;
      Cursor c = db.query("Content", includeData ? ContentEntry.ALL_COLUMNS
          : ContentEntry.BASE_COLUMNS, "id=?", new String[] { id }, null, null, null);
      try {
        res = c.moveToFirst() ? new ContentEntry<T>(c) : null;
      } finally {
        c.close();
      }
      db.setTransactionSuccessful();
      return res;
    } finally {
      db.endTransaction();
    }

  }

  public ExternalEntry findExternalByHash(long hash) {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();
    try {
      ExternalEntry entry = queryExternalByHash(db, hash);
      db.setTransactionSuccessful();
      return entry;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Opens the writable database, creating or upgrading it if needed.
   */
  public void open() {
    getDatabase();
  }

  @Override
  public void initialize() {
    // do nothing
  }

  /**
   * Replaces the whole Content table in one transaction: if serializing any item throws,
   * endTransaction rolls back and the old rows remain. Afterwards it deletes cached files whose
   * urls the new feed no longer lists.
   */
  public void updateFeed(Context context, Feed feed) throws IOException {

    SQLiteDatabase db = getDatabase();
    db.beginTransaction();
    try {
      // Clear all old records
      db.execSQL("DELETE FROM Content");

      // One ContentValues and one entry are reused for every row; each put overwrites the previous
      // row's values, and position is always stored as NULL.
      ContentValues values = new ContentValues();
      values.clear();
      ContentEntry<ContentItem> entryItem = new ContentEntry<ContentItem>();

      entryItem.setPosition(null);

      for (Map.Entry<String, ContentItem> feedEntry : feed.getContent().entrySet()) {
        String key = feedEntry.getKey();
        ContentItem item = feedEntry.getValue();

        // The item's own id takes precedence over the map key. Two entries ending up with the same
        // id leave only the one inserted last, because the Content key replaces on conflict.
        if (item.getId() != null) {
          key = item.getId();
        }
        entryItem.setId(key);
        entryItem.setType(item.getType());
        entryItem.setData(item);

        Log.i(TAG, "Insert content " + entryItem.getId());
        db.insert("Content", null, entryItem.toContentValues(true, values));
      }

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }

    // Remove stale cached assets
    Set<String> urls = feed.getUrls();

    db.beginTransaction();
    try {
      // Files whose url is not in the new feed are deleted, and their records removed only when
      // the delete succeeds. A record whose file is already missing is kept here, and get(String)
      // removes it later.
      for (ExternalEntry externalEntry : listExternal(db)) {
        if (!urls.contains(externalEntry.getUrl())) {
          File f = new File(externalEntry.getPath());
          if (f.exists()) {
            if (f.delete()) {
              removeExternalByUrl(externalEntry.getUrl());
            }
          }
        }
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }

  }

  void insertExternal(SQLiteDatabase db, ExternalEntry entry) {
    // Ignores the insert when a row for the hash already exists, so the earlier path and size are
    // kept.
    db.insertWithOnConflict("External", null, entry.toContentValues(null, true),
        SQLiteDatabase.CONFLICT_IGNORE);
  }

  void saveExternal(ExternalEntry entry) {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();
    try {
      insertExternal(db, entry);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Must run on the main thread. The request is attached before being queued so that run can post
   * its result back through handler.
   */
  public <T> void submit(ContentRequest<T> request) {
    assertMainThread();
    request.attach(this, handler);
    pendingRequests.add(request);
    executor.execute(request);
  }

  /**
   * Tags are compared by identity, so pass the same object used to create the request. Cancelled
   * requests stay in the set until their message arrives.
   */
  public void cancelRequests(Object tag) {
    for (ContentRequest<?> request : pendingRequests) {
      if (request.tag == tag) {
        request.cancel();
      }
    }
  }

  @Override
  public void put(String key, Cache.Entry response) {
    // Only responses with a Local-Path header naming an existing file are recorded, and anything
    // else is dropped without error; the response body itself is not stored here.
    String path = response.responseHeaders == null ? null
        : response.responseHeaders.get("Local-Path");
    if (path == null || !new File(path).exists()) {
      return;
    }

    saveExternal(new ExternalEntry(key.hashCode(), key, path));
    String contentType = response.responseHeaders.get("Content-Type");

    // For image content types the size is read later on the worker thread and written into the
    // same row.
    if (contentType != null && contentType.startsWith("image/")) {
      executor.execute(new ImageSizeUpdater(this, path, key.hashCode()));
    }
  }

  public <T> ContentEntry<T> getContent(String id) {
    return loadContent(id, true);
  }

  @Override
  public void invalidate(String key, boolean fullExpire) {
    // do nothing
  }

  @Override
  public void remove(String key) {
    removeExternalByUrl(key);
  }

  @Override
  public void clear() {
    // do nothing
  }

  SQLiteDatabase getDatabase() {
    // Without an injected database, the one returned by TheApp.getDatabase() is used.
    return database == null ? TheApp.getDatabase() : database;
  }

  /**
   * Null urls are ignored. The url's hash code selects the row to delete, and only the row is
   * removed, not the file.
   */
  public void removeExternalByUrl(String url) {
    if (url != null) {
      final long hash = url.hashCode();
      SQLiteDatabase db = getDatabase();
      db.beginTransaction();
      try {
        deleteByHash(hash);
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // we're running on a UI thread
    if (msg.what == 111213) {
      ((ContentRequest<?>) msg.obj).deliverResult();
      // Removing after delivery keeps a cancelled request in the set until this point; the assert
      // only runs when assertions are enabled.
      boolean removed = pendingRequests.remove(msg.obj);
      assert removed : "internal state error: content request must remain in the content queue";
    }
    // Returning false lets the Handler run its own handleMessage as well.
    return false;
  }

}
