/*
 * Read-only holder of one discount entry: an id, a buy number and a discount value, exposed
 * through getters only.
 */
package com.norvorio.batchdownload.entity;

public class DiscountInfo {
    private int id;
    private int buyNumber;
    private double discount;

    public int getId() {
        return id;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public double getDiscount() {
        return discount;
    }

}
