/*
 * Holds one item of the boutique page as a serializable object: scalar fields such as title, voice
 * image URL, type codes, sort index, linked id and book count, plus nested board objects and a
 * label list. Scalar fields are private behind plain accessors, while the nested ones are public
 * and also have accessors, so callers may use either path. Setters store what they are given with
 * no checks or copies.
 */
package com.ixneren.boutique.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 精品页单项信息
 */

public class ResBoutiqueInfo implements Serializable {

    private int id;//主键ID
    private String name;//标题
    private String voiceImageUrl;//语音图片
    /**
     * Public like the other nested fields, so code can assign it without the setter; it stays null
     * until set.
     */
    public BoardSytleBean jpBangdan;//精品书单-书单单独
    public BoardSytleBean jpNewBangdan;//精品书单-混排
    public BoardActionBean jpActivity;//精品活动
    /**
     * The setter keeps the caller's list itself, so later changes to that list show here; null
     * until set.
     */
    public List<BoardLabelBean> jpAdminlabel;//精品标签
    public BoardBannerTypeBean jpBannerPosition;//精品页图书banner
    /**
     * Int fields default to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int jxType;//精品类型
    private int type;//item类型
    private int pageType;//页面类型
    private int idx;//排序
    private int keyId;//关联id
    private int showBookNum;//显示图书数量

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

    public String getVoiceImageUrl() {
        return voiceImageUrl;
    }

    public void setVoiceImageUrl(String voiceImageUrl) {
        this.voiceImageUrl = voiceImageUrl;
    }

    public int getJxType() {
        return jxType;
    }

    public void setJxType(int jxType) {
        this.jxType = jxType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getShowBookNum() {
        return showBookNum;
    }

    public void setShowBookNum(int showBookNum) {
        this.showBookNum = showBookNum;
    }

    /**
     * Both book-list getters return the same type; they differ only in which field they read.
     */
    public BoardSytleBean getJpBangdan() {
        return jpBangdan;
    }

    public BoardSytleBean getJpNewBangdan() {
        return jpNewBangdan;
    }

    public void setJpBangdan(BoardSytleBean jpBangdan) {
        this.jpBangdan = jpBangdan;
    }

    public void setJpNewBangdan(BoardSytleBean jpNewBangdan) {
        this.jpNewBangdan = jpNewBangdan;
    }

    public BoardBannerTypeBean getJpBannerPosition() {
        return jpBannerPosition;
    }

    public void setJpBannerPosition(BoardBannerTypeBean jpBannerPosition) {
        this.jpBannerPosition = jpBannerPosition;
    }

    public BoardActionBean getJpActivity() {
        return jpActivity;
    }

    public void setJpActivity(BoardActionBean jpActivity) {
        this.jpActivity = jpActivity;
    }

    public List<BoardLabelBean> getJpAdminlabel() {
        return jpAdminlabel;
    }

    public void setJpAdminlabel(List<BoardLabelBean> jpAdminlabel) {
        this.jpAdminlabel = jpAdminlabel;
    }
}
