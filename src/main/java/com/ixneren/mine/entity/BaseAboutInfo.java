/*
 * Server reply holding a list of AboutInfo in result. retInfo has no getter, so callers can read
 * only the code and the list.
 */
package com.ixneren.mine.entity;

import java.util.List;

// Gson bean of the server answer
public class BaseAboutInfo {
    private String retCode;
    private String retInfo;
    private List<AboutInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public List<AboutInfo> getResult() {
        return result;
    }
}
