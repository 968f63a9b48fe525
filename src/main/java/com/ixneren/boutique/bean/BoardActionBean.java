package com.ixneren.boutique.bean;

import java.io.Serializable;
import java.util.List;

// A special/activity section of the bookstore home with its books
public class BoardActionBean implements Serializable {
    private String name;
    private String text;
    private String dimainUrl;
    private String picUrl;
    private List<ActivityBookBean> activityBook;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDimainUrl() {
        return dimainUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<ActivityBookBean> getActivityBook() {
        return activityBook;
    }

    public static class ActivityBookBean implements Serializable {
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
