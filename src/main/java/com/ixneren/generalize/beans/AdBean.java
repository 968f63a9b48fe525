/*
 * A serializable ad description with plain getters and setters, plus alias getters that expose the
 * same fields under other names. getId returns adId, getImageUrl returns imgUrl, and getSdkId
 * returns content, which is the only getter for that field. isCustomAd returns the same value as
 * isDm. rewardAd and rewardStatus have no setters, so they stay false and 0 unless they are set
 * reflectively.
 */
package com.ixneren.generalize.beans;

import java.io.Serializable;

public class AdBean implements Serializable {
    private String adId;
    private int action;
    private String adName;
    private String adType;
    private String content;
    private String imgUrl;
    private int position;
    private String title;
    private String url;
    private int adIndex;
    private boolean rewardAd;
    private int rewardStatus;

    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getId() { return adId; }
    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public String getAdName() { return adName; }
    public void setAdName(String adName) { this.adName = adName; }
    public String getAdType() { return adType; }
    public void setAdType(String adType) { this.adType = adType; }
    public void setContent(String content) { this.content = content; }
    /**
     * content has a setter but no getter of its own, so this is the only way to read it.
     */
    public String getSdkId() { return content; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getImageUrl() { return imgUrl; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getAdIndex() { return adIndex; }
    public void setAdIndex(int adIndex) { this.adIndex = adIndex; }
    /**
     * Because the literal comes first, a null adType returns false instead of throwing; the match
     * is case-sensitive, so "dm" also returns false.
     */
    public boolean isDm() { return "DM".equals(adType); }
    public boolean isCustomAd() { return isDm(); }
    public boolean isRewardAd() { return rewardAd; }
    public int getRewardStatus() { return rewardStatus; }
}
