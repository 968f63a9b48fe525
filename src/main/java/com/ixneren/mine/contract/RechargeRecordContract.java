/*
 * Handles paged recharge records: the model builds a Call for one page of a member's records, and
 * the view receives a ResRechargeRecordInfo or an error message.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.ResRechargeRecordInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface RechargeRecordContract {
    interface Model extends BaseModel {
        /**
         * The page number comes before memberId.
         */
        Call requestRechargeRecords(int page, int memberId);
    }

    interface View extends BaseView {
        void showRechargeRecords(ResRechargeRecordInfo info);

        void showRechargeRecordsError(String message);
    }
    abstract class Presenter extends BasePresenter<View,Model> {
        public abstract void loadRechargeRecords(int page, int size);
    }
}
