/*
 * Opens sport.db through one shared helper per application context and maps the four record
 * classes to and from rows. Step totals are keyed by day, so storing a day again replaces it.
 * Hourly rows, runs and track points are appended with autoincrement ids. Every list query orders
 * by that id or by the day key, so results come back in insertion or day order. Each call opens
 * the writable or readable database itself, so callers need nothing beyond getInstance.
 */
package com.belnerel.sport.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnerel.sport.db.LocationModel;
import com.belnerel.sport.db.RunningHistoryBean;
import com.belnerel.sport.db.WorkoutNote;
import com.belnerel.sport.db.WorkoutRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite tables: daily step totals (step_day, one row per day key), hourly step rows
 * (step_hour), saved runs (running_history) and their track points (location).
 */
public class DbManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "sport.db";
    private static final int DB_VERSION = 1;

    /**
     * Replaced only inside the synchronized getInstance, so two threads calling it at once never
     * build two helpers.
     */
    private static DbManager instance;
    private final Context appContext;

    private DbManager(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    /** The one manager of the current application; a new application context gets a new one. */
    public static synchronized DbManager getInstance(Context context) {
        // The application context is kept rather than the caller's, so the helper does not hold an
        // activity. A context whose getApplicationContext gives null is used as it is.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Contexts are compared by identity. The old helper is closed before its replacement opens
        // the same file.
        if (instance == null || instance.appContext != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new DbManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key here, which is what lets insertStepBean replace a day's row and
        // queryStepBean find at most one.
        db.execSQL("CREATE TABLE step_day (name TEXT PRIMARY KEY, count INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE step_hour (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, text TEXT,"
                + " count INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE running_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, km TEXT,"
                + " time TEXT, pretime TEXT, start_time INTEGER, end_time INTEGER, flag_start INTEGER,"
                + " flag_end INTEGER, hot INTEGER, china INTEGER)");
        // entry_name ties each point to its run by text only; it is not a foreign key, so points
        // and runs are stored and queried independently.
        db.execSQL("CREATE TABLE location (_id INTEGER PRIMARY KEY AUTOINCREMENT, entry_name TEXT, lat REAL,"
                + " lng REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a day's total; a record already kept for that day is replaced. */
    public void insertStepBean(WorkoutRecord record) {
        ContentValues values = new ContentValues();
        values.put("name", record.getName());
        values.put("count", record.getCount());
        // CONFLICT_REPLACE removes the existing row with the same name and inserts this one, so
        // the count is overwritten, not added to.
        getWritableDatabase().insertWithOnConflict("step_day", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The record of that day key, or null. */
    public WorkoutRecord queryStepBean(String day) {
        List<WorkoutRecord> list = queryRecords("name = ?", new String[]{day});
        // Because name is the primary key, the list holds zero or one record.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<WorkoutRecord> queryStepBeans() {
        return queryRecords(null, null);
    }

    /** Records from day key from to day key to, both included, in day order. */
    public List<WorkoutRecord> queryStepBeansBetween(String from, String to) {
        // Compares the key text, which orders like days only while every key has the zero-padded
        // "yyyy.MM.dd" form.
        return queryRecords("name >= ? AND name <= ?", new String[]{from, to});
    }

    /**
     * Shared reader for step_day. A null selection and null args return every row, and ordering by
     * name sorts the day keys.
     */
    private List<WorkoutRecord> queryRecords(String selection, String[] args) {
        List<WorkoutRecord> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("step_day", new String[]{"name", "count"}, selection, args,
                null, null, "name");
        try {
            while (c.moveToNext()) {
                WorkoutRecord record = new WorkoutRecord();
                record.setName(c.getString(0));
                record.setCount(c.getInt(1));
                list.add(record);
            }
        } finally {
            // Closed in finally so that a failure while reading rows does not leave the cursor
            // open.
            c.close();
        }
        return list;
    }

    /** Sets the day's total, adding the day's record when it has none. */
    public void updateStepNum(String day, int count) {
        ContentValues values = new ContentValues();
        values.put("count", count);
        // update returns the number of rows changed, and 0 means the day has no row yet. Example:
        // updateStepNum(day, 300) on a new day changes nothing, so the record is inserted with
        // 300. Called again with 450, it updates that row to 450.
        if (getWritableDatabase().update("step_day", values, "name = ?", new String[]{day}) == 0) {
            WorkoutRecord record = new WorkoutRecord();
            record.setName(day);
            record.setCount(count);
            insertStepBean(record);
        }
    }

    /**
     * Appends an hourly row with no uniqueness check, so storing the same hour twice gives two
     * rows.
     */
    public void insertStepDay(WorkoutNote note) {
        ContentValues values = new ContentValues();
        values.put("name", note.getName());
        values.put("text", note.getText());
        values.put("count", note.getCount());
        getWritableDatabase().insert("step_hour", null, values);
    }

    /** All hourly rows in the order stored. */
    public List<WorkoutNote> queryStepDays() {
        List<WorkoutNote> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("step_hour", new String[]{"name", "text", "count"}, null, null,
                null, null, "_id");
        try {
            while (c.moveToNext()) {
                WorkoutNote note = new WorkoutNote();
                note.setName(c.getString(0));
                note.setText(c.getString(1));
                note.setCount(c.getInt(2));
                list.add(note);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Removes every row of step_hour; the table itself stays.
     */
    public void deleteStepDays() {
        getWritableDatabase().delete("step_hour", null, null);
    }

    public void insertRunningHistory(RunningHistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("date", bean.getDate());
        values.put("km", bean.getKm());
        values.put("time", bean.getTime());
        values.put("pretime", bean.getPretime());
        values.put("start_time", bean.getStartTime());
        values.put("end_time", bean.getEndTime());
        values.put("flag_start", bean.getFlagStart());
        values.put("flag_end", bean.getFlagEnd());
        values.put("hot", bean.getHot());
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        values.put("china", bean.isChina() ? 1 : 0);
        getWritableDatabase().insert("running_history", null, values);
    }

    /** All saved runs in the order stored. */
    public List<RunningHistoryBean> queryRunningHistory() {
        List<RunningHistoryBean> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("running_history", new String[]{"date", "km", "time", "pretime",
                "start_time", "end_time", "flag_start", "flag_end", "hot", "china"}, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                RunningHistoryBean bean = new RunningHistoryBean();
                bean.setDate(c.getString(0));
                bean.setKm(c.getString(1));
                bean.setTime(c.getString(2));
                bean.setPretime(c.getString(3));
                bean.setStartTime(c.getLong(4));
                bean.setEndTime(c.getLong(5));
                bean.setFlagStart(c.getLong(6));
                bean.setFlagEnd(c.getLong(7));
                bean.setHot(c.getInt(8));
                bean.setChina(c.getInt(9) != 0);
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void insertLocationModels(List<LocationModel> models) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction covers the whole list, so the points are written in one commit rather
        // than one per row. An exception before setTransactionSuccessful rolls back every insert
        // made so far.
        db.beginTransaction();
        try {
            for (LocationModel model : models) {
                ContentValues values = new ContentValues();
                values.put("entry_name", model.getEntryName());
                values.put("lat", model.lat);
                values.put("lng", model.lng);
                db.insert("location", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The points of one run in the order stored. */
    public List<LocationModel> queryLocationModels(String entryName) {
        List<LocationModel> list = new ArrayList<>();
        // An entryName with no points gives an empty list, never null.
        Cursor c = getReadableDatabase().query("location", new String[]{"entry_name", "lat", "lng"},
                "entry_name = ?", new String[]{entryName}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                LocationModel model = new LocationModel();
                model.setEntryName(c.getString(0));
                model.lat = c.getDouble(1);
                model.lng = c.getDouble(2);
                list.add(model);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
