package com.ixneren.signin.entity;

// Gson bean: one day of the sign-in calendar (signStatus 1 and 5-8 = not signed: today to sign, earlier days 补; prizeFlag = a card may be drawn)
public class SignInDayInfo {
    private int day;
    private int signStatus;
    private boolean currentMonth;
    private boolean currentDay;
    private boolean beforCurrent;
    private boolean prizeFlag;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public boolean isBeforCurrent() {
        return beforCurrent;
    }

    public void setBeforCurrent(boolean beforCurrent) {
        this.beforCurrent = beforCurrent;
    }

    public boolean isPrizeFlag() {
        return prizeFlag;
    }

    public void setPrizeFlag(boolean prizeFlag) {
        this.prizeFlag = prizeFlag;
    }
}
