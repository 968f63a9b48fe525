/*
 * One purchase row with int virtual and money amounts and an int type code whose values are not
 * named here. proName and createDate stay as server strings.
 */
package com.ixneren.mine.entity;

// audiobook purchase record
public class VoiceConsumeInfo {
    private String proName;
    private String createDate;
    private int virtual;
    private int money;
    private int type;

    public String getProName() {
        return proName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getVirtual() {
        return virtual;
    }

    public int getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }
}
