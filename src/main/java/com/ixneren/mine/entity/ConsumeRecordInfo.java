/*
 * One read-only purchase row filled from the server JSON. type is an int code whose values are
 * listed above, and amount and cashCoupon are separate int charges. The name fields, cpnum and
 * createDate stay as raw strings, unparsed. The getter getbName keeps the field's lowercase b.
 */
package com.ixneren.mine.entity;

// book purchase record (type -2 book, -3 chapters, -5 VIP)
public class ConsumeRecordInfo {
    private int type;
    private String bName;
    private String cpnum;
    private String scpName;
    private String ecpName;
    private int cashCoupon;
    private int amount;
    private String createDate;

    public int getType() {
        return type;
    }

    public String getbName() {
        return bName;
    }

    public String getCpnum() {
        return cpnum;
    }

    public String getScpName() {
        return scpName;
    }

    public String getEcpName() {
        return ecpName;
    }

    public int getCashCoupon() {
        return cashCoupon;
    }

    public int getAmount() {
        return amount;
    }

    public String getCreateDate() {
        return createDate;
    }
}
