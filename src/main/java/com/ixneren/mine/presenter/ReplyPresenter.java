/*
 * Loads feedback replies through a FeedbackDetailRequest model. loadReplies fetches one page of
 * replies, and loadReplyDetail fetches a single reply by id and userId. Each call runs its own
 * asynchronous request. A "0000" result goes to showReplies or showReply, and failures go to an
 * error method with either the server's retInfo or a fixed network-check message.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.FeedbackDetailRequest;
import com.ixneren.mine.contract.ReplyContract;
import com.ixneren.mine.entity.BaseReplyInfo;
import com.ixneren.mine.entity.BaseReplySubInfo;
import com.ixneren.mine.entity.ReplyInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class ReplyPresenter extends ReplyContract.Presenter {
    public ReplyPresenter(ReplyContract.View view) {
        this.view = view;
        model = new FeedbackDetailRequest();
    }

    @Override
    public void loadReplies(int page, int size) {
        model.requestReplies(page,size).enqueue(new JsonResponseCallback<BaseReplyInfo>() {
            @Override
            protected void onError(String msg) {
                // Page failures report via showReplyError; single-reply failures, below, report
                // via showRepliesError, so keep these pairings when editing.
                if (view != null) {
                    ((ReplyContract.View)view).showReplyError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseReplyInfo baseReplyInfo) {
                switch (baseReplyInfo.getRetCode()) {
                    case "0000":
                        // The list is handed over as received; page and size only shape the
                        // request, and no paging happens here.
                        List<ReplyInfo> info = baseReplyInfo.getResult();
                        if (view != null) {
                            ((ReplyContract.View)view).showReplies(info);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((ReplyContract.View)view).showReplyError(baseReplyInfo.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseReplyInfo> getType() {
                return BaseReplyInfo.class;
            }
        });
    }

    @Override
    public void loadReplyDetail(int id, String userId) {
        // id and userId go straight to requestReply, and the reply is parsed as BaseReplySubInfo,
        // whose result is a single ReplyInfo rather than a list.
        model.requestReply(id,userId).enqueue(new JsonResponseCallback<BaseReplySubInfo>() {
            @Override
            protected void onError(String msg) {
                if (view != null) {
                    ((ReplyContract.View)view).showRepliesError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseReplySubInfo baseReplySubInfo) {
                switch (baseReplySubInfo.getRetCode()) {
                    case "0000":
                        ReplyInfo info = baseReplySubInfo.getResult();
                        if (view != null) {
                            ((ReplyContract.View)view).showReply(info);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((ReplyContract.View)view).showRepliesError( baseReplySubInfo.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseReplySubInfo> getType() {
                return BaseReplySubInfo.class;
            }
        });
    }
}
