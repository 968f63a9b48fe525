/*
 * Defines the view, model and presenter types for a paged book list filtered by category. The
 * model turns filter and paging values into an OkHttp Call, and the view is handed a
 * ClassifyRankBean.
 */
package com.ixneren.booklibrary.contract;

import com.ixneren.booklibrary.ui.bean.ClassifyRankBean;
import com.ixneren.booklibrary.ui.bean.ClassifyRankTop;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.DataView;

import java.util.LinkedHashMap;

import okhttp3.Call;

public interface ClassifyRankContract {
    interface View2 extends DataView {
        void showClassifyRank(ClassifyRankBean dataBean);
    }

    interface Model extends BaseModel {
        Call fetchClassifyBookList(
            String chooseWordCount,
            String categorySec,
            String categoryThr,
            String searchType,
            String pageNo,
            String pageSize);

        /**
         * This is the open-ended form of the fetch above. Each map key becomes a request parameter
         * name, so the caller decides which filters are sent, and the LinkedHashMap keeps their
         * insertion order.
         */
        Call fetchClassifyBookListByTags(
                LinkedHashMap<String,ClassifyRankTop> tags,
                String pageNo,
                String pageSize);
    }

    abstract class Presenter extends BasePresenter<ClassifyRankContract.View2, ClassifyRankContract.Model> {
    }
}
