/*
 * Creates the Content and External tables from the statements their entry classes declare. On
 * upgrade it drops both and creates them again, so every stored row is lost on a version change.
 */
package com.evvatro.android.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContentDatabaseHelper extends SQLiteOpenHelper {

  public ContentDatabaseHelper(Context context, String name, int version) {
    // Null selects the default cursor factory.
    super(context, name, null, version);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    for(String sql:ContentEntry.CREATE_TABLE_SQL) {
      db.execSQL(sql);
    }
    for(String sql:ExternalEntry.CREATE_TABLE_SQL) {
      db.execSQL(sql);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    for(String sql:ExternalEntry.DROP_TABLE_SQL) {
      db.execSQL(sql);
    }
    for(String sql:ContentEntry.DROP_TABLE_SQL) {
      db.execSQL(sql);
    }
    this.onCreate(db);
  }

}
