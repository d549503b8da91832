/*
 * One row of the evaluationresult table. sbp, dbp and heartrate map to the columns of the same
 * name, and data8 to data10 map to DATA8 to DATA10.
 */
package com.evronia.BPRecorder.main.data;

public class DailyEvaluation {
    public long id;
    public long time;
    public int userId;
    public float sbp;
    public float dbp;
    public float data7;
    public float heartrate;

    public String data8;
    public float data9;
    public float data10;

    @Override
    public String toString() {
        return  "DailyEvaluation [id=" + id + ", userId=" + userId + ", time=" + time + ", bmi=" + ", sbp=" + sbp + ", dbp=" + dbp + ", heartrate=" + heartrate + ", breathe="
                + ", temperature=" + ", yeliao=" + ", data7=" + data7 + ", data8=" + data8 + ", data9=" + data9 + ", data10=" + data10 + "]";
    }
}
