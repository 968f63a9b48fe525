package com.ixneren.mine.entity;

// voucher (isChecked is client-side)
public class VouchersInfo {
    private int cashId;
    private int amount;
    private int type;
    private String endDate;
    private int isChecked;

    public int getCashId() {
        return cashId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
