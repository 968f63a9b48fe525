/*
 * Models one recharge listing: an id, a name, an int type and a string flag, plus a list of nested
 * RechargeAmountListBean entries that each hold int amounts and two text fields. The outer object
 * and its entries are linked only through that list reference, which is stored and returned as is,
 * with no copying or checks.
 */
package com.ixneren.mine.entity;

import java.util.List;

public class ResPayRechargeListInfo {
    private int id;
    private String name;
    private int rechargeType;
    private String firstFlag;
    /**
     * Stays null until setRechargeAmountList runs; the getter hands back the same list instance,
     * so changes made through it show up in this object.
     */
    private List<RechargeAmountListBean> rechargeAmountList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(String firstFlag) {
        this.firstFlag = firstFlag;
    }

    public List<RechargeAmountListBean> getRechargeAmountList() {
        return rechargeAmountList;
    }

    public void setRechargeAmountList(List<RechargeAmountListBean> rechargeAmountList) {
        this.rechargeAmountList = rechargeAmountList;
    }

    /**
     * Declared static, so an entry can be built on its own with new
     * ResPayRechargeListInfo.RechargeAmountListBean() and needs no enclosing instance.
     */
    public static class RechargeAmountListBean {
        private int id;
        /**
         * All amount fields are ints, so they hold whole numbers only and default to 0 when never
         * set.
         */
        private int amountRMB;
        private int amountTB;
        private int giveRMB;
        private int giveTB;
        private String giveContent;
        private String firstPayContent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAmountRMB() {
            return amountRMB;
        }

        public void setAmountRMB(int amountRMB) {
            this.amountRMB = amountRMB;
        }

        public int getAmountTB() {
            return amountTB;
        }

        public void setAmountTB(int amountTB) {
            this.amountTB = amountTB;
        }

        public int getGiveRMB() {
            return giveRMB;
        }

        public void setGiveRMB(int giveRMB) {
            this.giveRMB = giveRMB;
        }

        public int getGiveTB() {
            return giveTB;
        }

        public void setGiveTB(int giveTB) {
            this.giveTB = giveTB;
        }

        public String getGiveContent() {
            return giveContent;
        }

        public void setGiveContent(String giveContent) {
            this.giveContent = giveContent;
        }

        public String getFirstPayContent() {
            return firstPayContent;
        }

        public void setFirstPayContent(String firstPayContent) {
            this.firstPayContent = firstPayContent;
        }
    }
}
