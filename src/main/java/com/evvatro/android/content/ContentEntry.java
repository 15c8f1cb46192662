/*
 * Maps one row of the Content table: a string id, a type, an optional position and a data object
 * stored as a Java-serialized blob. ContentManager builds entries from query cursors and turns
 * them back into ContentValues for inserts.
 */
package com.evvatro.android.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ContentEntry<T> {

  private static final String TAG = ContentEntry.class.getName();

  /**
   * On insert, a row with an existing id replaces the old row instead of failing.
   */
  public static final String[] CREATE_TABLE_SQL = { String.format(
      "CREATE TABLE %s (%s TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE, %s TEXT NOT NULL, %s INTEGER, %s BLOB)",
      "Content", "id", "type", "position",
      "data") };

  public static final String[] DROP_TABLE_SQL = { String.format("DROP TABLE IF EXISTS %s",
      "Content") };

  public static final String[] ALL_COLUMNS = { "id", "type",
      "position", "data" };

  /**
   * Used when the blob is not needed, so data stays null in the built entry.
   */
  public static final String[] BASE_COLUMNS = { "id", "type",
      "position" };

  private String id;
  private String type;
  private Integer position;
  private T data;

  ContentEntry() { }

  /**
   * Matches columns by name, so a cursor over BASE_COLUMNS sets only id, type and position. Any
   * other column is taken as the blob, read from index 3, where ALL_COLUMNS puts data.
   */
  ContentEntry(Cursor c) {
    int count = c.getColumnCount();
    for (int i = 0; i < count; i++) {
      String columnName = c.getColumnName(i);
      if ("id".equals(columnName)) {
        id = c.getString(i);
      } else if ("type".equals(columnName)) {
        type = c.getString(i);
      } else if ("position".equals(columnName)) {
        position = c.isNull(i) ? null : c.getInt(i);
      } else { // data
        data = null;
        byte[] dataBytes = c.isNull(3) ? null : c.getBlob(3);
        if (dataBytes != null) {
          try {
            ObjectInputStream oIn = new ObjectInputStream(new ByteArrayInputStream(dataBytes));
            // Unchecked cast: a stored object of another class only fails where the caller uses it
            // as T. Read errors are logged and leave data null.
            data = (T) oIn.readObject();
          } catch (IOException e) {
            Log.w(TAG, Log.getStackTraceString(e));
          } catch (ClassNotFoundException e) {
            Log.w(TAG, Log.getStackTraceString(e));
          }
        }
      }
    }
  }

  /**
   * Reuses out when given, overwriting its keys; includeId false leaves id out. data must be
   * serializable, otherwise writeObject throws and the IOException reaches the caller.
   */
  ContentValues toContentValues(boolean includeId, ContentValues out) throws IOException {
    if (out == null) {
      out = new ContentValues();
    }
    if (includeId) {
      out.put("id", id);
    }
    out.put("type", type);
    out.put("position", position);
    if (data == null) {
      out.putNull("data");
    } else {
      ByteArrayOutputStream bOut = new ByteArrayOutputStream();
      ObjectOutputStream oOut = new ObjectOutputStream(bOut);
      oOut.writeObject(data);
      oOut.close();
      out.put("data", bOut.toByteArray());
    }
    return out;
  }

  public String getId() {
    return id;
  }

  void setPosition(Integer position) {
    this.position = position;
  }

  void setData(T data) {
    this.data = data;
  }

  void setId(String id) {
    this.id = id;
  }

  public String getType() {
    return type;
  }

  void setType(String type) {
    this.type = type;
  }

  public T getData() {
    return data;
  }
}
