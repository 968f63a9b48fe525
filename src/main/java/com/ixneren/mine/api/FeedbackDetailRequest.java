/*
 * Builds two GET calls for a feedback thread: one reads the replies of a feedback for a user, the
 * other sends a new comment for a feedback id to the subProblemDetail URL.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.ReplyContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class FeedbackDetailRequest implements ReplyContract.Model {
    @Override
    public Call requestReplies(int userId, int feedbackId) {
        RequestParams params = new RequestParams();
        // Ints are turned into strings by prefixing "", so user 7 and feedback 42 go out as uid=7
        // and id=42.
        params.put("uid", "" + userId);
        params.put("id", "" + feedbackId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getFeedbackDetail(), params));
    }

    @Override
    public Call requestReply(int id, String comment) {
        RequestParams params = new RequestParams();
        params.put("id", "" + id);
        // The comment travels as a query parameter of a GET, not in a form body.
        params.put("comment", comment);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.subProblemDetail(), params));
    }

}
