/*
 * Contract through which a presenter hands classification lists, a page of details, or a typed
 * error message back to the screen.
 */
package com.norvorio.classify.popup;

import com.cysanor.common.base.BaseView;
import com.norvorio.classify.bean.VoiceClassifyDetailsInfo;
import com.norvorio.classify.bean.VoiceClassifyInfo;

import java.util.List;

public interface ClassifyView extends BaseView {
    void showClassifies(List<VoiceClassifyInfo.ResultBean> classifyData);

    void showError(int type, String msg);

    void showDetails(VoiceClassifyDetailsInfo.ResultBean datas);
}
