/*
 * Response envelope for one page of a classify list: retCode and retInfo strings, and a ResultBean
 * holding the page number, a hasNextPage flag and the AudioBookListBean rows of that page.
 */
package com.norvorio.classify.bean;

import java.util.List;

public class VoiceClassifyDetailsInfo {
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

    public static class ResultBean {
        private int pageNo;
        private boolean hasNextPage;
        private List<AudioBookListBean> audioBookList;

        public int getPageNo() {
            return pageNo;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<AudioBookListBean> getAudioBookList() {
            return audioBookList;
        }

    }
}
