/*
 * Response holding a return code, return info and a nested Result with image and URL strings; only
 * Result is exposed, and nothing in these classes sets any field.
 */
package com.ixneren.generalize.beans;

public class OpenAdvBean {
    private String retCode;
    private String retInfo;
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String adverImg;
        private String adverUrl;

        public String getAdverImg() {
            return adverImg;
        }

        public String getAdverUrl() {
            return adverUrl;
        }
    }
}
