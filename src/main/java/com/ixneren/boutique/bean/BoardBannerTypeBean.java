/*
 * A serializable banner slot: a type number, the banner entries, and a separate list of image
 * strings.
 */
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

    public List<JpBannerBean> getJpBanner() {
        return jpBanner;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * images is the only field with a setter, so it can be filled or replaced after the object has
     * been built.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * One banner, holding an image URL, a target URL and a name.
     */
    public static class JpBannerBean implements Serializable {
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
