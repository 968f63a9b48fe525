/*
 * Drives the search home screen. It loads the preset word, keyword suggestions and the rank list
 * through PresetWordApi and routes each reply to the view, and it also maps UI events to log
 * reports. Each load enqueues its own Call and handles the reply in a JsonResponseCallback. Only
 * retCode "0000" counts as success, and every callback skips a null view. Failure handling differs
 * per load: preset-word failures are silent, suggestion failures hide the suggestion list, and
 * rank failures call onSuggestionDismissed.
 */
package com.ixneren.search.presenter;

import com.ixneren.search.activity.SearchNewActivity;
import com.ixneren.search.api.PresetWordApi;
import com.ixneren.search.contract.SearchHomeContract;
import com.ixneren.search.entity.AssociativeWordInfo;
import com.ixneren.search.entity.BaseAssociativeWordInfo;
import com.ixneren.search.entity.BasePresetWordInfo;
import com.ixneren.search.entity.BaseRankInfo;
import com.ixneren.search.entity.BookInfo;
import com.ixneren.search.entity.PresetWordInfo;
import com.cysanor.common.http.JsonResponseCallback;
import com.cysanor.common.report.LogReporter;

import java.util.List;

public class PresetWordPresenter extends SearchHomeContract.SearchHomePresenter {

    public PresetWordPresenter(SearchHomeContract.SearchHomeView view) {
        this.view = view;
        model = new PresetWordApi();
    }

    public void loadPresetWords() {
        model.requestPresetWord().enqueue(new JsonResponseCallback<BasePresetWordInfo>() {
            // A network error is ignored here, and the view is not called.
            @Override
            protected void onError(String err) {

            }

            @Override
            protected void onSuccess(BasePresetWordInfo response) {
                if (view != null) {
                    // There is no default branch, so a non-"0000" code is also ignored, unlike the
                    // other two loads.
                    switch (response.getRetCode()) {
                        case "0000":
                            PresetWordInfo word = response.getResult();
                            view.showPresetWord(word);
                            break;
                    }
                }
            }

            @Override
            protected Class<BasePresetWordInfo> getType() {
                return BasePresetWordInfo.class;
            }
        });
    }

    /**
     * Fetches suggestions for the typed keyword. Whatever list arrives with "0000", even an empty
     * one, goes to showAssociativeWords. Network errors and other codes go to hideAssociativeWords
     * with a message.
     */
    public void loadAssociativeWords(String keyword) {
        model.requestAssociativeWords(keyword).enqueue(new JsonResponseCallback<BaseAssociativeWordInfo>() {
            @Override
            protected void onError(String err) {
                if (view != null){
                    view.hideAssociativeWords("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseAssociativeWordInfo response) {
                if (view != null){
                    switch (response.getRetCode()){
                        case "0000":
                            List<AssociativeWordInfo> assList = response.getResult();
                            view.showAssociativeWords(assList);
                            break;
                        default:
                            view.hideAssociativeWords(response.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseAssociativeWordInfo> getType() {
                return BaseAssociativeWordInfo.class;
            }
        });
    }

    /**
     * Loads the rank book list. Failures are reported through onSuggestionDismissed with the
     * network-check message or the server's retInfo.
     */
    public void loadRankList() {
        model.requestRankBooks().enqueue(new JsonResponseCallback<BaseRankInfo>() {
            @Override
            protected void onError(String err) {
                if (view != null){
                    view.onSuggestionDismissed("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseRankInfo response) {
                if (view != null){
                    switch (response.getRetCode()){
                        case "0000":
                            List<BookInfo> rankList = response.getResult();
                            view.showRankBooks(rankList);
                            break;
                        default:
                            view.onSuggestionDismissed(response.getRetInfo());
                    }
                }
            }

            @Override
            protected Class<BaseRankInfo> getType() {
                return BaseRankInfo.class;
            }
        });
    }

    /**
     * Maps each UI event to a fixed LogReporter event code and sub-code. Cases using
     * recordLogWithMsg pass value as the message, and recordLogWithDid cases pass id or an empty
     * string. So id is ignored for Msg cases and value for Did cases. An event with no case
     * records nothing.
     */
    public void logEvent(SearchNewActivity.LogEnum event, String id, String value) {
        switch (event){
            case EXP_SEARCH:
                LogReporter.recordLogWithMsg("3101", "", "", value);
                break;
            case CLICK_SEARCH:
                LogReporter.recordLogWithMsg("3102", "", "", value);
                break;
            // Related events share a code: 3103 covers both history actions, and 3111 covers the
            // four suggestion clicks. They are told apart by the second argument, such as 1-1 or
            // 2-1.
            case CLICK_HISTORY_CLEAN:
                LogReporter.recordLogWithDid("3103", "1-1", "");
                break;
            case CLICK_HISTORY_WORD:
                LogReporter.recordLogWithMsg("3103", "1-2", "", value);
                break;
            case CLICK_RANK_BOOK:
                LogReporter.recordLogWithDid("3104", "", id);
                break;
            case EXP_ASS_WORD:
                LogReporter.recordLogWithDid("3110", "", "");
                break;
            case CLICK_ASS_TYPE:
                LogReporter.recordLogWithMsg("3111", "1-1", "", value);
                break;
            case CLICK_ASS_AUTHOR:
                LogReporter.recordLogWithMsg("3111", "1-2", "", value);
                break;
            case CLICK_ASS_BOOK:
                LogReporter.recordLogWithDid("3111", "1-3", id);
                break;
            case CLICK_ASS:
                LogReporter.recordLogWithDid("3111", "2-1", "");
                break;
        }
    }
}
