/*
 * Carries two int codes and a message string through getters and setters; the ints default to 0
 * and the message to null when never set.
 */
package com.ixneren.mine.entity;

public class PayVipInfo {
    private int flag;
    private int mesType;
    private String message;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getMesType() {
        return mesType;
    }

    public void setMesType(int mesType) {
        this.mesType = mesType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
