/*
 * One book entry in a ranking, carrying its id, name, remark, author, cover address and
 * second-level category name. Like the other parsed beans it has getters only, so an entry cannot
 * be changed after it is built.
 */
package com.ixneren.booklibrary.ui.bean;

// book of a ranking
public class RankingList {
    private String bookId;
    private String bookName;
    private String remark;
    private String author;
    private String imgUrl;
    private String categorySecName;

    public String getBookId() {
        return bookId;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCategorySecName() {
        return categorySecName;
    }
}
