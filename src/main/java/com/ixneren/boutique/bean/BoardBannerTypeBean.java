package com.ixneren.boutique.bean;

import java.io.Serializable;
import java.util.List;

// A banner slot of the bookstore home (type 1 carousel, 2 small, 5 wide); images is built on the client
public class BoardBannerTypeBean implements Serializable {
    private int type;
    private List<JpBannerBean> jpBanner;
    private List<String> images;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<JpBannerBean> getJpBanner() {
        return jpBanner;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public static class JpBannerBean implements Serializable {
        private String imgUrl;
        private String url;
        private String name;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
