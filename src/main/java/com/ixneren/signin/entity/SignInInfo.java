/*
 * Carries sign-in state as plain data: signed, total and unsigned day counts, amount and cash
 * totals, a push type, today's flag, a calendar list of SignInDayInfo and a list of
 * SignInContinuousInfo series prizes. Every accessor only reads or writes its field. Nothing here
 * computes a value or checks fields against each other, so totals and day counts agree only if
 * whoever fills the object makes them agree.
 */
package com.ixneren.signin.entity;

import java.util.List;

public class SignInInfo {
    private String todayKey;
    private int signDay;
    private int totalSignDay;
    private int totalAmount;
    private int unSignDay;
    private int totalCashAmount;
    private int signInPushType;
    /**
     * Read through isTodayIsSign, the JavaBean boolean getter name built from this field name.
     */
    private boolean todayIsSign;
    /**
     * Both list getters return the stored reference, so callers share it with this object, and an
     * unset list comes back as null.
     */
    private List<SignInDayInfo> monthCalendar;
    private List<SignInContinuousInfo> signSeriesPrizes;

    public String getTodayKey() {
        return todayKey;
    }

    public void setTodayKey(String todayKey) {
        this.todayKey = todayKey;
    }

    public int getSignDay() {
        return signDay;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public int getTotalSignDay() {
        return totalSignDay;
    }

    public void setTotalSignDay(int totalSignDay) {
        this.totalSignDay = totalSignDay;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getUnSignDay() {
        return unSignDay;
    }

    public void setUnSignDay(int unSignDay) {
        this.unSignDay = unSignDay;
    }

    public int getTotalCashAmount() {
        return totalCashAmount;
    }

    public void setTotalCashAmount(int totalCashAmount) {
        this.totalCashAmount = totalCashAmount;
    }

    public int getSignInPushType() {
        return signInPushType;
    }

    public void setSignInPushType(int signInPushType) {
        this.signInPushType = signInPushType;
    }

    public boolean isTodayIsSign() {
        return todayIsSign;
    }

    public void setTodayIsSign(boolean todayIsSign) {
        this.todayIsSign = todayIsSign;
    }

    public List<SignInDayInfo> getMonthCalendar() {
        return monthCalendar;
    }

    public void setMonthCalendar(List<SignInDayInfo> monthCalendar) {
        this.monthCalendar = monthCalendar;
    }

    public List<SignInContinuousInfo> getSignSeriesPrizes() {
        return signSeriesPrizes;
    }

    public void setSignSeriesPrizes(List<SignInContinuousInfo> signSeriesPrizes) {
        this.signSeriesPrizes = signSeriesPrizes;
    }
}
