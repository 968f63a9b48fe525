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

    public void setType(int type) {
        this.type = type;
    }

    public String getbName() {
        return bName;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }

    public String getCpnum() {
        return cpnum;
    }

    public void setCpnum(String cpnum) {
        this.cpnum = cpnum;
    }

    public String getScpName() {
        return scpName;
    }

    public void setScpName(String scpName) {
        this.scpName = scpName;
    }

    public String getEcpName() {
        return ecpName;
    }

    public void setEcpName(String ecpName) {
        this.ecpName = ecpName;
    }

    public int getCashCoupon() {
        return cashCoupon;
    }

    public void setCashCoupon(int cashCoupon) {
        this.cashCoupon = cashCoupon;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
