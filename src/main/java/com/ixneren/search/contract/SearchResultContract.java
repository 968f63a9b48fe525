/*
 * Declares the roles behind search results. The model fetches keyword suggestions and one page of
 * books by page number, page size, keyword type and keyword. The view shows a first page, appends
 * further pages, or shows an empty state or a keyword message. The presenter base builds on
 * SearchHistory.
 */
package com.ixneren.search.contract;

import com.ixneren.search.entity.AssociativeWordInfo;
import com.ixneren.search.entity.SearchBookInfo;
import com.ixneren.search.presenter.SearchHistory;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface SearchResultContract {

    interface SearchResultView extends BaseView {
        void showAssociativeWords(List<AssociativeWordInfo> words);

        void showEmpty(String message);

        void showSearchBooks(SearchBookInfo books);

        void showMoreBooks(SearchBookInfo books);

        void showKeyword(String message);
    }

    interface SearchResultModel extends BaseModel {
        Call requestAssociativeWords(String keyword);

        Call requestSearchBooks(int pageNo, int pageSize, int keyWordType, String keyWord);
    }

    abstract class SearchResultPresenter extends SearchHistory<SearchResultView, SearchResultModel> {

        /**
         * Forwards to addSearchHistory inherited from SearchHistory, so the word is stored the
         * same way the search screen stores it.
         */
        public void saveHistoryWord(String word) {
            addSearchHistory(word);
        }
    }
}
