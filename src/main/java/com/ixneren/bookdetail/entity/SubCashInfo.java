package com.ixneren.bookdetail.entity;

import java.io.Serializable;

// A voucher spent in a purchase (SubBatchInfo.cash): voucher id and its amount
public class SubCashInfo implements Serializable {
    private int id;
    private int amount;

    public SubCashInfo(int id, int amount) {
        this.id = id;
        this.amount = amount;
    }

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }
}
