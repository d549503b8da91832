/*
 * Thin facade over ICoreDBProvider. Each public method forwards its arguments to a CoreDBProvider
 * built in the constructor and returns the provider's result unchanged, so all SQL and all opening
 * and closing of the database happen in the provider. The provider is created with the file name
 * and schema version held here, which DatabaseHelper uses to create or open the database.
 */
package com.evronia.BPRecorder.main.data;

import android.content.Context;

import java.util.List;

/**
 * 数据库操作总管,供外部调用，调用者可通过{@link #getInstance(Context)}获取实例
 *
 */
public class CoreDBManager {
    private ICoreDBProvider coreDBProvider;
    private static CoreDBManager coreDBManager = null;
    private static final String DB_NAME = "evaluation1.db";
    /**
     * Passed on to SQLiteOpenHelper; since DatabaseHelper.onUpgrade is empty, raising it changes
     * no tables.
     */
    private static final int DB_VERSION = 1;

    private CoreDBManager(Context context) {
        coreDBProvider = new CoreDBProvider(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Builds a new manager, and with it a new provider and helper, on each call, and overwrites
     * the static field with it.
     */
    public static CoreDBManager getInstance(Context context) {
        coreDBManager = new CoreDBManager(context);
        return coreDBManager;
    }

    /**
     * A null evaluation is dropped without error, and the provider's success flag is not passed
     * back to the caller.
     */
    public void addEvaluation(DailyEvaluation evaluation) {
        if (evaluation != null) {
            coreDBProvider.addEvaluationResult(evaluation);
        }
    }

    public List<DailyEvaluation> queryEvaluationResult(String account, String yearmonth) {
        return coreDBProvider.queryEvaluationResult(account, yearmonth);
    }

    public List<DailyEvaluation> queryEvaluationAllResult(String account, String desc, String where) {
        return coreDBProvider.queryEvaluationAllResult(account, desc, where);
    }

    public boolean UpdateUserData(DailyEvaluation evaluationresult, String data8) {
        return coreDBProvider.UpdateUserData(evaluationresult, data8);
    }

    public long addAccount(AccountInfo accountInfo) {
        return coreDBProvider.addAccount(accountInfo);
    }

    public List<AccountInfo> queryAllAccount() {
        return coreDBProvider.queryAllAccount();
    }

    public boolean delAccount(long accountId) {
        return coreDBProvider.delAccount(accountId);
    }

    public boolean delEvaluationRecord(long accountId) {
        return coreDBProvider.delEvaluationRecord(accountId);
    }

    public boolean delEvaluationinfo(long infoid) {
        return coreDBProvider.delEvaluationinfo(infoid);
    }
}
