/*
 * Builds POST requests to the single URL from UrlManager.getSKBookInfoList() and wraps each in an
 * OkHttp Call through HttpClient2.newCall2. The two methods differ only in how the parameter set
 * is filled: from six fixed named values, or from a caller-supplied map of tags plus paging.
 */
package com.ixneren.booklibrary.model;

import com.ixneren.booklibrary.contract.ClassifyRankContract;
import com.ixneren.booklibrary.ui.bean.ClassifyRankTop;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.cysanor.common.utils.LogUtils;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class ClassifyRankModel implements ClassifyRankContract.Model {
    @Override
    public Call fetchClassifyBookList(String chooseWordCount, String categorySec, String categoryThr, String searchType, String pageNo, String pageSize) {
        // Logs the four filter values under the refreshClassifyList tag before the request is
        // built; the paging values are not logged.
        LogUtils.logErrorTag("refreshClassifyList","chooseWordCount=="+chooseWordCount+",,categorySec=="+categorySec
            +",,categoryThr=="+categoryThr+",,searchType=="+searchType);
        RequestParams params = new RequestParams();
        params.put("chooseWordCount", chooseWordCount);
        params.put("categorySec", categorySec);
        params.put("categoryThr", categoryThr);
        params.put("searchType", searchType);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.getSKBookInfoList(), params));
    }

    @Override
    public Call fetchClassifyBookListByTags(LinkedHashMap<String, ClassifyRankTop> tags, String pageNo, String pageSize) {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // Each map entry adds one parameter, named by its key, whose value is the tag's id. For
        // example, an entry categorySec mapped to a tag with id 12 adds categorySec=12. Every
        // value in the map must be non-null, because tags.get(key).id is read with no check.
        for (String key : tags.keySet()) {
            params.put(key, tags.get(key).id);
        }
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.getSKBookInfoList(), params));
    }
}
