/*
 * Wraps one int flag, defaulting to 0, behind a getter and setter.
 */
package com.ixneren.mine.entity;

public class VipFlagInfo {
    private int vipFlag;

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }
}
