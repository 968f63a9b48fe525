/*
 * Server reply wrapper holding the batch discount rules in result, next to the retCode and retInfo
 * status fields.
 */
package com.ixneren.bookdetail.entity;

import java.util.List;

// Gson bean of the server answer
public class BaseBatchRuleInfo {
    private String retCode;
    private String retInfo;
    private List<BatchRuleInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<BatchRuleInfo> getResult() {
        return result;
    }
}
