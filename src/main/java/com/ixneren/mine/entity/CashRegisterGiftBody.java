/*
 * Status-only reply. retInfo can also be written through setRetInfo, so code can replace the
 * server's message after parsing.
 */
package com.ixneren.mine.entity;

// answer of the registration gift request
public class CashRegisterGiftBody {
    private String retCode;
    private String retInfo;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }
}
