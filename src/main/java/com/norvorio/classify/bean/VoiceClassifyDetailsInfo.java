package com.norvorio.classify.bean;

import java.util.List;

public class VoiceClassifyDetailsInfo {
    private String retCode;
    private String retInfo;
    private ResultBean result;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int pageNo;
        private boolean hasNextPage;
        private List<AudioBookListBean> audioBookList;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<AudioBookListBean> getAudioBookList() {
            return audioBookList;
        }

    }
}
