/*
 * Builds calls for profile edits and reads: sex and birthday updates as GETs, the avatar as a
 * multipart upload under imgFile, and two parameterless GETs for the vip-flag and bind-reward
 * info.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.ProfileContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import okhttp3.Call;

public class ProfileRequest implements ProfileContract.Model {

    /**
     * The options int is sent as the sex parameter of updSex, so 1 goes out as sex="1".
     */
    @Override
    public Call requestProfileById(int options) {
        RequestParams params = new RequestParams();
        params.put("sex", options +"");
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.updSex(), params));
    }

    /**
     * Year, month and day are sent as separate strings exactly as given, so padding such as "05"
     * or "5" is decided by the caller.
     */
    @Override
    public Call submitProfile(String year, String month, String day) {
        RequestParams params = new RequestParams();
        params.put("year", year );
        params.put("month", month);
        params.put("day", day);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.updBirthday(), params));
    }

    /**
     * Putting a File into RequestParams can throw FileNotFoundException; it is caught here, so
     * this method declares no checked exception, unlike FeedbackRequest.submitProblem.
     */
    @Override
    public Call uploadAvatar(File avatar) {
        RequestParams params = new RequestParams();
        try {
            params.put("imgFile", avatar);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return HttpClient2.newCall2(RequestFactory.createMultipartRequest(UrlManager.upHead(), params));
    }

    /**
     * Reads the getVipFlag URL, the same one MineInfoRequest.requestAccountInfo uses.
     */
    @Override
    public Call requestProfile() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVipFlag(),null));
    }

    @Override
    public Call requestSubHeader() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getBindRewardInfo(),null));
    }

}
