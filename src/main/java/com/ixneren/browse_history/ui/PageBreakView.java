/*
 * Callbacks a page-break screen receives: loaded info, confirmed history deletion, or a load error
 * code and message.
 */
package com.ixneren.browse_history.ui;

import com.ixneren.browse_history.bean.PageBreakInfo;
import com.cysanor.common.base.BaseView;

public interface PageBreakView extends BaseView {
    void showPageBreakInfo(PageBreakInfo pageBreakInfo);

    void onHistoryDeleted();

    void showLoadError(int errorCode, String errMsg);
}
