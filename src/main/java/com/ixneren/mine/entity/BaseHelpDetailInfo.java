/*
 * Server reply holding a list of HelpDetailInfo question entries. result is null when the JSON
 * omits it, so check it before iterating.
 */
package com.ixneren.mine.entity;

import java.util.List;

// Gson bean of the server answer
public class BaseHelpDetailInfo {
    private String retCode;
    private String retInfo;
    private List<HelpDetailInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<HelpDetailInfo> getResult() {
        return result;
    }
}
