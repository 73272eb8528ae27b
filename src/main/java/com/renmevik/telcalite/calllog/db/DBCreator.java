/*
 * Opens the app's SQLite database file, creating the call-log table on first use. On a version
 * change it drops and recreates that table, which discards every stored row.
 */
package com.renmevik.telcalite.calllog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBCreator extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "zuniro.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 1;
    private final Context context;
    private SQLiteDatabase db;

    public DBCreator(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBTables.callLog_table);
        System.out.println("+++++++++++++++++++++ALL Tables are created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DBTables.callLogTableName);
        onCreate(db);
    }
}
