/*
 * Maps one row of the External table, which records where a downloaded url is kept on disk and,
 * for images, its width and height. Rows are keyed by the url's String.hashCode, written by
 * ContentManager.put and read by its get.
 */
package com.evvatro.android.content;

import android.content.ContentValues;
import android.database.Cursor;

public class ExternalEntry {

  /**
   * The hash key makes an insert for a hash already stored be ignored without error.
   */
  public static final String[] CREATE_TABLE_SQL = { String.format(
      "CREATE TABLE %s (%s INTEGER NOT NULL PRIMARY KEY ON CONFLICT IGNORE, %s TEXT, %s INTEGER, %s INTEGER, %s TEXT)",
      "External", "hash", "url",
      "width", "height", "path") };

  public static final String[] DROP_TABLE_SQL = { String.format("DROP TABLE IF EXISTS %s",
      "External") };

  public static final String[] ALL_COLUMNS = { "hash", "url",
      "width", "height", "path" };

  private long hash;
  private String url;
  private String path;
  private Integer width;
  private Integer height;

  ExternalEntry(long hash, String url, String path) {
    this.hash = hash;
    this.url = url;
    this.path = path;
  }

  /**
   * Matches columns by name; any column other than hash, url, width or height is read as the path.
   * A NULL width or height stays null.
   */
  public ExternalEntry(Cursor c) {
    int count = c.getColumnCount();
    for (int i = 0; i < count; i++) {
      String columnName = c.getColumnName(i);
      if ("hash".equals(columnName)) {
        hash = c.getLong(i);
      } else if ("url".equals(columnName)) {
        url = c.getString(i);
      } else if ("width".equals(columnName)) {
        width = c.isNull(i) ? null : c.getInt(i);
      } else if ("height".equals(columnName)) {
        height = c.isNull(i) ? null : c.getInt(i);
      } else { // path
        path = c.getString(i);
      }
    }
  }

  /**
   * Argument order is out, then includePK, the reverse of ContentEntry.toContentValues. Null width
   * and height are written as NULL.
   */
  ContentValues toContentValues(ContentValues out, boolean includePK) {
    if (out == null) {
      out = new ContentValues();
    }
    if (includePK) {
      out.put("hash", hash);
    }
    out.put("url", url);
    out.put("width", width);
    out.put("height", height);
    out.put("path", path);
    return out;
  }

  public String getUrl() {
    return url;
  }

  public String getPath() {
    return path;
  }

  public Integer getHeight() {
    return height;
  }

  public Integer getWidth() {
    return width;
  }

}
