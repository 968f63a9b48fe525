/*
 * Builds feedback calls: a GET that lists the feedback of a user, and a multipart submission that
 * carries the problem text, the contact numbers and any attached images. Submission first turns
 * each path into a File through UploadFileUtils, then puts the whole list under one key.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.ProblemContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.cysanor.common.utils.UploadFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FeedbackRequest implements ProblemContract.Model {

    @Override
    public Call requestProblems(int userId) {
        RequestParams params = new RequestParams();
        params.put("uid", "" + userId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getFeedbackList(), params));
    }

    /**
     * FileNotFoundException is declared, not caught, so a failure while resolving or attaching
     * files reaches the caller and no Call is made.
     */
    @Override
    public Call submitProblem(String problem, String phoneNumber, String qqNumber, List<String> uploadFilePath) throws FileNotFoundException {
        List<File> files = new ArrayList<>();
        // Paths are resolved in list order; a null list throws NullPointerException here, and an
        // empty list still puts an empty files list under feedbackimg.
        for (String filePath : uploadFilePath) {
            files.add(UploadFileUtils.getUploadFile(filePath));
        }
        RequestParams params = new RequestParams();
        params.put("comment", problem);
        params.put("qq", qqNumber);
        params.put("tel", phoneNumber);
        params.put("feedbackimg", files);
        return HttpClient2.newCall2(RequestFactory.createMultipartRequest(UrlManager.subPostFeedbackInfo(), params));
    }



}
