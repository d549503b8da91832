/*
 * Stores measurement rows (sbp, dbp, heart rate and three extra values) and user accounts in two
 * SQLite tables through DatabaseHelper. Each method opens its own database handle and closes it on
 * the paths that finish the work, so no connection is kept between calls. Results link to accounts
 * through the results' userid column, which holds the user table's accountId. The two result
 * queries first resolve an account name to that id and then select its results. Exceptions from
 * the SQL calls are caught and reported as false, -1 or null rather than thrown.
 */
package com.evronia.BPRecorder.main.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoreDBProvider implements ICoreDBProvider {

    private DatabaseHelper coreDatabase = null;

    /**
     * These alias the DatabaseHelper names so the SQL here and the schema stay in step.
     * FIELD_DATA2 to FIELD_DATA4 are the sbp, dbp and heartrate columns.
     */
    public static final String TABLE_RESULT = DatabaseHelper.RESULTTABLE_NAME;
    public static final String TABLE_USER = DatabaseHelper.USERTABLE_NAME;
    public static final String FIELD_TIME = DatabaseHelper.COLUMN_NAME_TIME;
    public static final String FIELD_YM = DatabaseHelper.COLUMN_NAME_YM;
    public static final String FIELD_USERID = DatabaseHelper.COLUMN_NAME_USERID;
    public static final String FIELD_DATA2 = DatabaseHelper.COLUMN_NAME_DATA2;
    public static final String FIELD_DATA3 = DatabaseHelper.COLUMN_NAME_DATA3;
    public static final String FIELD_DATA4 = DatabaseHelper.COLUMN_NAME_DATA4;
    public static final String FIELD_DATA8 = DatabaseHelper.COLUMN_NAME_DATA8;
    public static final String FIELD_DATA9 = DatabaseHelper.COLUMN_NAME_DATA9;
    public static final String FIELD_DATA10 = DatabaseHelper.COLUMN_NAME_DATA10;
    public static final String FIELD_ACCOUNT = DatabaseHelper.COLUMN_NAME_ACCOUNT;
    public static final String FIELD_SEX = DatabaseHelper.COLUMN_NAME_SEX;
    public static final String FIELD_AGE = DatabaseHelper.COLUMN_NAME_AGE;
    public static final String FIELD_ACCOUNTID = DatabaseHelper.COLUMN_NAME_ACCOUNTID;
    public static final String FIELD_ROWID = DatabaseHelper.COLUMN_NAME_ROWID;

    /**
     * Turns a millisecond time into the yearmonth column text: a four-digit year, then a two-digit
     * month, in the device's default time zone. queryEvaluationResult matches its yearmonth
     * argument against this text exactly, so callers must pass the same six-digit form.
     */
    public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");

    /**
     * Only builds the helper; SQLiteOpenHelper opens or creates the file at the first
     * get...Database call.
     */
    public CoreDBProvider(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        coreDatabase = new DatabaseHelper(context, name, factory, version);
    }

    /**
     * Inserts one result row and writes the new rowId back into evaluationresult.id. insert yields
     * -1 when the row is not stored, and that -1 is copied into the id as well. Returns false for
     * null input or when an exception is thrown.
     */
    @Override
    public boolean addEvaluationResult(DailyEvaluation evaluationresult) {
        boolean isSuccess = false;
        SQLiteDatabase db = coreDatabase.getWritableDatabase();
        if (evaluationresult != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(FIELD_TIME, evaluationresult.time);
                // yearmonth is derived from time here rather than supplied by the caller, so rows
                // are always grouped by the month of their own timestamp.
                values.put(FIELD_YM, formatter.format(new Date(evaluationresult.time)));
                values.put(FIELD_USERID, evaluationresult.userId);
                values.put(FIELD_DATA2, evaluationresult.sbp);
                values.put(FIELD_DATA3, evaluationresult.dbp);
                values.put(FIELD_DATA4, evaluationresult.heartrate);
                values.put(FIELD_DATA8,evaluationresult.data8);
                values.put(FIELD_DATA9, evaluationresult.data9);
                values.put(FIELD_DATA10, evaluationresult.data10);
                long id = db.insert(TABLE_RESULT, null, values);

                evaluationresult.id = id;
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                db.close();
                return false;
            }
            db.close();
        }
        return isSuccess;
    }

    /**
     * Returns the results of one account in one month. It first looks up the account name in the
     * user table, then selects results by that accountId and the yearmonth text. Returns null when
     * a query throws and an empty list when nothing matches.
     */
    @Override
    public List<DailyEvaluation> queryEvaluationResult(String account, String yearmonth) {
        SQLiteDatabase db = coreDatabase.getReadableDatabase();
        long appuserid = 0;
        List<DailyEvaluation> data = new ArrayList<DailyEvaluation>();
        Cursor c = null;
        try {
            // String.valueOf turns a null account into the text "null", which is then matched as
            // an ordinary name.
            c = db.query(TABLE_USER, null, FIELD_ACCOUNT + "=?", new String[] { String.valueOf(account) }, null, null, null);
            if (c == null) {
                return null;
            }
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
            return null;
        }
        // 获得accountid；
        if (c.moveToNext()) {
            // The query has no projection, so column 0 is the first table column, accountId. If
            // the name is unknown, appuserid stays 0: a missing account gives the selection userid
            // = 0, and only result rows stored with userid 0 are returned.
            appuserid =c.getLong(0);
        }
        if (c != null) {
            c.close();
        }

        try {
            // The id is written into the SQL text, while yearmonth is bound as an argument. For
            // account id 3 this becomes "userid = 3 and yearmonth=?".
            c = db.query(TABLE_RESULT, null, FIELD_USERID + " = " + appuserid + " and " + FIELD_YM + "=?",
                    new String[] { String.valueOf(yearmonth) }, null, null, null);
            if (c == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            return null;
        }
        while (c.moveToNext()) {
            DailyEvaluation evaluationresult = new DailyEvaluation();
            // Columns are read by name, so the CREATE TABLE order does not matter here. userid is
            // narrowed to int.
            evaluationresult.id =  c.getLong(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_ROWID));
            evaluationresult.time = c.getLong(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_TIME));
            evaluationresult.userId = c.getInt(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_USERID));
            evaluationresult.sbp = c.getFloat(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_DATA2));
            evaluationresult.dbp = c.getFloat(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_DATA3));
            evaluationresult.heartrate = c.getFloat(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_DATA4));
            evaluationresult.data8 = c.getString(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_DATA8));
            evaluationresult.data9 = c.getFloat(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_DATA9));
            evaluationresult.data10 = c.getFloat(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_DATA10));
            data.add(evaluationresult);
        }
        c.close();
        db.close();
        return data;
    }


    /**
     * Inserts an account only if no row has the same account name, and returns the new accountId.
     * It returns -1 for null input, for an existing name or for a failed insert; a duplicate name
     * leaves accountInfo.id untouched.
     */
    @Override
    public long addAccount(AccountInfo accountInfo) {
        long accountId = -1; // 默认为不成功

        SQLiteDatabase db = coreDatabase.getReadableDatabase();
        if (accountInfo == null) {
            return accountId;
        }
        Cursor c = null;
        try {
            c = db.query(TABLE_USER, null, FIELD_ACCOUNT + "=?", new String[] { String.valueOf(accountInfo.account) }, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
        if (c == null || c.getCount() == 0) {
            if (c != null) {
                c.close();
            }
            // The readable handle is closed and a writable one is opened before inserting.
            db.close();
            db = coreDatabase.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put(FIELD_ACCOUNT, accountInfo.account);
                values.put(FIELD_SEX, accountInfo.sex);
                values.put(FIELD_AGE, accountInfo.age);
                long id = db.insert(TABLE_USER, null, values);
                accountInfo.id = id;// 更新ID
            } catch (Exception e) {
                e.printStackTrace();
                db.close();
                return -1;
            }
            db.close();
            accountId = accountInfo.id;
        } else {
            c.close();
            db.close();
        }
        return accountId;
    }


    /**
     * Works like queryEvaluationResult but across all months. desc is used as the ORDER BY clause,
     * and a non-empty where is appended after AND as given. For example, account id 5 with where
     * "sbp > 140" and desc "date desc" selects "userid = 5 AND sbp > 140", newest first. Both
     * strings must be valid SQLite fragments that use the column names in DatabaseHelper.
     */
    @Override
    public List<DailyEvaluation> queryEvaluationAllResult(String account, String desc, String where) {
        SQLiteDatabase db = coreDatabase.getReadableDatabase();
        long appuserid = 0;
        List<DailyEvaluation> data = new ArrayList<DailyEvaluation>();
        Cursor c = null;
        try {
            // The user table has no rowId column of its own, so the name resolves to SQLite's
            // rowid, which accountId aliases. If several accounts share the name, the one with the
            // highest id is used.
            c = db.query(TABLE_USER, null, FIELD_ACCOUNT + "=?", new String[] { String.valueOf(account) }, null, null, FIELD_ROWID + " desc");
            if (c == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            return null;
        }
        // 获得accountid；
        if (c.moveToNext()) {
            appuserid =c.getLong(0);
        }
        if (c != null) {
            c.close();
        }
        try {
            // A null or empty where selects every result of the account.
            if (where == null || where.equals(""))
                c = db.query(TABLE_RESULT, null, FIELD_USERID + " = " + appuserid, null, null, null, desc);
            else
                c = db.query(TABLE_RESULT, null, FIELD_USERID + " = " + appuserid + " AND " + where, null, null, null, desc);
            if (c == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            return null;
        }
        while (c.moveToNext()) {
            DailyEvaluation evaluationresult = new DailyEvaluation();
            evaluationresult.id =  c.getLong(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_ROWID));
            evaluationresult.time = c.getLong(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_TIME));
            evaluationresult.userId = c.getInt(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_USERID));
            evaluationresult.sbp = c.getFloat(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_DATA2));
            evaluationresult.dbp = c.getFloat(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_DATA3));
            evaluationresult.heartrate = c.getFloat(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_DATA4));
            evaluationresult.data8 = c.getString(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_DATA8));
            evaluationresult.data9 = c.getFloat(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_DATA9));
            evaluationresult.data10 = c.getFloat(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_DATA10));
            data.add(evaluationresult);
        }
        c.close();
        db.close();
        return data;
    }


    /**
     * Overwrites every column of the result row whose rowId equals evaluationresult.id, taking
     * DATA8 from the data8 argument instead of from the object. The updated row count is not
     * checked, so true comes back whenever no exception is thrown, even if no row has that id. A
     * null evaluationresult throws inside the try and yields false.
     */
    @Override
    public boolean UpdateUserData(DailyEvaluation evaluationresult, String data8) {
        boolean result = true;
        SQLiteDatabase db = coreDatabase.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(FIELD_TIME, evaluationresult.time);
            // yearmonth is recomputed, so changing time moves the row to the month under which
            // queryEvaluationResult will find it.
            values.put(FIELD_YM, formatter.format(new Date(evaluationresult.time)));
            values.put(FIELD_USERID, evaluationresult.userId);
            values.put(FIELD_DATA2, evaluationresult.sbp);
            values.put(FIELD_DATA3, evaluationresult.dbp);
            values.put(FIELD_DATA4, evaluationresult.heartrate);
            values.put(FIELD_DATA8,data8);
            values.put(FIELD_DATA9, evaluationresult.data9);
            values.put(FIELD_DATA10, evaluationresult.data10);
            String[] whereArgs = { Long.toString(evaluationresult.id) };
            db.update(TABLE_RESULT, values, FIELD_ROWID+" = ?", whereArgs);
        } catch (Exception e) {
            db.close();
            return false;
        }
        db.close();
        return result;
    }



    /**
     * Returns every account row with no ORDER BY, so the list order is whatever SQLite yields.
     * Returns null if the query throws.
     */
    @Override
    public List<AccountInfo> queryAllAccount() {
        SQLiteDatabase db = coreDatabase.getReadableDatabase();

        List<AccountInfo> data = new ArrayList<AccountInfo>();
        Cursor c = null;
        try {
            c = db.query(TABLE_USER, null, null, null, null, null, null);
            if (c == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            return null;
        }

        while (c.moveToNext()) {
            AccountInfo accountinfo = new AccountInfo();
            accountinfo.id = c.getLong(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_ACCOUNTID));
            accountinfo.account = c.getString(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_ACCOUNT));
            accountinfo.sex = c.getString(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_SEX));
            accountinfo.age = c.getInt(c.getColumnIndex(DatabaseHelper.COLUMN_NAME_AGE));
            data.add(accountinfo);
        }
        c.close();
        db.close();
        return data;
    }

    /**
     * Deletes only the account row with this accountId; its result rows stay until
     * delEvaluationRecord is called with the same id. Returns true unless an exception is thrown.
     */
    @Override
    public boolean delAccount(long accountId) {
        SQLiteDatabase db = coreDatabase.getWritableDatabase();
        try {
            long rows = db.delete(TABLE_USER, FIELD_ACCOUNTID + " = " + accountId, null);
            if (rows == -1) {

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            return false;
        }

        db.close();
        return true;
    }

    /**
     * Deletes every result row whose userid equals the given accountId, across all months.
     */
    @Override
    public boolean delEvaluationRecord(long accountId) {
        SQLiteDatabase db = coreDatabase.getWritableDatabase();
        try {
            long rows = db.delete(TABLE_RESULT, FIELD_USERID + " = " + accountId, null);
            if (rows == -1) {

                return false;
            }
        } catch (Exception e) {

            e.printStackTrace();
            db.close();

            return false;
        }
        db.close();
        return true;
    }


    /**
     * Deletes the single result row whose rowId is infoid, the id set by addEvaluationResult or
     * read back by the query methods.
     */
    @Override
    public boolean delEvaluationinfo(long infoid) {
        SQLiteDatabase db = coreDatabase.getWritableDatabase();
        try {
            long rows = db.delete(TABLE_RESULT, FIELD_ROWID + " = " + infoid, null);
            if (rows == -1) {
                return false;
            }
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
            return false;
        }
        db.close();
        return true;
    }


}
