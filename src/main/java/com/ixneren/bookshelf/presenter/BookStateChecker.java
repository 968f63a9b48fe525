/*
 * Fetches the latest state of books synchronously and returns the raw response body as a string.
 */
package com.ixneren.bookshelf.presenter;

import com.ixneren.bookshelf.contract.BookStateContract;
import com.ixneren.bookshelf.remote.BookStateApi;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe 书籍最新状态
 */

public class BookStateChecker extends BookStateContract.BaseStateChecker {

    private BookStateApi api;

    public BookStateChecker() {
        api = new BookStateApi();
    }

    /**
     * Blocks on call.execute() until the response arrives, so on Android it belongs off the main
     * thread. It returns an empty string when the response is unsuccessful or an IOException
     * occurs, so a caller cannot tell failure apart from an empty body.
     */
    public String fetchBookState(String ids) {
        String result = "";
        try {
            Call call = api.buildCheckStateCall(ids);
            Response response = call.execute();
            if (response.isSuccessful()) {
                result = response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
