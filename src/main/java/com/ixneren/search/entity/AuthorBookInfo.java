/*
 * Read-only record of one book with its id, name, URLs, introduction, author, secName, word count
 * and pindao. No constructor or setter assigns the fields, so their values must be filled in from
 * outside the class. wordCount is held as text, not as a number.
 */
package com.ixneren.search.entity;

public class AuthorBookInfo {
    private String bookid;
    private String bookName;
    private String domainUrl;
    private String imgUrl;
    private String introduction;
    private String authorName;
    private String secName;
    private String wordCount;
    private int pindao;

    public String getBookid() {
        return bookid;
    }

    public String getBookName() {
        return bookName;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public String getImgUrl() {
        return imgUrl;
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

    public String getWordCount() {
        return wordCount;
    }

    public int getPindao() {
        return pindao;
    }
}
