/*
 * Plain holder for one row of the user table, filled and read by CoreDBProvider.
 */
package com.evronia.BPRecorder.main.data;

/**
 * 账号信息
 */
public class AccountInfo {
    public long id;
    public String account;
    public String sex;
    public int age;
}
