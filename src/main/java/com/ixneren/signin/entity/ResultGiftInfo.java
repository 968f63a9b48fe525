/*
 * Holds the result of a gift draw: an int win flag, an order id, one GiftInfo kept in prizeV6Vo
 * and a list of GiftInfo. Each getter and setter only reads or writes its field, with no checks or
 * defaults.
 */
package com.ixneren.signin.entity;

import java.util.List;

public class ResultGiftInfo {
    private int isWin;
    private int orderId;
    private GiftInfo prizeV6Vo;
    private List<GiftInfo> list;
    public int getIsWin() {
        return isWin;
    }

    public void setIsWin(int isWin) {
        this.isWin = isWin;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public GiftInfo getPrizeV6Vo() {
        return prizeV6Vo;
    }

    public void setPrizeV6Vo(GiftInfo prizeV6Vo) {
        this.prizeV6Vo = prizeV6Vo;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show in this object,
     * and null stays null.
     */
    public List<GiftInfo> getList() {
        return list;
    }

    public void setList(List<GiftInfo> list) {
        this.list = list;
    }
}
