/*
 * Holds string-valued counts, a status and an end date together with a list of VipPackageInfo
 * entries, each a holder with public fields. Accessors store and return values unchanged. Both
 * toString methods build debug text from the fields, and the outer one appends the list's own
 * toString, which for a standard List calls VipPackageInfo.toString on each entry.
 */
package com.ixneren.mine.entity;

import java.util.List;

public class VipInfo {
    private String cashCouponCount;
    private String ifvip;
    private String tbCount;
    private String vipEndDate;
    private String totalCount;


    /**
     * The field is named vipList while its accessors use vipPackageList, so anything that maps by
     * field name and anything that maps by accessor name see different keys.
     */
    private List<VipPackageInfo> vipList;

    public String getCashCouponCount() {
        return cashCouponCount;
    }

    public void setCashCouponCount(String cashCouponCount) {
        this.cashCouponCount = cashCouponCount;
    }

    public String getIfvip() {
        return ifvip;
    }

    public void setIfvip(String ifvip) {
        this.ifvip = ifvip;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<VipPackageInfo> getVipPackageList() {
        return this.vipList;
    }

    public void setVipPackageList(List<VipPackageInfo> vipList) {
        this.vipList = vipList;
    }

    @Override
    public String toString() {
        // The ifvip value is printed under the label isvip, and the userid entry always prints
        // empty because it joins a literal empty string.
        return "VipInfo{" +
                "cashCouponCount='" + cashCouponCount + '\'' +
                ", isvip='" + ifvip + '\'' +
                ", userid='" + "" + '\'' +
                ", vipEndDate='" + vipEndDate + '\'' +
                ", totalCount='" + totalCount + '\'' +
                ", vipPackageList=" + vipList +
                '}';
    }

    /**
     * Being a non-static inner class, each VipPackageInfo needs an enclosing VipInfo instance to
     * be created with new.
     */
    public class VipPackageInfo {
        public String alipayMoney;
        public String amount; // 应付的人民币价格
        public String amountType; // 应付的价格单位
        public String averAmount; // 日均金额
        public String cashCouponId; // 现金券ID
        public String days; // 开通天数
        public String discount; // 折扣信息
        public String id;
        public String needPay;
        public String price;
        public String realDiscount; // 实际打折优惠
        public String realPrice; // 原价
        public String realPriceRMB; // 原价RMB
        public String useFlag; // 是否可用
        public String wechartMoney;

        @Override
        public String toString() {
            // Every field is wrapped in quotes, so a null field prints as 'null' inside quotes.
            return "VipPackageInfo{" +
                    "alipayMoney='" + alipayMoney + '\'' +
                    ", amount='" + amount + '\'' +
                    ", amountType='" + amountType + '\'' +
                    ", averAmount='" + averAmount + '\'' +
                    ", cashCouponId='" + cashCouponId + '\'' +
                    ", days='" + days + '\'' +
                    ", discount='" + discount + '\'' +
                    ", id='" + id + '\'' +
                    ", needPay='" + needPay + '\'' +
                    ", price='" + price + '\'' +
                    ", realDiscount='" + realDiscount + '\'' +
                    ", realPrice='" + realPrice + '\'' +
                    ", realPriceRMB='" + realPriceRMB + '\'' +
                    ", useFlag='" + useFlag + '\'' +
                    ", wechartMoney='" + wechartMoney + '\'' +
                    '}';
        }
    }
}
