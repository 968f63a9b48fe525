/*
 * One audio book row in a classify list. The book fields (id, title, image, introduction,
 * lecturer, category and int status flags) have getters only, while play, loading and loadingType
 * also have setters and hold per-row display state. The no-argument constructor leaves every field
 * at its default.
 */
package com.norvorio.classify.bean;

public class AudioBookListBean {
    public AudioBookListBean() {
    }

    /**
     * Sets only loadingType, so the row carries no book data: strings stay null, ints 0 and both
     * booleans false.
     */
    public AudioBookListBean(int loadingType) {
        this.loadingType = loadingType;
    }

    private String bookId;
    private String title;
    private String imgUrl;
    private String introduction;
    private String lecturer;
    private String categoryName;
    private int audioStatus;
    private int isLimitFree;
    private int isSpecial;
    /**
     * play and loading start false and change only through their setters.
     */
    private boolean play;
    private boolean loading;
    private int loadingType;

    public String getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLecturer() {
        return lecturer;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getAudioStatus() {
        return audioStatus;
    }

    public int getIsLimitFree() {
        return isLimitFree;
    }

    public int getIsSpecial() {
        return isSpecial;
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
