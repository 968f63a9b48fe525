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

    public void setGroupingAbout(int groupingAbout) {
        this.groupingAbout = groupingAbout;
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

    public void setShowIconFlag(int showIconFlag) {
        this.showIconFlag = showIconFlag;
    }

    public int getShowNameFlag() {
        return showNameFlag;
    }

    public void setShowNameFlag(int showNameFlag) {
        this.showNameFlag = showNameFlag;
    }

    public int getMoreFlag() {
        return moreFlag;
    }

    public void setMoreFlag(int moreFlag) {
        this.moreFlag = moreFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getMoreContent() {
        return moreContent;
    }

    public void setMoreContent(String moreContent) {
        this.moreContent = moreContent;
    }

    public List<BoardBookBean> getJpBangdanBook() {
        return jpBangdanBook;
    }

    public void setJpBangdanBook(List<BoardBookBean> jpBangdanBook) {
        this.jpBangdanBook = jpBangdanBook;
    }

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

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getDomainUrl() {
            return domainUrl;
        }

        public void setDomainUrl(String domainUrl) {
            this.domainUrl = domainUrl;
        }

        public String getSecName() {
            return secName;
        }

        public void setSecName(String secName) {
            this.secName = secName;
        }

        public int getPdId() {
            return pdId;
        }

        public void setPdId(int pdId) {
            this.pdId = pdId;
        }

        public int getIsTj() {
            return isTj;
        }

        public void setIsTj(int isTj) {
            this.isTj = isTj;
        }
    }
}
