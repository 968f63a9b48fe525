/*
 * A response wrapper with a return code, a return info text and a nested ResultBean that carries
 * an id, a name and an image URL. Every field is read-only through its getter.
 */
package com.ixneren.boutique.entity;

public class VoiceHomeEntranceInfo {

    private String retCode;
    private String retInfo;
    private ResultBean result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * A static nested class, so it can be created without an enclosing response object.
     */
    public static class ResultBean {
        private int id;
        private String name;
        private String imgUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
