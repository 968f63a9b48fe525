/*
 * Server reply holding a list of VouchersInfo entries. The list is null when the JSON leaves it
 * out, so callers check before use.
 */
package com.ixneren.mine.entity;

import java.util.List;

// Gson bean of the server answer
public class BaseVouchersInfo {
    private String retCode;
    private String retInfo;
    private List<VouchersInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<VouchersInfo> getResult() {
        return result;
    }
}
