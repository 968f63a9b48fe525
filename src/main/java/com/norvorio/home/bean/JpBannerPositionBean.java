/*
 * Data for one banner position: an int type, a name, a list of JpBannersBean entries (each with an
 * image url, a link url and a name) and a separate list of image strings.
 */
package com.norvorio.home.bean;

import java.util.List;

public class JpBannerPositionBean {
    private int type;
    private String name;
    private List<JpBannersBean> jpBanners;
    private List<String> images;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<JpBannersBean> getJpBanners() {
        return jpBanners;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * images is the only field with a setter, so it is the one list that code can fill or replace
     * after the object exists; nothing here ties its entries to jpBanners.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public static class JpBannersBean {
        private String imgUrl;
        private String url;
        private String name;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
