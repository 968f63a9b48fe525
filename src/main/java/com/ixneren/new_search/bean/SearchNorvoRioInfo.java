/*
 * One audiobook search result, mixing read-only server fields with four mutable ones (play,
 * loading, total, loadingType) that change only through their setters. The int constructor builds
 * an entry where only loadingType is set. Every other field stays at its default: null strings, 0
 * ints and false flags.
 */
package com.ixneren.new_search.bean;

public class SearchNorvoRioInfo {
    private String bookId;
    private String bookName;
    private String imgUrl;
    private String introduction;
    private String lecturer;
    private String categoryName;
    private String authorName;
    private String sameBookId;
    private int bookStatus;
    private int isLimitFree;
    private int isSpecial;
    /**
     * play and loading start false on every entry, whether parsed or constructed, and only setPlay
     * and setLoading change them.
     */
    private boolean play;
    private boolean loading;
    private int total;
    private int loadingType;

    /**
     * The no-argument constructor leaves loadingType at 0, so entries built this way read 0 until
     * setLoadingType is called.
     */
    public SearchNorvoRioInfo() {
    }

    /**
     * Only loadingType is filled. getBookName, getBookId and the other string getters return null
     * on such an entry, and the int getters return 0.
     */
    public SearchNorvoRioInfo(int loadingType) {
        this.loadingType = loadingType;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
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

    public String getAuthorName() {
        return authorName;
    }

    public String getSameBookId() {
        return sameBookId;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }
}
