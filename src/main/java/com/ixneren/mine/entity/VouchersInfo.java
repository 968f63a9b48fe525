/*
 * Voucher row. The server fields cashId, amount, type and endDate are read-only. isChecked is an
 * int that the client changes through setIsChecked; it is 0 for every voucher until set.
 */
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

    public int getType() {
        return type;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
