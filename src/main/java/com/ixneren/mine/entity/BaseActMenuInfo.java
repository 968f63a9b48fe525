/*
 * Server reply holding a list of ActMenuInfo in result. Its retInfo message has no getter, so
 * callers see only the code and the list.
 */
package com.ixneren.mine.entity;

import java.util.List;

// Gson bean of the server answer
public class BaseActMenuInfo {
    private String retCode;
    private String retInfo;
    private List<ActMenuInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public List<ActMenuInfo> getResult() {
        return result;
    }
}
