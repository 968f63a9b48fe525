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

    public int getSignStatus() {
        return signStatus;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isBeforCurrent() {
        return beforCurrent;
    }

    public boolean isPrizeFlag() {
        return prizeFlag;
    }

}
