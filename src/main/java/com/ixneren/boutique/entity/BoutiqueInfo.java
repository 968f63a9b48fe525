/*
 * Static nested classes gather the row models of the bookstore home page; the outer class itself
 * holds no state. Each nested class packages bean data as one kind of row: a board in a given
 * style, two boards side by side, an activity board, the top banner, a banner grid or an image-tag
 * row. Most of them are filled once through a constructor and then only read. DoubleBoardBooks
 * instead uses the default constructor with a setter for every field, so it is filled in one field
 * at a time.
 */
package com.ixneren.boutique.entity;

import com.ixneren.boutique.bean.BoardActionBean;
import com.ixneren.boutique.bean.BoardBannerTypeBean;
import com.ixneren.boutique.bean.BoardSytleBean;

import java.util.List;

public class BoutiqueInfo {

    /**
     * An entry with a type, an image URL and a description, all set only in its constructor.
     */
    public static class SpecialInfoForMore {
        private int type;
        private String imageUrl;
        private String description;

        public SpecialInfoForMore(int type, String imageUrl, String description) {
            this.type = type;
            this.imageUrl = imageUrl;
            this.description = description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDescription() {
            return description;
        }
    }

    /** One board of books drawn in the style boardSytle (scroll, list, grid...). */
    public static class CommonBoardSytleInfo {
        private int id;
        private int boardSytle;
        private String title;
        private String subTitle;
        private int moreFlag;
        private String moreContent;
        private int showIconFlag;
        /**
         * The list is stored by reference, not copied, so later changes the caller makes to it
         * appear here.
         */
        private List<BoardSytleBean.BoardBookBean> boardBookBeanList;

        public CommonBoardSytleInfo(int id, int boardSytle, String title, String subTitle, int moreFlag,
                                    String moreContent, int showIconFlag, List<BoardSytleBean.BoardBookBean> boardBookBeanList) {
            this.id = id;
            this.boardSytle = boardSytle;
            this.title = title;
            this.subTitle = subTitle;
            this.moreFlag = moreFlag;
            this.moreContent = moreContent;
            this.showIconFlag = showIconFlag;
            this.boardBookBeanList = boardBookBeanList;
        }

        public int getId() {
            return id;
        }

        public int getBoardSytle() {
            return boardSytle;
        }

        public String getTitle() {
            return title;
        }

        public int getMoreFlag() {
            return moreFlag;
        }

        public String getMoreContent() {
            return moreContent;
        }

        public int getShowIconFlag() {
            return showIconFlag;
        }

        public List<BoardSytleBean.BoardBookBean> getBoardBookBeanList() {
            return boardBookBeanList;
        }
    }

    /** Two boards of one group shown side by side (left and right halves of the book list). */
    public static class DoubleBoardBooks {
        /**
         * Every field starts at zero or null until its setter is called.
         */
        private int boardSytle;
        private int boardGroup;
        private int leftId;
        private int rightId;
        private String titleLeft;
        private String subTitleLeft;
        private String titleRight;
        private String subTitleRight;
        private int showIconFlagLeft;
        private int showIconFlagRight;
        private int showNameFlagLeft;
        private int showNameFlagRight;
        /**
         * Stored by reference through the setter, like the lists in the other row classes.
         */
        private List<BoardSytleBean.BoardBookBean> boardBookBeanList;

        public int getBoardSytle() {
            return boardSytle;
        }

        public void setBoardSytle(int boardSytle) {
            this.boardSytle = boardSytle;
        }

        public int getBoardGroup() {
            return boardGroup;
        }

        public void setBoardGroup(int boardGroup) {
            this.boardGroup = boardGroup;
        }

        public int getLeftId() {
            return leftId;
        }

        public void setLeftId(int leftId) {
            this.leftId = leftId;
        }

        public int getRightId() {
            return rightId;
        }

        public void setRightId(int rightId) {
            this.rightId = rightId;
        }

        public String getTitleLeft() {
            return titleLeft;
        }

        public void setTitleLeft(String titleLeft) {
            this.titleLeft = titleLeft;
        }

        public String getSubTitleLeft() {
            return subTitleLeft;
        }

        public void setSubTitleLeft(String subTitleLeft) {
            this.subTitleLeft = subTitleLeft;
        }

        public String getTitleRight() {
            return titleRight;
        }

        public void setTitleRight(String titleRight) {
            this.titleRight = titleRight;
        }

        public String getSubTitleRight() {
            return subTitleRight;
        }

        public void setSubTitleRight(String subTitleRight) {
            this.subTitleRight = subTitleRight;
        }

        public int getShowIconFlagLeft() {
            return showIconFlagLeft;
        }

        public void setShowIconFlagLeft(int showIconFlagLeft) {
            this.showIconFlagLeft = showIconFlagLeft;
        }

        public int getShowIconFlagRight() {
            return showIconFlagRight;
        }

        public void setShowIconFlagRight(int showIconFlagRight) {
            this.showIconFlagRight = showIconFlagRight;
        }

        public int getShowNameFlagLeft() {
            return showNameFlagLeft;
        }

        public void setShowNameFlagLeft(int showNameFlagLeft) {
            this.showNameFlagLeft = showNameFlagLeft;
        }

        public int getShowNameFlagRight() {
            return showNameFlagRight;
        }

        public void setShowNameFlagRight(int showNameFlagRight) {
            this.showNameFlagRight = showNameFlagRight;
        }

        public List<BoardSytleBean.BoardBookBean> getBoardBookBeanList() {
            return boardBookBeanList;
        }

        public void setBoardBookBeanList(List<BoardSytleBean.BoardBookBean> boardBookBeanList) {
            this.boardBookBeanList = boardBookBeanList;
        }
    }

    /** A special-activity board. */
    public static class SpecialInfo {
        private int id;
        private BoardActionBean boardActionBean;

        /**
         * The bean is kept by reference, so this row reflects later changes made to that
         * BoardActionBean.
         */
        public SpecialInfo(int id, BoardActionBean boardActionBean) {
            this.id = id;
            this.boardActionBean = boardActionBean;
        }

        public int getId() {
            return id;
        }

        public BoardActionBean getBoardActionBean() {
            return boardActionBean;
        }
    }

    /** The carousel at the top: banner images and the links they open. */
    public static class HeadBanner {
        private int type;
        private List<String> bookUrlList;
        private List<String> imgUrlList;

        /**
         * Both URL lists are stored by reference, as passed in; nothing here checks that they have
         * the same length.
         */
        public HeadBanner(int type, List<String> bookUrlList, List<String> imgUrlList) {
            this.type = type;
            this.bookUrlList = bookUrlList;
            this.imgUrlList = imgUrlList;
        }

        public List<String> getImgUrlList() {
            return imgUrlList;
        }

        public List<String> getBookUrlList() {
            return bookUrlList;
        }
    }

    /** A grid or list of banners inside the board list. */
    public static class BoardBannerInfos {
        private int boardSytle;
        private List<BoardBannerTypeBean.JpBannerBean> boardBannerInfoList;

        /**
         * The banner list is stored by reference, as passed in.
         */
        public BoardBannerInfos(int boardSytle, List<BoardBannerTypeBean.JpBannerBean> boardBannerInfoList) {
            this.boardSytle = boardSytle;
            this.boardBannerInfoList = boardBannerInfoList;
        }

        public int getBoardSytle() {
            return boardSytle;
        }

        public List<BoardBannerTypeBean.JpBannerBean> getBoardBannerInfoList() {
            return boardBannerInfoList;
        }
    }

    /** A row of image tags. */
    public static class ImageTagItem {
        /**
         * There is no constructor argument or setter, so this list is null unless it is set
         * reflectively.
         */
        private List<BoardBannerTypeBean.JpBannerBean> jpBannerBeanList;

        public List<BoardBannerTypeBean.JpBannerBean> getJpBannerBeanList() {
            return jpBannerBeanList;
        }
    }
}
