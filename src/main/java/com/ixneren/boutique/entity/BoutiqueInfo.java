// View models of the bookstore boards; only the special-activity header of the "more" page is used.
package com.ixneren.boutique.entity;

public class BoutiqueInfo {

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
}
