/*
 * Creates the SQLite schema the first time the database file is opened: a user table keyed by
 * accountId, and an evaluationresult table keyed by rowId whose userid column holds an accountId.
 * The constants name the tables and columns, and CoreDBProvider reuses them for all of its queries
 * and inserts.
 */
package com.evronia.BPRecorder.main.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {


    public static final String RESULTTABLE_NAME = "evaluationresult";
    public static final String USERTABLE_NAME = "user";

    /**
     * SQLite column names are case-insensitive, so "rowId" also names the built-in rowid, which
     * each INTEGER PRIMARY KEY column aliases.
     */
    public static final String COLUMN_NAME_ROWID = "rowId";
    public static final String COLUMN_NAME_TIME = "date";
    public static final String COLUMN_NAME_YM = "yearmonth";
    public static final String COLUMN_NAME_USERID = "userid";
    public static final String COLUMN_NAME_DATA2 = "sbp";
    public static final String COLUMN_NAME_DATA3 = "dbp";
    public static final String COLUMN_NAME_DATA4 = "heartrate";

    public static final String COLUMN_NAME_DATA8 = "DATA8";
    public static final String COLUMN_NAME_DATA9 = "DATA9";
    public static final String COLUMN_NAME_DATA10 = "DATA10";

    public static final String COLUMN_NAME_ACCOUNT = "account";
    public static final String COLUMN_NAME_SEX = "sex";
    public static final String COLUMN_NAME_AGE = "age";

    public static final String COLUMN_NAME_ACCOUNTID = "accountId";

    /**
     * The factory argument is not passed on; SQLiteOpenHelper gets null and uses its default
     * cursors.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
    }

    /**
     * Runs only when the file does not exist yet. Both INTEGER PRIMARY KEY columns alias the
     * rowid, so insert returns their new value.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + USERTABLE_NAME + " (" + COLUMN_NAME_ACCOUNTID + " INTEGER PRIMARY KEY," + COLUMN_NAME_ACCOUNT
                + " TEXT," + COLUMN_NAME_SEX + " TEXT," + COLUMN_NAME_AGE + " INTEGER " + ");");
        db.execSQL("CREATE TABLE " + RESULTTABLE_NAME + " (" + COLUMN_NAME_ROWID + " INTEGER PRIMARY KEY," + COLUMN_NAME_TIME
                + " INTEGER," + COLUMN_NAME_YM + " TEXT," + COLUMN_NAME_USERID + " INTEGER," + COLUMN_NAME_DATA2 + " float,"
                + COLUMN_NAME_DATA3 + " float," + COLUMN_NAME_DATA4 + " float," + COLUMN_NAME_DATA8
                + " TEXT," + COLUMN_NAME_DATA9 + " float," + COLUMN_NAME_DATA10 + " float" + ");");
    }

    /**
     * Empty, so opening the file with a higher version changes no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
