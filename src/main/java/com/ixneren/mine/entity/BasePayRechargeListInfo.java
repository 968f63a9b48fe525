/*
 * Server reply whose result is a list of ResPayRechargeListInfo entries. The code and message sit
 * beside the list and each has its own getter.
 */
package com.ixneren.mine.entity;

import java.util.List;

// Gson bean of the server answer
public class BasePayRechargeListInfo {
    private String retCode;
    private String retInfo;
    private List<ResPayRechargeListInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<ResPayRechargeListInfo> getResult() {
        return result;
    }
}
