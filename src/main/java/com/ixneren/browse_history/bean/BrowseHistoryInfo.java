/*
 * Wraps one page of browse history in result, together with the return code and info text.
 */
package com.ixneren.browse_history.bean;

// Gson bean of the server answer
public class BrowseHistoryInfo {
    private String retCode;
    private String retInfo;
    private PageBreakInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public PageBreakInfo getResult() {
        return result;
    }
}
