/*
 * Record of one book entry, with its id, name, cover, summary, author, category, word text and
 * sameBookId. isFree, isLimitFree and isSpecial are int flags, not booleans. Only totalCount and
 * loadingType have setters, so those two can still be changed after the object is filled. Every
 * other field stays as it was received.
 */
package com.ixneren.search.entity;

public class BookInfo {
    private String bookId;
    private String bookName;
    private String cover;
    private String summary;
    private String author;
    private String categoryName;
    private String words;
    private String sameBookId;
    private int isFree;
    private int isLimitFree;
    private int isSpecial;
    private int totalCount;
    private int loadingType;

    public BookInfo() {
    }

    /**
     * Builds an entry that carries only a loadingType and has no book data: the strings are null
     * and the other ints are 0.
     */
    public BookInfo(int loadingType) {
        this.loadingType = loadingType;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCover() {
        return cover;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getWords() {
        return words;
    }

    public String getSameBookId() {
        return sameBookId;
    }

    public int getIsFree() {
        return isFree;
    }

    public int getIsLimitFree() {
        return isLimitFree;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * One of only two mutable fields; a caller can store a total on an item after it has been
     * built.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }
}
