/*
 * Server reply holding a list of ReplyInfo thread messages in result. The status code and message
 * text are readable through getters as well.
 */
package com.ixneren.mine.entity;

import java.util.List;

// Gson bean of the server answer
public class BaseReplyInfo {
    private String retCode;
    private String retInfo;
    private List<ReplyInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<ReplyInfo> getResult() {
        return result;
    }
}
