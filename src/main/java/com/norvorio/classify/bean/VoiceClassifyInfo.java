/*
 * Response envelope listing classify categories: retCode and retInfo strings plus a list of
 * ResultBean entries, each with an id, a name, a parentId and a select flag.
 */
package com.norvorio.classify.bean;

import java.util.ArrayList;

public class VoiceClassifyInfo {
    private String retCode;
    private String retInfo;
    private ArrayList<ResultBean> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String name;
        private String parentId;
        /**
         * Defaults to false and is the only field in this class with a setter.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getParentId() {
            return parentId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
