/*
 * Each constant carries a fixed int code that is read through getPayType and never changed.
 */
package com.ixneren.pay;

public enum PayType {
    ALI_PAY(4),
    WX_PAY(7);

    private final int payType;

    PayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }
}
