package com.ixneren.signin.entity;

// Gson bean: streak prize for seriesDay (7/14/21/30) signed days: voucher amount; status 0 not reached, 1 to claim, 2 claimed
public class SignInContinuousInfo {
    private int seriesDay;
    private int amount;
    private int status;

    public int getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }
}
