/*
 * Persists per-thread byte counts in download.db as one row per url and thread, which setDone
 * overwrites and delete removes.
 */
package com.belnerel.sport.http.upgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps how many bytes each download thread has written, by url and thread id. Calls are
 * serialised on the class: several threads share the database.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    private static final String TABLE = "download_progress";

    public DownloadDbHelper(Context context) {
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key is what makes setDone's CONFLICT_REPLACE overwrite a thread's
        // earlier count instead of adding another row.
        db.execSQL("CREATE TABLE " + TABLE
                + " (url TEXT NOT NULL, thread_id INTEGER NOT NULL, done INTEGER NOT NULL, PRIMARY KEY (url, thread_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all stored progress and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void setDone(String url, int threadId, int done) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("thread_id", threadId);
        values.put("done", done);
        // Locks on the class rather than the instance because each DownloadThread builds its own
        // helper. An instance lock would not stop two threads writing at once.
        synchronized (DownloadDbHelper.class) {
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void delete(String url, int threadId) {
        synchronized (DownloadDbHelper.class) {
            getWritableDatabase().delete(TABLE, "url = ? AND thread_id = ?", new String[]{url, String.valueOf(threadId)});
        }
    }
}
