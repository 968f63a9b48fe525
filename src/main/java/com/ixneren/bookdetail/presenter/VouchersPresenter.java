/*
 * Requests vouchers and reports the result to a VouchersContract.View2. retCode "0000" passes the
 * result list to showVouchers, any other code passes the server's retInfo to showError, and a
 * request error shows a fixed network message and discards its text. Each call to the view is
 * skipped when view is null.
 */
package com.ixneren.bookdetail.presenter;

import com.ixneren.mine.entity.BaseVouchersInfo;
import com.ixneren.mine.entity.VouchersInfo;
import com.ixneren.bookdetail.network.VouchersApi;
import com.ixneren.bookdetail.contract.VouchersContract;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

/**
 * 代金劵
 */
public class VouchersPresenter extends VouchersContract.Presenter {
    public VouchersPresenter(VouchersContract.View2 view) {
        this.view = view;
        model = new VouchersApi();
    }


    public void loadVouchers() {
        model.requestVouchers().enqueue(new JsonResponseCallback<BaseVouchersInfo>() {
            @Override
            protected void onError(String desc) {
                if (view != null) {
                    view.showError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseVouchersInfo baseVouchersInfo) {
                switch (baseVouchersInfo.getRetCode()) {
                    case "0000":
                        // The list is forwarded exactly as returned, with no null or empty check
                        // here.
                        List<VouchersInfo> vouchersInfos = baseVouchersInfo.getResult();
                        if (view != null) {
                            view.showVouchers(vouchersInfos);
                        }
                        break;
                    default:
                        if (view != null) {
                            view.showError(baseVouchersInfo.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseVouchersInfo> getType() {
                return BaseVouchersInfo.class;
            }
        });
    }
}
