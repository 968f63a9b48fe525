/*
 * Handles paged consumption records: the model builds a Call for one page of a member's records,
 * and the view receives that page as a single ResConsumeRecordInfo or an error message.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.ResConsumeRecordInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface ConsumeRecordContract {
    interface Model extends BaseModel {
        /**
         * The member id comes before the page number.
         */
        Call requestConsumeRecords(int memberId, int page);
    }

    interface View extends BaseView {
        void showConsumeRecords(ResConsumeRecordInfo info);

        void showConsumeRecordsError(String message);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadConsumeRecords(int pageNo, int pageSize);
    }
}
