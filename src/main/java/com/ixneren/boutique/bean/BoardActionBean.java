/*
 * A serializable data holder for an activity section: a name, a text, two URLs and a list of
 * nested ActivityBookBean entries. Each entry describes one book through its id, name, author,
 * intro, image URL and link URL, plus two integer fields. Both classes offer getters only, so
 * their values come from whatever fills the private fields. The book list stays null unless it is
 * set.
 */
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

    public String getText() {
        return text;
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

    /**
     * One book in the section. It is Serializable as well, which lets a serialized parent carry
     * its book list with it.
     */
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

        public String getBookName() {
            return bookName;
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
