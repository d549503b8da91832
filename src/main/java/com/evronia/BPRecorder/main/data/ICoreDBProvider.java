/*
 * Contract that CoreDBManager calls and CoreDBProvider implements for storing results and
 * accounts. The ids passed to the delete methods are accountId or rowId values from the two
 * tables.
 */
package com.evronia.BPRecorder.main.data;

import java.util.List;

public interface ICoreDBProvider {

    boolean addEvaluationResult(DailyEvaluation evaluationresult);

    List<DailyEvaluation> queryEvaluationResult(String account,String yearmonth);
    List<DailyEvaluation> queryEvaluationAllResult(String account, String desc,String where);
    List<AccountInfo> queryAllAccount();
    long addAccount(AccountInfo accountInfo);

    boolean UpdateUserData(DailyEvaluation evaluationresult, String data8) ;
    boolean delAccount(long accountId);
    boolean delEvaluationRecord(long accountId);
    boolean delEvaluationinfo(long infoid);

}
