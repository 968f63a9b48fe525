/*
 * Submits a report: the model's Call carries a token, a type, the content and a phone number, and
 * the view learns only success or an error message.
 */
package com.ixneren.mine.contract;

import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface ReportContract {
    interface Model extends BaseModel {
        Call submitReport(String token, String type, String content, String phone);
    }

    interface View extends BaseView {
        void showReportSuccess();

        void showReportError(String message);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void saveInfo(String userName, String sex, String birthDate,String faceUri);
    }
}
