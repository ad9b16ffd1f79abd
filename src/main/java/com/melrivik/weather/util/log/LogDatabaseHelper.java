package com.melrivik.weather.util.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single helper for "app_log.db" at version 1, holding two log tables with identical columns.
 */
public class LogDatabaseHelper extends SQLiteOpenHelper {
    private static volatile LogDatabaseHelper instance;
    /**
     * Number of callers currently holding the database; every openDatabase must be paired with one
     * closeDatabase, e.g. two opens and one close leave it open.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase writableDb;

    private LogDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private LogDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private LogDatabaseHelper(Context context, String name) {
        this(context, name, 1);
    }

    private LogDatabaseHelper(Context context) {
        this(context, "app_log.db");
    }

    /**
     * 获取数据库helper
     *
     * @param context
     * @return
     */
    public static LogDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LogDatabaseHelper.class) {
                if (instance == null) {
                    // Application context, so the singleton never keeps an Activity alive.
                    instance = new LogDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Only the caller that moves the count from 0 to 1 fetches the writable database; later
     * callers share the same handle.
     */
    public final synchronized SQLiteDatabase openDatabase() {
        if (this.openCount.incrementAndGet() == 1) {
            this.writableDb = getWritableDatabase();
        }

        return this.writableDb;
    }

    /**
     * The database is closed only when the last holder releases it, never while another open is
     * outstanding.
     */
    public final synchronized void closeDatabase() {
        if (this.openCount.decrementAndGet() == 0 && this.writableDb != null) {
            this.writableDb.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; timestamp holds epoch milliseconds
        // and object the raw log text.
        db.execSQL("create table page_online_log("
                + "id  integer primary key autoincrement not null,"
                + "date text,"
                + "timestamp integer,"
                + "object text"
                + ")");
        db.execSQL("create table btn_click_log("
                + "id  integer primary key autoincrement not null,"
                + "date text,"
                + "timestamp integer,"
                + "object text"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
