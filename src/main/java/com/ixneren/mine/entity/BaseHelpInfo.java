/*
 * Server reply holding a list of HelpInfo categories in result. It also exposes the status code
 * and the message text through getters.
 */
package com.ixneren.mine.entity;

import java.util.List;

// Gson bean of the server answer
public class BaseHelpInfo {
    private String retCode;
    private String retInfo;
    private List<HelpInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<HelpInfo> getResult() {
        return result;
    }
}
