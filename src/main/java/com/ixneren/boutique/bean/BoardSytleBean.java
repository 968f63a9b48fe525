/*
 * A serializable description of one board: layout and grouping numbers, display flags, title
 * texts, and the BoardBookBean list of its books. bangStyle, grouping and itemId have setters, so
 * these three can be reassigned after parsing; the flags, groupingAbout and the texts are
 * read-only. The book list is null unless it is set.
 */
package com.ixneren.boutique.bean;

import java.io.Serializable;
import java.util.List;

// A board (book list) of the bookstore home: style, title, action and its books
public class BoardSytleBean implements Serializable {
    private int bangStyle;
    private int grouping;
    private int groupingAbout;
    private int itemId;
    private int showIconFlag;
    private int showNameFlag;
    private int moreFlag;
    private String name;
    private String subtitle;
    private String moreContent;
    private List<BoardBookBean> jpBangdanBook;

    public int getBangStyle() {
        return bangStyle;
    }

    /**
     * Writable, so a board's style value can be changed after it has been read.
     */
    public void setBangStyle(int bangStyle) {
        this.bangStyle = bangStyle;
    }

    public int getGrouping() {
        return grouping;
    }

    public void setGrouping(int grouping) {
        this.grouping = grouping;
    }

    public int getGroupingAbout() {
        return groupingAbout;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getShowIconFlag() {
        return showIconFlag;
    }

    public int getShowNameFlag() {
        return showNameFlag;
    }

    public int getMoreFlag() {
        return moreFlag;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMoreContent() {
        return moreContent;
    }

    public List<BoardBookBean> getJpBangdanBook() {
        return jpBangdanBook;
    }

    /**
     * One book of a board. It is Serializable so that the parent's list can be serialized; only
     * bookId and bookName can be changed afterwards.
     */
    public static class BoardBookBean implements Serializable {
        private String bookId;
        private String bookName;
        private String authorName;
        private String intro;
        private String imgUrl;
        private String domainUrl;
        private String secName;
        private int pdId;
        private int isTj;

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getIntro() {
            return intro;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDomainUrl() {
            return domainUrl;
        }

        public String getSecName() {
            return secName;
        }

        public int getPdId() {
            return pdId;
        }

        public int getIsTj() {
            return isTj;
        }
    }
}
