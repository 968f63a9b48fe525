package com.norvorio.more.bean;

import com.norvorio.home.bean.VoiceJpBangdanBookBean;
import java.util.List;

public class VoiceMoreBean {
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
        private int pages;
        private List<VoiceJpBangdanBookBean> dataList;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<VoiceJpBangdanBookBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<VoiceJpBangdanBookBean> dataList) {
            this.dataList = dataList;
        }
    }
}
