/*
 * Response for a paged more list: string retCode and retInfo plus a ResultBean with the current
 * pageNo, a pages count and the VoiceJpBangdanBookBean entries of that page; unlike
 * VoiceClassifyDetailsInfo, it has no hasNextPage flag.
 */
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

    public String getRetInfo() {
        return retInfo;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int pageNo;
        private int pages;
        private List<VoiceJpBangdanBookBean> dataList;

        public int getPageNo() {
            return pageNo;
        }

        public int getPages() {
            return pages;
        }

        public List<VoiceJpBangdanBookBean> getDataList() {
            return dataList;
        }
    }
}
