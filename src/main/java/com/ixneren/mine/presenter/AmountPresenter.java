/*
 * Fetches the user's total amount and formats amount strings for display. loadAllAmount queues a
 * request from the AmountRequest model built in the constructor. Its callback passes the result to
 * the view when retCode is "0000", the server's retInfo for any other code, and a fixed
 * network-check message on transport failure. formatAmount is a pure string helper that shares no
 * state with the request path.
 */
package com.ixneren.mine.presenter;

import android.text.TextUtils;

import com.ixneren.mine.api.AmountRequest;
import com.ixneren.mine.contract.AllAmountContract;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.BaseAllAmountInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class AmountPresenter extends AllAmountContract.Presenter {
    public AmountPresenter(AllAmountContract.View view) {
        this.view = view;
        model = new AmountRequest();
    }

    @Override
    public void loadAllAmount() {
        model.requestAllAmount().enqueue(new JsonResponseCallback<BaseAllAmountInfo>() {
            @Override
            protected void onError(String msg) {
                if (view!=null) {
                    ((AllAmountContract.View)view).showAllAmountError( "请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseAllAmountInfo baseAllAmountInfo) {
                // Only retCode "0000" counts as success; every other code goes to the same error
                // method used for network failure, carrying the server's text instead.
                switch (baseAllAmountInfo.getRetCode()) {
                    case "0000":
                        AllAmountInfo info = baseAllAmountInfo.getResult();
                        if (view!=null) {
                            ((AllAmountContract.View)view).showAllAmountInfo(info);
                        }
                        break;
                    default:
                        if (view!=null) {
                            ((AllAmountContract.View)view).showAllAmountError( baseAllAmountInfo.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseAllAmountInfo> getType() {
                return BaseAllAmountInfo.class;
            }
        });
    }

    // Amounts above 100000 are shown in units of 万 with at most one decimal digit
    @Override
    public String formatAmount(String moneyStr) {
        if (TextUtils.isEmpty(moneyStr)) return "";
        long amount;
        try {
            // Input that is not a whole number fitting in a long, such as "12.5" or "abc", is
            // returned unchanged.
            amount = Long.parseLong(moneyStr);
        } catch (Exception e) {
            return moneyStr;
        }

        if(amount <= 100000){
            // Small values are rebuilt from the parsed long, so "00500" comes back as "500".
            moneyStr = String.valueOf(amount);
        }else{
            // For 123456 this gives "12.3456"; the split then separates "12" from "3456".
            String moneyN = String.valueOf((double) amount /10000);
            String[] fen = moneyN.split("\\.");
            if(fen[1].length() > 1){
                // Extra decimals are cut, not rounded: 123999 becomes "12.3999" and then "12.3万".
                moneyStr = fen[0] + "." + fen[1].substring(0,1) + "万";
            }else{
                // A single decimal digit is kept as is, so 110000 becomes "11.0万".
                moneyStr = moneyN + "万";
            }

        }
        return moneyStr;
    }
}
