package com.melrivik.weather.util.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

/**
 * 页面在线log存储
 */
public class PageLogStore {
    private static volatile PageLogStore instance;
    private LogDatabaseHelper dbHelper;
    /**
     * SimpleDateFormat keeps internal state; it is used only inside the synchronized
     * insertPageLog.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    private PageLogStore(Context context) {
        this.dbHelper = LogDatabaseHelper.getInstance(context);
    }

    /**
     * 获取存储的对象
     *
     * @param context
     * @return
     */
    public static PageLogStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PageLogStore.class) {
                if (instance == null) {
                    instance = new PageLogStore(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Opens and releases the shared database in finally, so the open count returns to its prior
     * value even when the insert throws. Errors are printed and swallowed, so callers get no
     * signal of failure.
     */
    public synchronized final void insertPageLog(String log) {

        try {
            SQLiteDatabase db = this.dbHelper.openDatabase();
            // One instant feeds both date and timestamp, so the two columns always agree.
            long now = System.currentTimeMillis();
            ContentValues cv = new ContentValues();
            cv.put("date", this.dateFormat.format(new Date(now)));
            cv.put("timestamp", now);
            cv.put("object", log);

            //执行insert操作
            db.insert("page_online_log", null, cv);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * 获取要统计的log日志条数
     *
     * @return
     */
    public final int countPageLogs() {
        Cursor cursor = null;
        int cnt = 0;

        try {
            SQLiteDatabase db = this.dbHelper.openDatabase();
            cursor = db.rawQuery("select count(*) from " + "page_online_log", null);
            // count(*) always returns one row, so cnt stays 0 only when the query fails.
            if (cursor.moveToFirst()) {
                cnt = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
        return cnt;
    }

    /**
     * 获取要报送的日志信息
     *
     * @param limit
     * @return
     */
    public final JSONArray queryPageLogs(int limit) {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.dbHelper.openDatabase();
            // Oldest first by id, at most limit rows; returns an empty array on any error.
            cursor = db.rawQuery("select object from page_online_log order by id asc limit  ? ", new String[]{"" + limit});

            while (cursor.moveToNext()) {
                String columnIndex = cursor.getString(cursor.getColumnIndex("object"));
                jsonArray.put(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }

        return jsonArray;
    }

    /**
     * 删除日志
     *
     * @param limit
     */
    public final synchronized void deletePageLogs(int limit) {

        try {
            SQLiteDatabase db = this.dbHelper.openDatabase();
            // Deletes the oldest limit rows by id, the same rows queryPageLogs(limit) returned,
            // since rows inserted in between get higher ids.
            db.execSQL("delete from " + "page_online_log" + " where id in (select " + "id" + " from " + "page_online_log" + " order by id asc limit " + limit + ")");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }
}
