/*
 * Screen callbacks for one loaded list page or a typed error message.
 */
package com.norvorio.more.view;

import com.cysanor.common.base.BaseView;
import com.norvorio.more.bean.VoiceMoreBean;

public interface MoreView extends BaseView{
    void showError(int type, String msg);

    void showResult(VoiceMoreBean.ResultBean result);
}
