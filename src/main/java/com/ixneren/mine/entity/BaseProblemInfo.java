/*
 * Server reply holding a list of ProblemInfo feedback entries. The list may be null if the JSON
 * omits it, so callers must check it.
 */
package com.ixneren.mine.entity;

import java.util.List;

// Gson bean of the server answer
public class BaseProblemInfo {
    private String retCode;
    private String retInfo;
    private List<ProblemInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<ProblemInfo> getResult() {
        return result;
    }
}
