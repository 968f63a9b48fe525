/*
 * Drives the search result screen: keyword suggestions, a first search and type-filtered follow-up
 * searches through SearchApi, plus a fade helper for views. Each request is enqueued with a
 * JsonResponseCallback that treats only retCode "0000" as success and skips a null view. Each
 * request reports failure through a different view method: showEmpty for suggestions, showKeyword
 * for the plain search, and showMoreBooks(null) for typed searches.
 */
package com.ixneren.search.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.ixneren.search.api.SearchApi;
import com.ixneren.search.contract.SearchResultContract;
import com.ixneren.search.entity.AssociativeWordInfo;
import com.ixneren.search.entity.BaseAssociativeWordInfo;
import com.ixneren.search.entity.BaseSearchBookInfo;
import com.ixneren.search.entity.SearchBookInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class SearchPresenter extends SearchResultContract.SearchResultPresenter{

    public SearchPresenter(SearchResultContract.SearchResultView view){
        this.view = view;
        model = new SearchApi();
    }

    /**
     * Both network failures and non-"0000" codes reach showEmpty, with either the network-check
     * message or the server's retInfo as text.
     */
    public void searchAssociativeWords(String keyword) {
        model.requestAssociativeWords(keyword).enqueue(new JsonResponseCallback<BaseAssociativeWordInfo>() {
            @Override
            protected void onError(String err) {
                if (view != null){
                    view.showEmpty("请检查网络");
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
                            view.showEmpty(response.getRetInfo());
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
     * Fades the view's alpha from start to end over 300 ms and applies visibility only when the
     * animation stops, so the view keeps its old visibility while the fade runs. Nothing happens
     * when the view already has the target visibility. Because the check reads the current
     * visibility, a second call within the 300 ms still starts another animator.
     */
    public void animateVisibility(View view, int visibility, float start, float end) {
        if (view.getVisibility() != visibility) {
            int duration = 300;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, start, end);
            animator.setDuration(duration);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(visibility);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancelling also applies visibility, so an interrupted fade still leaves the
                    // view in the requested state. ObjectAnimator then calls onAnimationEnd as
                    // well, which repeats the same setVisibility with no further effect.
                    view.setVisibility(visibility);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * A plain search always sends keyWordType 0. Network errors and non-"0000" codes both go to
     * showKeyword with a message string.
     */
    public void searchBooks(int pageNo, int pageSize, String keyword) {
        model.requestSearchBooks(pageNo, pageSize, 0, keyword).enqueue(new JsonResponseCallback<BaseSearchBookInfo>() {
            @Override
            protected void onError(String err) {
                if (view != null){
                    view.showKeyword("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSearchBookInfo response) {
                if (view != null){
                    switch (response.getRetCode()){
                        case "0000":
                            SearchBookInfo searchBookinfo = response.getResult();
                            view.showSearchBooks(searchBookinfo);
                            break;
                        default:
                            view.showKeyword(response.getRetInfo());
                    }
                }
            }

            @Override
            protected Class<BaseSearchBookInfo> getType() {
                return BaseSearchBookInfo.class;
            }
        });
    }

    /**
     * Loads a page for a given keyword type. On a network error or any non-"0000" code the view
     * gets showMoreBooks(null), so it must treat null as a failed load.
     */
    public void searchBooksByType(int pageNo, int pageSize, int type, String keyword) {
        model.requestSearchBooks(pageNo, pageSize, type, keyword).enqueue(new JsonResponseCallback<BaseSearchBookInfo>() {
            @Override
            protected void onError(String err) {
                if (view != null){
                    view.showMoreBooks(null);
                }
            }

            @Override
            protected void onSuccess(BaseSearchBookInfo response) {
                if (view != null){
                    switch (response.getRetCode()){
                        case "0000":
                            SearchBookInfo searchBookinfo = response.getResult();
                            view.showMoreBooks(searchBookinfo);
                            break;
                        default:
                            view.showMoreBooks(null);
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseSearchBookInfo> getType() {
                return BaseSearchBookInfo.class;
            }
        });
    }
}
