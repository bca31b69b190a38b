/*
 * Opens a SQLite database at schema version 1 and prepares one table whose name is given at
 * construction. It builds the SQL by filling the PendingTask statement templates with that table
 * name through String.format. Each lifecycle callback first calls DbUtils.isTableReady and does
 * nothing when it returns true. Otherwise creation runs the secondary statement, while upgrade and
 * downgrade run the primary statement and then the secondary one, and any SQL failure is caught so
 * it never reaches the caller.
 */
package com.mbridge.msdk.cache2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import codec.StringDecoder;

final class DatabaseHelper extends SQLiteOpenHelper {
   private final String tableName;

   public DatabaseHelper(Context context, String name, String tableName) {
      // The null cursor factory selects the default cursors, and because the version is fixed at
      // 1, onUpgrade and onDowngrade run only for a database file stored under another version.
      super(context, name, null, 1);
      this.tableName = tableName;
   }

   @Override
   public final void onCreate(SQLiteDatabase database) {
      if(!DbUtils.isTableReady(database)) {
         try {
            database.execSQL(String.format(PendingTask.SECONDARY_TEXT, this.tableName));
         } catch (Exception e) {
            if(DebugConfig.enabled) {
               StringDecoder.decode("", "");
               StringDecoder.decode("", "");
            }
         }
      }

   }

   @Override
   public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      if(!DbUtils.isTableReady(database)) {
         try {
            database.execSQL(String.format(PendingTask.PRIMARY_TEXT, this.tableName));
            database.execSQL(String.format(PendingTask.SECONDARY_TEXT, this.tableName));
         } catch (Exception e) {
            if(DebugConfig.enabled) {
               StringDecoder.decode("", "");
               StringDecoder.decode("", "");
            }
         }
      }

   }

   @Override
   public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      if(!DbUtils.isTableReady(database)) {
         try {
            database.execSQL(String.format(PendingTask.PRIMARY_TEXT, this.tableName));
            database.execSQL(String.format(PendingTask.SECONDARY_TEXT, this.tableName));
         } catch (Exception e) {
            if(DebugConfig.enabled) {
               StringDecoder.decode("", "");
               StringDecoder.decode("", "");
            }
         }
      }

   }
}
