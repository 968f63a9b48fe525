/*
 * Serializable book entry bound by the home list adapters. The book fields have getters only,
 * while play, loading and loadingType also have setters and hold per-row display state.
 * HomeRefreshManager and VoiceHomePlayUtil pass it with play requests. Because it is Serializable,
 * it can be placed in an Android Bundle or Intent.
 */
package com.norvorio.home.bean;

import java.io.Serializable;

public class VoiceJpBangdanBookBean implements Serializable {
    public VoiceJpBangdanBookBean() {
    }

    /**
     * Sets only loadingType and carries no book data: strings stay null, ints 0 and both booleans
     * false.
     */
    public VoiceJpBangdanBookBean(int loadingType) {
        this.loadingType = loadingType;
    }

    private String bookId;
    private String bookName;
    private String imgUrl;
    private String intro;
    private String lecturer;
    private String categoryName;
    private int bookStatus;
    private int isLimitFree;
    private int isSpecial;
    /**
     * Both prices arrive as ready-made text, so no price calculation happens in this class.
     */
    private String priceText;
    private String specialPriceText;
    private boolean play;
    private boolean loading;
    private int loadingType;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getLecturer() {
        return lecturer;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public int getIsLimitFree() {
        return isLimitFree;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getSpecialPriceText() {
        return specialPriceText;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }
}
