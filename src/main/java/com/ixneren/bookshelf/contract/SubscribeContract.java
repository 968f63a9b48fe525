/*
 * Subscribe contract whose presenter, view and model extend no shared base types, unlike the
 * header and recommend contracts.
 */
package com.ixneren.bookshelf.contract;

import okhttp3.Call;

public interface SubscribeContract {

    abstract class BaseSubscribePresenter {
    }

    interface SubscribeView {
        void onSubscribed();
    }

    interface SubscribeModel {
        Call buildSubscribeCall();
    }
}
