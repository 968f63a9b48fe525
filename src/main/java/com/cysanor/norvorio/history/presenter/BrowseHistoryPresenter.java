/*
 * Sends a browse history add request asynchronously through the requester created in the
 * constructor. The JSON reply is read as a SignNetBean.
 */
package com.cysanor.norvorio.history.presenter;

import com.cysanor.common.http.JsonResponseCallback;
import com.cysanor.common.voice.SignNetBean;
import com.cysanor.norvorio.history.api.HistoryApi;
import com.cysanor.norvorio.history.network.HistoryApiImpl;

/**
 * <pre>
 *     @desc  ： 浏览历史Presenter
 * </pre>
 */
public class BrowseHistoryPresenter extends HistoryApi.BaseHistoryPresenter{


    /**
     * Set to a HistoryApiImpl by the constructor.
     */
    private HistoryApi.HistoryRequester api;

    public BrowseHistoryPresenter() {
        api = new HistoryApiImpl();
    }


    public void addHistory(String bookId, String bookName,int bookType){
        // enqueue returns at once; the callback runs later, when the response or a failure
        // arrives.
        api.createCall(bookId,bookName,bookType).enqueue(new JsonResponseCallback<SignNetBean>(){

            @Override
            protected void onError(String message) {
            }

            @Override
            protected void onSuccess(SignNetBean data) {


            }

            // Tells the callback which class to parse the response body into.
            @Override
            protected Class<SignNetBean> getType() {
                return SignNetBean.class;
            }
        });
    }


}
