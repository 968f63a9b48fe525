/*
 * Groups the contract for building a browse history request with an empty base type that history
 * presenters extend.
 */
package com.cysanor.norvorio.history.api;

import okhttp3.Call;

/**
 * <pre>
 *     @desc  ： 浏览历史接口
 * </pre>
 */
public interface HistoryApi {
    /**
     * 浏览历史请求相关
     */
    public interface HistoryRequester{

        Call createCall(String bookId, String bookName,int bookType);

    }


    public abstract class BaseHistoryPresenter {

    }


}
