/*
 * Carries feed switches that Gson fills from the keys named in @SerializedName. These are a
 * message-centre red dot with its link, and a free-channel red dot with a start time, an end time
 * and mXmId.
 */
package com.ixneren.readerapi.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppFeedsInfo implements Serializable {

    private static final long serialVersionUID = 1161671022551247323L;

    /**
     * Red-dot flags use inverted numbers: 0 means on and the default 1 means off. When Gson builds
     * the object through its no-arg constructor, a missing msgRed key keeps 1, so
     * isMsgCenterRedDotFlag returns false.
     */
    @Expose
    @SerializedName(value = "msgRed")
    private long mMsgCenterRedDotFlag = 1;

    @Expose
    @SerializedName(value = "msgRedUrl")
    private String mMsgCenterUrl;

    @Expose
    @SerializedName(value = "xmRed")
    private long mFreeChannelRedDotFlag = 1;

    @Expose
    @SerializedName(value = "xmStarttime")
    private String mFreeChannelStartTime;

    @Expose
    @SerializedName(value = "xmEndtime")
    private String mFreeChannelEndTime;

    @Expose
    @SerializedName(value = "xmId")
    private int mXmId;

    public boolean isMsgCenterRedDotFlag() {
        return mMsgCenterRedDotFlag == 0;
    }

    /**
     * Maps true to 0 and false to 1 so the getter reads the value back correctly. For example,
     * setting true and then calling isMsgCenterRedDotFlag gives true.
     */
    public void setMsgCenterRedDotFlag(boolean mMsgCenterRedDotFlag) {
        if (mMsgCenterRedDotFlag) {
            this.mMsgCenterRedDotFlag = 0;
        } else {
            this.mMsgCenterRedDotFlag = 1;
        }
    }

    public String getMsgCenterUrl() {
        return mMsgCenterUrl;
    }

    public void setMsgCenterUrl(String mMsgCenterUrl) {
        this.mMsgCenterUrl = mMsgCenterUrl;
    }

    public String getFreeChannelStartTime() {
        return mFreeChannelStartTime;
    }

    public void setFreeChannelStartTime(String mFreeChannelStartTime) {
        this.mFreeChannelStartTime = mFreeChannelStartTime;
    }

    public String getFreeChannelEndTime() {
        return mFreeChannelEndTime;
    }

    public void setFreeChannelEndTime(String mFreeChannelEndTime) {
        this.mFreeChannelEndTime = mFreeChannelEndTime;
    }

    public boolean isFreeChannelRedDotFlag() {
        return mFreeChannelRedDotFlag == 0;
    }

    /**
     * Uses the same inverted encoding as the message-centre flag: true stores 0.
     */
    public void setFreeChannelRedDotFlag(boolean mFreeChannelRedDotFlag) {
        if (mFreeChannelRedDotFlag) {
            this.mFreeChannelRedDotFlag = 0;
        } else {
            this.mFreeChannelRedDotFlag = 1;
        }
    }

    public int getXmId() {
        return mXmId;
    }

    public void setXmId(int mXmId) {
        this.mXmId = mXmId;
    }

}
