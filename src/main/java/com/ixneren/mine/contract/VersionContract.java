/*
 * Runs the version check: one model Call with no arguments yields a VersionInfo for the view, or
 * an error message on failure.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.VersionInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface VersionContract {
    interface Model extends BaseModel {
        Call requestVersion();
    }

    interface View extends BaseView {
        void showVersion(VersionInfo info);

        void showVersionError(String message);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadVersion();
    }
}
