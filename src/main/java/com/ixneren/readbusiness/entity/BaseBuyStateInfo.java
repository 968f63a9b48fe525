/*
 * Read-only answer holding a return code and an int result, both set only by parsing.
 */
package com.ixneren.readbusiness.entity;

// auto-buy state (1 = on)
public class BaseBuyStateInfo {
    private String retCode;
    private String retInfo;
    private int result;

    public String getRetCode() {
        return retCode;
    }

    public int getResult() {
        return result;
    }
}
