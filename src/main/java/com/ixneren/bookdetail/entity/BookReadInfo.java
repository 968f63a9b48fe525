/*
 * One book in the "others also read" list. It carries identity, cover, text and category fields,
 * plus pindao, as parsed from the server. Every field is read through a getter, and none can be
 * changed afterwards.
 */
package com.ixneren.bookdetail.entity;

// a book "others also read"
public class BookReadInfo {
    private String bookid;
    private String domainUrl;
    private String imgUrl;
    private String bookName;
    private String introduction;
    private String authorName;
    private String secName;
    private int pindao;

    public String getBookid() {
        return bookid;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getSecName() {
        return secName;
    }

    public int getPindao() {
        return pindao;
    }

}
