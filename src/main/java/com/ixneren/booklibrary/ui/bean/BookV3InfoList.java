/*
 * One book entry of a category listing, holding its id, cover, name, remark, author, second-level
 * category name and word count. All fields are exposed through getters only, so an entry does not
 * change after parsing.
 */
package com.ixneren.booklibrary.ui.bean;

// book of a category list
public class BookV3InfoList {
    private String bookId;
    private String imgUrl;
    private String bookName;
    private String remark;
    private String author;
    private String categorySecName;
    private int wordCount;

    public String getBookId() {
        return bookId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public String getRemark() {
        return remark;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategorySecName() {
        return categorySecName;
    }

    public int getWordCount() {
        return wordCount;
    }

}
