/*
 * Names the call-log table and its columns, and holds the CREATE TABLE statement that DBCreator
 * runs.
 */
package com.renmevik.telcalite.calllog.db;

/**
 * Column order in the create statement matters, since DBHandlerCallLog reads cursor columns by
 * index; reordering or inserting columns shifts those indexes.
 */
public class DBTables {
    //TABLE NAMES
    public static final String callLogTableName = "callLogTableName";

    //COLUMN NAMES.
    public static final String callLog_id = "callLog_id";
    public static final String callLog_name = "callLog_name";
    public static final String callLog_number = "callLog_number";
    public static final String callLog_imageUri = "callLog_imageUri";
    public static final String callLog_dateTime = "callLog_dateTime";
    public static final String callLog_callType = "callLog_callType";
    public static final String callLog_callDuration = "callLog_callDuration";

    //TABLE CREATE
    public static final String callLog_table = "CREATE TABLE IF NOT EXISTS " + DBTables.callLogTableName + " ("+
            DBTables.callLog_id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            DBTables.callLog_name + " TEXT," +
            DBTables.callLog_number + " TEXT," +
            DBTables.callLog_imageUri + " TEXT," +
            DBTables.callLog_dateTime + " TEXT," +
            DBTables.callLog_callType + " TEXT," +
            DBTables.callLog_callDuration + " TEXT);";
}
