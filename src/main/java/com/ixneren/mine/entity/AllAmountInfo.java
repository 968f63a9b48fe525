/*
 * Read-only balance snapshot with three int fields and no setters. Each field is 0 when the JSON
 * leaves it out.
 */
package com.ixneren.mine.entity;

// balance: copper coins, vouchers
public class AllAmountInfo {
    private int amount;
    private int coupon;
    private int couponNum;

    public int getAmount() {
        return amount;
    }

    public int getCoupon() {
        return coupon;
    }

    public int getCouponNum() {
        return couponNum;
    }

}
