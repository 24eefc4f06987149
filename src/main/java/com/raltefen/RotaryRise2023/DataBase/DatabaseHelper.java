/*
 * Keeps received notifications in one SQLite table and returns them as flat string lists. Rows are
 * written by insertNotificationDetailsWithDate, read in insertion order through the shared private
 * query, and switched from "0" to "1" by updateData using messageId. Each read or write call gets
 * its database from the helper, which creates the table through onCreate on first use.
 */
package com.raltefen.RotaryRise2023.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Stores the received push notifications. A flag of "0" marks a notification unread, "1" read.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "notification.db";
    private static final String TABLE_NAME = "notification";

    public DatabaseHelper(Context context) {
        // Version 1; raising it runs onUpgrade, which discards every stored notification.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, which is what lets query return rows in the order they
        // arrived.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message TEXT,"
                + " date TEXT, time TEXT, type TEXT, flag TEXT, messageId TEXT, expiredDate TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public Boolean insertNotificationDetailsWithDate(String title, String message, String date, String time, String type,
                                                     String flag, String messageId, String expiredDate) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("message", message);
        values.put("date", date);
        values.put("time", time);
        values.put("type", type);
        values.put("flag", flag);
        values.put("messageId", messageId);
        values.put("expiredDate", expiredDate);
        // SQLiteDatabase.insert returns -1 on failure, so false means the row was not stored.
        return getWritableDatabase().insert(TABLE_NAME, null, values) != -1;
    }

    /**
     * Six entries per stored row: title, message, date, time, messageId, flag.
     */
    public ArrayList<String> getNotificationRecords() {
        return query("title, message, date, time, messageId, flag");
    }

    /**
     * One entry per stored row: its flag.
     */
    public ArrayList<String> getNotificationCount() {
        return query("flag");
    }

    /**
     * Marks the message read. A null messageId matches no row.
     */
    public void updateData(String messageId) {
        if (messageId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("flag", "1");
        // Every row that shares this messageId is marked, so duplicates all change together.
        getWritableDatabase().update(TABLE_NAME, values, "messageId = ?", new String[]{messageId});
    }

    private ArrayList<String> query(String columns) {
        ArrayList<String> list = new ArrayList<>();
        // Only the fixed column lists above are joined into the SQL. Rows are flattened: with six
        // columns, two rows give twelve entries, and row k's first field sits at index 6k.
        // try-with-resources closes the cursor even if reading throws.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + columns + " FROM " + TABLE_NAME + " ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    list.add(cursor.getString(i));
                }
            }
        }
        return list;
    }
}
