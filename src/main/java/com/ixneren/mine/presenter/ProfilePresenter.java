/*
 * Drives the profile screen by enqueueing five requests on a ProfileRequest model and routing each
 * reply to view callbacks. Every callback follows one shape. A transport error shows either a
 * fixed network hint or the raw error. On success, the return code is switched only after
 * confirming the view still exists: "0000" delivers the result or a bare success signal, and any
 * other code delivers retInfo as an error. loadRewardStatus, changeInfo and uploadHeader are
 * annotated as overrides of the contract, while loadVipFlag and loadBindReward carry no @Override
 * annotation.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.ProfileRequest;
import com.ixneren.mine.contract.ProfileContract;
import com.ixneren.mine.entity.BaseBindRewardInfo;
import com.ixneren.mine.entity.BaseSubHeaderInfo;
import com.ixneren.mine.entity.BaseSubInfo;
import com.ixneren.mine.entity.BaseVipFlagInfo;
import com.ixneren.mine.entity.BindRewardInfo;
import com.ixneren.mine.entity.SubHeaderInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.io.File;

public class ProfilePresenter extends ProfileContract.Presenter {
    public ProfilePresenter(ProfileContract.View view) {
        this.view = view;
        this.model = new ProfileRequest();
    }


    @Override
    public void loadRewardStatus(int id) {
        // The id goes to requestProfileById. Success reports showUploadSuccess and failure
        // showProfileError, so the view must map those callbacks to this request.
        model.requestProfileById(id).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String error) {
                if (view != null) {
                    view.showProfileError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                // Because the view check wraps the whole switch, a detached view also skips
                // reading the return code.
                if (view != null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            view.showUploadSuccess();
                            break;
                        default:
                            view.showProfileError(response.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });

    }

    @Override
    public void changeInfo(final String newEmail, final String oldEmail, final String replEmail) {
        // The three email strings are forwarded in the order newEmail, oldEmail, replEmail. The
        // callback never reads them, so their final modifiers play no part in it.
        model.submitProfile(newEmail, oldEmail, replEmail).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String error) {
                if (view != null) {
                    view.showUploadError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                if (view != null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            view.showSubmitSuccess();
                            break;
                        default:
                            view.showUploadError(response.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }

    @Override
    public void uploadHeader(File file) {
        model.uploadAvatar(file).enqueue(new JsonResponseCallback<BaseSubHeaderInfo>() {
            @Override
            protected void onError(String error) {
                if (view != null) {
                    // Unlike the other requests here, the avatar upload forwards the raw transport
                    // error text instead of the network hint.
                    view.showSubmitError(error);
                }
            }

            @Override
            protected void onSuccess(BaseSubHeaderInfo response) {
                SubHeaderInfo info;
                if (view != null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            // The result object is read and handed to showSubHeader only on the
                            // success code. Other codes never touch getResult.
                            info = response.getResult();
                            view.showSubHeader(info);
                            break;
                        default:
                            view.showSubmitError(response.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseSubHeaderInfo> getType() {
                return BaseSubHeaderInfo.class;
            }
        });
    }
    /**
     * 是不是VIP
     */
    public void loadVipFlag() {
        // The response is parsed as BaseVipFlagInfo. Both transport and server failures of this
        // request report through showBindRewardError rather than a VIP-specific error method.
        model.requestProfile().enqueue(new JsonResponseCallback<BaseVipFlagInfo>() {
            @Override
            protected void onError(String error) {
                if (view != null) {
                    view.showBindRewardError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseVipFlagInfo response) {
                VipFlagInfo vipFlagInfo;
                if (view != null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            vipFlagInfo = response.getResult();
                            view.showProfileVipFlag(vipFlagInfo);
                            break;
                        default:
                            view.showBindRewardError(response.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseVipFlagInfo> getType() {
                return BaseVipFlagInfo.class;
            }
        });
    }

    /**
     * 绑定奖励
     */
    public void loadBindReward() {
        // The response of requestSubHeader is parsed as BaseBindRewardInfo, and its failures
        // report through showSubHeaderError. Follow the types, not the method names, when changing
        // this flow.
        model.requestSubHeader().enqueue(new JsonResponseCallback<BaseBindRewardInfo>() {
            @Override
            protected void onError(String error) {
                if (view != null) {
                    view.showSubHeaderError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseBindRewardInfo response) {
                BindRewardInfo info;
                if (view != null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            info = response.getResult();
                            view.showBindReward(info);
                            break;
                        default:
                            view.showSubHeaderError(response.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseBindRewardInfo> getType() {
                return BaseBindRewardInfo.class;
            }
        });
    }
}
