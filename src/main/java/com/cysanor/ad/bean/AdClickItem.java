/*
 * Stores one ad click record through ORMLite in table t_ad_click, keyed by package name, holding
 * the earn id, click type, list position, sdk info and install flag.
 */
package com.cysanor.ad.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 广告点击记录，以包名为主键
 */
@DatabaseTable(tableName = "t_ad_click")
public class AdClickItem implements Serializable {

    /**
     * packname is the id column, so the table holds at most one row per package name.
     */
    @DatabaseField(id = true)
    private String packname;
    @DatabaseField
    private int earnId;
    /**
     * EarnListPage compares this with its own click type to decide whether a click message
     * concerns that page.
     */
    @DatabaseField
    private int type;
    /**
     * EarnListPage passes this value to its adapter's markClicked to flag that row as clicked.
     */
    @DatabaseField
    private int postion;
    @DatabaseField
    private String sdkinfo;
    @DatabaseField
    private boolean isinstall;

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public int getEarnId() {
        return earnId;
    }

    public void setEarnId(int earnId) {
        this.earnId = earnId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getSdkinfo() {
        return sdkinfo;
    }

    public void setSdkinfo(String sdkinfo) {
        this.sdkinfo = sdkinfo;
    }

    public void setIsinstall(boolean isinstall) {
        this.isinstall = isinstall;
    }
}
