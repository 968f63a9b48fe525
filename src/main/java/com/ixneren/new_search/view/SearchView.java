/*
 * Callbacks the search presenter makes into a page: one method per kind of result, plus an error
 * method that receives type 1 for network failures and 2 for server or empty responses.
 */
package com.ixneren.new_search.view;

import com.ixneren.new_search.bean.BaseSearchVoiceInfo;
import com.ixneren.search.entity.AssociativeWordInfo;
import com.ixneren.search.entity.BaseSearchBookInfo;
import com.cysanor.common.base.BaseView;

import java.util.List;

public interface SearchView extends BaseView {

    void showError(int errorType, String errorMessage);

    void showVoiceResult(BaseSearchVoiceInfo result);

    void showBookResult(BaseSearchBookInfo result);

    void showSuggestions(List<AssociativeWordInfo> suggestions);

}
