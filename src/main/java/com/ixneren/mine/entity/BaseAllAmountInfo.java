/*
 * Server reply whose result is one AllAmountInfo balance object. The status code and message can
 * be read alongside it through their getters.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseAllAmountInfo {
    private String retCode;
    private String retInfo;
    private AllAmountInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public AllAmountInfo getResult() {
        return result;
    }
}
