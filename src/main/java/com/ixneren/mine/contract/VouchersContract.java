/*
 * Loads vouchers: a single model Call with no arguments yields a list of VouchersInfo for the
 * view, or an error message when it fails.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.VouchersInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface VouchersContract {
    interface Model extends BaseModel {
        Call requestVouchers();
    }

    interface View extends BaseView {
        void showVouchers(List<VouchersInfo> list);

        void showVouchersError(String msg);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadVouchers();
    }
}
