/*
 * Declares the roles for the profile screen. The model builds Calls for the sub header, for the
 * profile by default or by member id, for an avatar upload from a File and for a profile submit.
 * The view gets matching success and error callbacks, plus the VIP flag and the bind reward.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.BindRewardInfo;
import com.ixneren.mine.entity.SubHeaderInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.io.File;

import okhttp3.Call;

public interface ProfileContract {

    interface Model extends BaseModel {
        Call requestSubHeader();
        Call requestProfile();

        Call requestProfileById(int memberId);

        /**
         * Takes the image as a java.io.File, the same type that uploadHeader receives.
         */
        Call uploadAvatar(File file);

        /**
         * memberId is a String here but an int in requestProfileById.
         */
        Call submitProfile(String memberId, String nickName, String birthday);
    }

    interface View extends BaseView {
        void showProfileVipFlag(VipFlagInfo info);
        void showSubHeader(SubHeaderInfo info);
        void showProfileError(String message);

        void showBindReward(BindRewardInfo info);

        void showUploadSuccess();

        void showUploadError(String message);

        void showSubmitSuccess();

        void showSubmitError(String message);

        void showBindRewardError(String message);

        void showSubHeaderError(String msg);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadRewardStatus(int id);

        /**
         * The final modifiers have no effect in an abstract declaration, and implementations may
         * leave them off.
         */
        public abstract void changeInfo(final String newEmail, final String oldEmail, final String replEmail);

        public abstract void uploadHeader(File file);
    }


}
