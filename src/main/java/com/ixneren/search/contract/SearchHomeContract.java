/*
 * Declares the roles behind the search home screen. The model returns one okhttp Call each for the
 * preset word, keyword suggestions and ranked books, and the view receives the results through
 * matching callbacks. The presenter base is SearchHistory rather than a plain presenter, so
 * presenters of this contract also carry the search history operations.
 */
package com.ixneren.search.contract;

import com.ixneren.search.entity.AssociativeWordInfo;
import com.ixneren.search.entity.BookInfo;
import com.ixneren.search.entity.PresetWordInfo;
import com.ixneren.search.presenter.SearchHistory;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface SearchHomeContract {

    interface SearchHomeView extends BaseView {
        void showPresetWord(PresetWordInfo word);

        void showAssociativeWords(List<AssociativeWordInfo> words);

        void hideAssociativeWords(String message);

        void showRankBooks(List<BookInfo> books);

        void onSuggestionDismissed(String message);
    }

    interface SearchHomeModel extends BaseModel {
        Call requestPresetWord();

        Call requestAssociativeWords(String keyword);

        Call requestRankBooks();
    }

    abstract class SearchHomePresenter extends SearchHistory<SearchHomeView, SearchHomeModel> {
    }
}
