/*
 * Stores scheduled SMS entries and a send history in a local SQLite database with two tables, sms
 * and history. Each SMSSchedule is flattened into one sms row: Utils turns its name and number
 * lists into single strings, and its date and time become separate columns. Reading reverses this,
 * parsing those columns back to int. History rows map field by field to History objects. Readers
 * open the database, walk a cursor into new objects and close the cursor; a version change drops
 * both tables along with all their data.
 */
package com.bravevan.smsscedular;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which here
     * deletes all saved schedules and history.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "smsSchedular";
    public static final String TABLE_SMS = "sms";
    public static final String TABLE_HISTORY = "history";

    //Columns names of SMS table
    public static final String KEY_ID = "id";
    public static final String KEY_NAMES = "names";
    public static final String KEY_PHONE_NUMBERS = "phone_number";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_FREQUENCY = "frequency";

    public static final String KEY_YEAR = "year";
    public static final String KEY_MONTH = "month";
    public static final String KEY_DAY = "day";
    public static final String KEY_HOUR = "hour";
    public static final String KEY_MINUTE = "minute";

    //Columns names of History table
    public static final String KEY_NAME = "name";
    public static final String KEY_SCHEDULE_TIME = "schedule_time";
    public static final String KEY_STATUS = "status";
    /**
     * Stored as INTEGER in history; getAllHistory and getHistory read it with getInt, while the
     * other history columns are read as strings.
     */
    public static final String KEY_SMS_ID = "sms_id";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as
        // addSMSSchedular and addHistory do. The date and time parts are declared TEXT even though
        // ints are written, which is why readers fetch them with getString and Integer.parseInt.
        String CREATE_SMSSCHEDULAR_TABLE = "CREATE TABLE " + TABLE_SMS + " ("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAMES + " TEXT,"
                + KEY_PHONE_NUMBERS + " TEXT,"
                + KEY_MESSAGE + " TEXT,"
                + KEY_FREQUENCY + " TEXT,"
                + KEY_YEAR + " TEXT,"
                + KEY_MONTH + " TEXT,"
                + KEY_DAY + " TEXT,"
                + KEY_HOUR + " TEXT,"
                + KEY_MINUTE + " TEXT" + ")";

        String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_HISTORY + "  ("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAME + " TEXT,"
                + KEY_SCHEDULE_TIME + " TEXT,"
                + KEY_STATUS + " TEXT,"
                + KEY_SMS_ID + " INTEGER" + ")";

        db.execSQL(CREATE_SMSSCHEDULAR_TABLE);
        db.execSQL(CREATE_HISTORY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older tables if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        // Creating tables again
        onCreate(db);
    }

    //Adding new smsSchedular
    public void addSMSSchedular(SMSSchedule smsSchedular) {

        // No id is put, so SQLite assigns one; getLastInsertedRowId reports the highest id in the
        // table.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAMES, Utils.getNamesStr(smsSchedular.getNames()));
        Log.d("getted names str",Utils.getNamesStr(smsSchedular.getNames()));
        Log.d("get number string",Utils.getPhoneStr(smsSchedular.getNumbers()));
        values.put(KEY_PHONE_NUMBERS, Utils.getPhoneStr(smsSchedular.getNumbers()));
        values.put(KEY_MESSAGE, smsSchedular.getMessage());
        values.put(KEY_FREQUENCY, smsSchedular.getFrequency());

        // The schedule's date and time must be non-null, since their getters are called directly.
        MyDate date = smsSchedular.getDate();
        values.put(KEY_YEAR, date.getYear());
        values.put(KEY_MONTH, date.getMonth());
        values.put(KEY_DAY, date.getDay());

        MyTime time = smsSchedular.getTime();
        values.put(KEY_HOUR, time.getHour());
        values.put(KEY_MINUTE, time.getMinute());

        db.insert(TABLE_SMS, null, values);
        db.close();
    }

    /**
     * Expects a row with this id: the result of moveToFirst is not checked before the columns are
     * read. Utils parses each stored name and number, and they are passed one at a time to
     * setNames and setNumbers.
     */
    public SMSSchedule getSMSSchedule(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_SMS, null, KEY_ID + "=?", new String[]{
                        String.valueOf(id)},
                null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        SMSSchedule smsSchedular = new SMSSchedule();
        smsSchedular.setId(Integer.parseInt(
                cursor.getString(cursor.getColumnIndex(KEY_ID))));

        List<String> namesData = Utils.getNamesList(cursor.getString(cursor.getColumnIndex(KEY_NAMES)));

        for(String name:namesData){
            smsSchedular.setNames(name);
        }

        List<String> phoneData = Utils.getPhoneList(cursor.getString(cursor.getColumnIndex(KEY_PHONE_NUMBERS)));
        for(String phone:phoneData){
            smsSchedular.setNumbers(phone);
        }



        smsSchedular.setMessage(cursor.getString(cursor.getColumnIndex(KEY_MESSAGE)));
        smsSchedular.setFrequency(cursor.getString(cursor.getColumnIndex(KEY_FREQUENCY)));

        MyDate date = new MyDate();
        // The date and time columns are TEXT, so each is read as a string and parsed; a column
        // holding non-numeric text would throw NumberFormatException.
        date.setYear(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_YEAR))));
        date.setMonth(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_MONTH))));
        date.setDay(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_DAY))));
        smsSchedular.setDate(date);

        MyTime time = new MyTime();
        time.setHour(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_HOUR))));
        time.setMinute(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_MINUTE))));
        smsSchedular.setTime(time);
        cursor.close();

        return smsSchedular;
    }

    //Get all smsSchedules

    public List<SMSSchedule> getAllSMSSchedules() {
        // Builds one SMSSchedule per sms row with the same column mapping as getSMSSchedule; an
        // empty table gives an empty list because moveToFirst returns false.
        List<SMSSchedule> smsShedualList = new ArrayList<SMSSchedule>();
        String selectQuery = "SELECT * FROM " + TABLE_SMS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d("getted All Sms Schedules", "" + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                SMSSchedule smsSchedular = new SMSSchedule();
                smsSchedular.setId(Integer.parseInt(
                        cursor.getString(cursor.getColumnIndex(KEY_ID))));

                List<String> namesData = Utils.getNamesList(cursor.getString(cursor.getColumnIndex(KEY_NAMES)));

                for(String name:namesData){
                    smsSchedular.setNames(name);
                }

                List<String> phoneData = Utils.getPhoneList(cursor.getString(cursor.getColumnIndex(KEY_PHONE_NUMBERS)));
                for(String phone:phoneData){
                    smsSchedular.setNumbers(phone);
                }



                smsSchedular.setMessage(cursor.getString(cursor.getColumnIndex(KEY_MESSAGE)));
                smsSchedular.setFrequency(cursor.getString(cursor.getColumnIndex(KEY_FREQUENCY)));

                MyDate date = new MyDate();
                date.setYear(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_YEAR))));
                date.setMonth(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_MONTH))));
                date.setDay(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_DAY))));
                smsSchedular.setDate(date);


                MyTime time = new MyTime();
                time.setHour(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_HOUR))));
                time.setMinute(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_MINUTE))));
                smsSchedular.setTime(time);


                //Adding smsSchedular to list
                smsShedualList.add(smsSchedular);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return smsShedualList;
    }


    //updating single smsSchedule
    public int updateSmsSchedule(SMSSchedule smsSchedule) {
        // Rewrites every column except id for the row whose id equals smsSchedule.getId(). It
        // returns the number of rows changed: 1 when that id exists, 0 when it does not.
        Log.d("update smsSchedule is called","yes");
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAMES, Utils.getNamesStr(smsSchedule.getNames()));
        values.put(KEY_PHONE_NUMBERS, Utils.getPhoneStr(smsSchedule.getNumbers()));
        values.put(KEY_MESSAGE, smsSchedule.getMessage());
        values.put(KEY_FREQUENCY, smsSchedule.getFrequency());

        MyDate date = smsSchedule.getDate();
        values.put(KEY_YEAR, date.getYear());
        values.put(KEY_MONTH, date.getMonth());
        values.put(KEY_DAY, date.getDay());

        MyTime time = smsSchedule.getTime();
        values.put(KEY_HOUR, time.getHour());
        values.put(KEY_MINUTE, time.getMinute());

        //Updating row
        return db.update(TABLE_SMS, values, KEY_ID + "=?", new String[]{
                String.valueOf(smsSchedule.getId())
        });
    }


    //Deleting single smsSchedule
    public void deleteSMSSchedule(SMSSchedule smsSchedule) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes by id only, so the other fields of the passed object are not consulted; del is 0
        // when no row had that id.
        int del =db.delete(TABLE_SMS, KEY_ID + "=?", new String[]{String.valueOf(smsSchedule.getId())});

        Log.d("Deleted",""+del);
        db.close();
    }

    public int getSMSScheduleCount() {
        // Counts by fetching every row and taking the cursor's row count.
        String countQuery = "SELECT * FROM " + TABLE_SMS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns the largest id in sms, or -1 when the table is empty and moveToFirst fails.
     */
    public int getLastInsertedRowId() {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT id from "+TABLE_SMS+" order by "+KEY_ID+" DESC limit 1";
        int lastId = -1;
        Cursor c =db.rawQuery(query, null);
        if (c != null && c.moveToFirst()) {
            lastId = c.getInt(0); //The 0 is the column index, we only have 1 column, so the index is 0
        }
        c.close();
        return lastId;
    }


    /**
     * Moves one schedule's stored date and time to cal, leaving names, message and frequency
     * unchanged. Calendar.MONTH is zero-based and DATE is the day of the month, so 5 March at
     * 14:30 is stored as month 2, day 5, hour 14, minute 30. Returns the number of rows updated, 0
     * for an unknown id.
     */
    public int updateSMSScheduleDate(Calendar cal,int frequencySmsId) {


        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_YEAR, cal.get(Calendar.YEAR));
        values.put(KEY_MONTH, cal.get(Calendar.MONTH));
        values.put(KEY_DAY, cal.get(Calendar.DATE));
        values.put(KEY_HOUR, cal.get(Calendar.HOUR_OF_DAY));
        values.put(KEY_MINUTE, cal.get(Calendar.MINUTE));


        //Updating row
        return db.update(TABLE_SMS, values, KEY_ID + "=?", new String[]{
                String.valueOf(frequencySmsId)
        });
    }


    //add history data
    public void addHistory(History history) {
        // Inserts one history row with an id assigned by SQLite; getLastHistoryRowId reports the
        // highest id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, history.getName());
        values.put(KEY_SCHEDULE_TIME, history.getScheduleTime());
        values.put(KEY_STATUS, history.getStatus());
        values.put(KEY_SMS_ID, history.getSMSId());
        db.insert(TABLE_HISTORY, null, values);
        db.close();
    }

    /**
     * Builds one History per row, reading the id as a string and sms_id as an int; an empty table
     * gives an empty list.
     */
    public List<History> getAllHistory() {

        List<History> histories = new ArrayList<History>();
        String selectQuery = "SELECT * from " + TABLE_HISTORY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                History history = new History();
                history.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                history.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                history.setScheduleTime(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TIME)));
                history.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                history.setSMSId(cursor.getInt(cursor.getColumnIndex(KEY_SMS_ID)));
                histories.add(history);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return histories;
    }

    /**
     * Like getSMSSchedule, this expects a row with this id, since the result of moveToFirst is not
     * checked.
     */
    public History getHistory(int id) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_HISTORY, null, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        History history = new History();
        history.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
        history.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
        history.setScheduleTime(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TIME)));
        history.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
        history.setSMSId(cursor.getInt(cursor.getColumnIndex(KEY_SMS_ID)));
        cursor.close();
        return history;
    }

    public void deleteAllHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row of history; the sms table is untouched.
        db.delete(TABLE_HISTORY, null, null);
        db.close();
    }


    /**
     * Works like getLastInsertedRowId but on the history table: the highest id, or -1 when it is
     * empty.
     */
    public int getLastHistoryRowId() {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT id from "+TABLE_HISTORY+" order by "+KEY_ID+" DESC limit 1";
        int lastId = -1;
        Cursor c =db.rawQuery(query, null);
        if (c != null && c.moveToFirst()) {
            lastId = c.getInt(0); //The 0 is the column index, we only have 1 column, so the index is 0
        }
        c.close();
        return lastId;
    }


    /**
     * Changes only the status column of one history row, returning 1 if historyId exists and 0
     * otherwise.
     */
    public int updateHistoryStatus(int historyId,String status){
        SQLiteDatabase db = this.getWritableDatabase();
        //Update query values
        ContentValues values = new ContentValues();
        values.put(KEY_STATUS, status);
        //Updating row
        return db.update(TABLE_HISTORY, values, KEY_ID + "=?", new String[]{
                String.valueOf(historyId)
        });
    }


}
