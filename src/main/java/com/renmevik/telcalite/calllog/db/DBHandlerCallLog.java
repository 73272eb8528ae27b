/*
 * Reads and writes call-log rows in the SQLite table defined by DBTables, turning each row into a
 * StoreCallLog. Each method opens the database itself through the inherited helper. getAllData
 * returns rows newest first by id and fills dateStatus only where the DateCheck label changes from
 * the previous row, which CallLogAdapter turns into one heading per date group. getLogByNumber
 * feeds the per-number detail dialog.
 */
package com.renmevik.telcalite.calllog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renmevik.telcalite.calllog.utils.DateCheck;
import com.renmevik.telcalite.calllog.utils.StoreCallLog;

import java.util.ArrayList;

public class DBHandlerCallLog extends DBCreator{

    public DBHandlerCallLog(Context context) {
        super(context);
    }

    /**
     * The id is not put, so SQLite assigns the next AUTOINCREMENT value; the method returns true
     * in every case.
     */
    public boolean add(StoreCallLog callLog){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(DBTables.callLog_name,callLog.getName());
        contentValues.put(DBTables.callLog_number,callLog.getNumber());
        contentValues.put(DBTables.callLog_imageUri,callLog.getImageUri());
        contentValues.put(DBTables.callLog_dateTime,callLog.getDatetime());
        contentValues.put(DBTables.callLog_callType,callLog.getCallType());
        contentValues.put(DBTables.callLog_callDuration,callLog.getDuration());

        db.insert(DBTables.callLogTableName, null, contentValues);
        db.close();
        return true;

    }

    /**
     * True when at least one row has the entry's number; no other field of the entry is compared.
     */
    public boolean checkDataIfExist(StoreCallLog callLog) {
        String selectQuery = "Select * from "+DBTables.callLogTableName+" where "+DBTables.callLog_number+" = ?";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(callLog.getNumber())});
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * A null where clause deletes every row; with AUTOINCREMENT, later inserts still get ids above
     * any used before.
     */
    public void deleteAll(){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(DBTables.callLogTableName, null, null);
        db.close();
    }

    /**
     * Matches by primary key only, so the entry must carry the id read back from the table.
     */
    public void deleteSingleData(StoreCallLog storeCallLog){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(DBTables.callLogTableName, DBTables.callLog_id+" = ?", new String[]{String.valueOf(storeCallLog.getId())});
        db.close();
    }


    public ArrayList<StoreCallLog> getAllData() {
        // Holds the previous row's label; starting empty lets the first row get its label.
        String lastDateStatus = "";

        ArrayList<StoreCallLog> lists = new ArrayList<StoreCallLog>();
        String query = "SELECT * FROM " + DBTables.callLogTableName+" ORDER BY "+DBTables.callLog_id +" DESC";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Log.e("database--", "item found"+cursor.getString(2));
                StoreCallLog callLog = new StoreCallLog();
                // Columns are read by position, following the CREATE TABLE order in DBTables: 0
                // id, 1 name, 2 number, 3 imageUri, 4 dateTime, 5 callType, 6 duration.
                callLog.setId(cursor.getInt(0));
                callLog.setName(cursor.getString(1));
                callLog.setNumber(cursor.getString(2));
                callLog.setImageUri(cursor.getString(3));
                callLog.setDatetime(cursor.getString(4));

                // Example: labels A, A, B, A give dateStatus A, "", B, A, because only the
                // previous row's label is compared.
                String dateStatus = DateCheck.getDateStatus(cursor.getString(4));
                if (lastDateStatus.equalsIgnoreCase(dateStatus)){
                    callLog.setDateStatus("");
                }
                else {
                    callLog.setDateStatus(dateStatus);
                    lastDateStatus = dateStatus;
                }
                callLog.setCallType(cursor.getString(5));
                callLog.setDuration(cursor.getString(6));

                lists.add(callLog);

            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lists;
    }

    /**
     * Returns the highest id now in the table, or 0 when the table is empty; column 0 is read as
     * text and parsed.
     */
    public int getLastRowID(){
        int current_id= 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM "+DBTables.callLogTableName+" ORDER BY "+DBTables.callLog_id+" DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            current_id = Integer.parseInt(cursor.getString(0));
        }
        cursor.close();
        db.close();

        return current_id;
    }


    /**
     * Same column mapping as getAllData but without date labels; the number is bound as a
     * parameter and rows come newest first.
     */
    public ArrayList<StoreCallLog> getLogByNumber(String number) {
        ArrayList<StoreCallLog> lists = new ArrayList<StoreCallLog>();
        String query = "SELECT * FROM " + DBTables.callLogTableName+ " where "+DBTables.callLog_number+" = ? ORDER BY "+DBTables.callLog_id +" DESC";

        Log.e("database--", query);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(number)});

        if (cursor.moveToFirst()) {
            do {
                Log.e("database--", "riaz--"+cursor.getString(2));
                StoreCallLog callLog = new StoreCallLog();
                callLog.setId(cursor.getInt(0));
                callLog.setName(cursor.getString(1));
                callLog.setNumber(cursor.getString(2));
                callLog.setImageUri(cursor.getString(3));
                callLog.setDatetime(cursor.getString(4));
                callLog.setCallType(cursor.getString(5));
                callLog.setDuration(cursor.getString(6));
                lists.add(callLog);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lists;
    }

    /**
     * Rewrites every column except duration for the row with the entry's id; returns the number of
     * rows changed, 0 when no id matches.
     */
    public int updateData(StoreCallLog callLog){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DBTables.callLog_name,callLog.getName());
        contentValues.put(DBTables.callLog_number,callLog.getNumber());
        contentValues.put(DBTables.callLog_imageUri,callLog.getImageUri());
        contentValues.put(DBTables.callLog_dateTime,callLog.getDatetime());
        contentValues.put(DBTables.callLog_callType,callLog.getCallType());
        return db.update(DBTables.callLogTableName, contentValues, DBTables.callLog_id+" ='"+ callLog.getId()+"'", null);
    }

}
