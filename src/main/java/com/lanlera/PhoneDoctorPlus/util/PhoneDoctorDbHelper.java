/*
 * Keeps one process-wide helper and one open writable database in static fields, which the static
 * query and execSql helpers share. Each helper reopens the database through getInstance when it is
 * missing or closed, then runs raw SQL on it. The dbfile argument only matters when the instance
 * is first created, since later calls reuse it with version 1 and no cursor factory.
 */
package com.lanlera.PhoneDoctorPlus.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PhoneDoctorDbHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase database = null;
    private static PhoneDoctorDbHelper instance = null;
    /**
     * SQL that onCreate runs once when the database file is first created; an empty string creates
     * nothing. Instances built by getInstance open the database before this can be set, so they
     * create nothing.
     */
    public String createSql = "";

    public PhoneDoctorDbHelper(Context context, String dbfile, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, dbfile, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!this.createSql.isEmpty()) {
            db.execSQL(this.createSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
    }

    public static PhoneDoctorDbHelper getInstance(Context c, String dbfile, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the static instance does
            // not hold on to an activity.
            instance = new PhoneDoctorDbHelper(c.getApplicationContext(), dbfile, cursorFactory, version);
        }
        if (database == null || !database.isOpen()) {
            database = instance.getWritableDatabase();
        }
        return instance;
    }

    public static Cursor query(Context c, String dbfile, String query, String[] selectionArgs) {
        Cursor cur = null;
        if (instance == null || database == null || !database.isOpen()) {
            getInstance(c, dbfile, null, 1);
        }
        // If the database still is not open, query returns null and execSql does nothing.
        if (!(database == null || !database.isOpen())) {
            // When the current thread holds the database lock, the call waits 10 ms once and then
            // goes ahead.
            if (database.isDbLockedByCurrentThread()) {
                try {
                    Log.d("FriendDbHelper", "rawQuery: mFriDbRW is locked");
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            cur = database.rawQuery(query, selectionArgs);
            if (cur == null) {
                return null;
            }
        }
        return cur;
    }

    public static synchronized void execSql(Context c, String dbfile, String cmd) {
        if (instance == null || database == null || !database.isOpen()) {
            getInstance(c, dbfile, null, 1);
        }
        if (!(database == null || !database.isOpen())) {
            if (database.isDbLockedByCurrentThread()) {
                try {
                    Log.d("FriendDbHelper", "execSQL: mFriDbRW is locked");
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            database.execSQL(cmd);
        }
    }

    @Override
    public synchronized void close() {
        if (database != null && database.isOpen()) {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.close();
        }
        // Closing any other helper object also closes the shared static instance.
        if (instance != null && instance != this) {
            instance.close();
        }
        super.close();
    }
}
