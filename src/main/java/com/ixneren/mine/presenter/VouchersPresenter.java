/*
 * Fetches the voucher list through a VouchersRequest model and hands the "0000" result list to
 * showVouchers. Non-success codes send the server's retInfo to showVouchersError, and transport
 * failures send it a fixed network-check message.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.VouchersRequest;
import com.ixneren.mine.contract.VouchersContract;
import com.ixneren.mine.entity.BaseVouchersInfo;
import com.ixneren.mine.entity.VouchersInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class VouchersPresenter extends VouchersContract.Presenter {
    public VouchersPresenter(VouchersContract.View view) {
        this.view = view;
        model = new VouchersRequest();
    }

    @Override
    public void loadVouchers() {
        model.requestVouchers().enqueue(new JsonResponseCallback<BaseVouchersInfo>() {
            @Override
            protected void onError(String msg) {
                // The callback's msg is discarded in favour of the fixed text.
                if (view!=null) {
                    ((VouchersContract.View)view).showVouchersError( "请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseVouchersInfo baseVouchersInfo) {
                switch (baseVouchersInfo.getRetCode()) {
                    case "0000":
                        List<VouchersInfo> info = baseVouchersInfo.getResult();
                        // The list is not checked for null, so whatever getResult returns, null
                        // included, reaches showVouchers.
                        if (view!=null) {
                            ((VouchersContract.View)view).showVouchers(info);
                        }
                        break;
                    default:
                        if (view!=null) {
                            ((VouchersContract.View)view).showVouchersError( baseVouchersInfo.getRetInfo());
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
