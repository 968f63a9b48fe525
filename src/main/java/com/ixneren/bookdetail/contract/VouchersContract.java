/*
 * Declares the voucher view, model and presenter roles. requestVouchers returns an OkHttp Call,
 * and its result reaches the view through showVouchers, or as a message through showError.
 */
package com.ixneren.bookdetail.contract;

import com.ixneren.mine.entity.VouchersInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

/**
 * 代金券相关契约
 */

public interface VouchersContract {
    abstract class Presenter extends BasePresenter<View2, Model> {

    }

    interface Model extends BaseModel {

        // 获取可用的代金券列表
        Call requestVouchers();
    }

    interface View2 extends BaseView {
        /**
         * 显示可用的代金券列表
         *
         * @param vouchers 代金券列表
         */
        void showVouchers(List<VouchersInfo> vouchers);

        void showError(String message);
    }
}
