/*
 * Handles feedback problems: the model fetches one page of problems and submits a new one along
 * with a list of image strings. The view reports the list and submit results through separate
 * callbacks.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.ProblemInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.io.FileNotFoundException;
import java.util.List;

import okhttp3.Call;

public interface ProblemContract {
    interface Model extends BaseModel {
        Call requestProblems(int page);

        /**
         * Can throw FileNotFoundException, so a caller has to handle it before any Call is
         * returned.
         */
        Call submitProblem(String token, String content, String phone, List<String> images) throws FileNotFoundException;
    }

    interface View extends BaseView {
        void showProblems(List<ProblemInfo> list);

        void showProblemsError(String message);

        void showSubmitSuccess();

        void showSubmitError(String message);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadProblems(int type);

        /**
         * Also declares FileNotFoundException, so callers must catch it or rethrow it.
         */
        public abstract void submitFeedback(String type, String title, String describeV, List<String> picturesS) throws FileNotFoundException;
    }
}
