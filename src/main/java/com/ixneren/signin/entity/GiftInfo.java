package com.ixneren.signin.entity;

// Gson bean: a card prize (prizeType 1 voucher amount, 2 VIP with expireDate)
public class GiftInfo {
    private int prizeType;
    private int amount;
    private String expireDate;

    public int getPrizeType() {
        return prizeType;
    }

    public int getAmount() {
        return amount;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
