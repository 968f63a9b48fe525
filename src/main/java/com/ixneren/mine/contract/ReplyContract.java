/*
 * Handles replies: the model builds Calls for a page of replies of one type and for a single reply
 * by id. The view shows a list, a single ReplyInfo, or an error for each case.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.ReplyInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface ReplyContract {
    interface Model extends BaseModel {
        Call requestReplies(int page, int type);

        /**
         * Sends a reply string along with the id.
         */
        Call requestReply(int id, String reply);
    }

    interface View extends BaseView {
        void showReplies(List<ReplyInfo> replies);

        void showReply(ReplyInfo info);

        void showReplyError(String message);

        void showRepliesError(String message);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadReplies(int page, int size);

        public abstract void loadReplyDetail(int id, String userId);
    }
}
