/*
 * Presenter for the search pages: it sends book, voice and suggestion requests through SearchApi
 * and turns each response into a call on the SearchView. Requests are queued asynchronously. A
 * network failure becomes error type 1; a null body or a return code other than "0000" becomes
 * error type 2 with the server's message or a fixed text. It also provides a fade animation for
 * showing or hiding a view and a helper that flags which voice entry is playing.
 */
package com.ixneren.new_search.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

import com.ixneren.new_search.bean.BaseSearchVoiceInfo;
import com.ixneren.new_search.bean.SearchNorvoRioInfo;
import com.ixneren.new_search.view.SearchView;
import com.ixneren.new_search.request.SearchApi;
import com.ixneren.search.entity.AssociativeWordInfo;
import com.ixneren.search.entity.BaseAssociativeWordInfo;
import com.ixneren.search.entity.BaseSearchBookInfo;
import com.ixneren.search.presenter.SearchHistory;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

/**
 * view and model come from the history base class; the constructor fills both.
 */
public class SearchPresenter extends SearchHistory<SearchView, SearchApi> {

    public SearchPresenter(SearchView view) {
        this.view = view;
        this.model = new SearchApi();
    }


    /**
     * Only records the keyword in the search history; it sends no request.
     */
    public void search(String keyword) {
        addSearchHistory(keyword);
    }

    /**
     * Passes the four values through unchanged; the outcome reaches the view as showBookResult or
     * showError, not as a return value.
     */
    public void searchBooks(int pageNo, int pageSize, int keywordType, String keyword) {
        model.searchBooks(pageNo, pageSize, keywordType, keyword)
                .enqueue(new JsonResponseCallback<BaseSearchBookInfo>() {
                    @Override
                    protected void onError(String errorMessage) {
                        if (view != null)
                            view.showError(1, "请检查网络");
                    }

                    @Override
                    protected void onSuccess(BaseSearchBookInfo baseSearchBookInfo) {
                        if (view == null) {
                            return;
                        }
                        if (baseSearchBookInfo != null) {
                            // Only the return code "0000" counts as success; any other code goes
                            // to the view as error type 2 with the server's message.
                            if (baseSearchBookInfo.getRetCode().equals("0000")) {
                                view.showBookResult(baseSearchBookInfo);
                            } else {
                                view.showError(2, baseSearchBookInfo.getRetInfo());
                            }

                        } else {
                            // A null body is reported as a no-results error, not a network error,
                            // so on page 1 the text fragment shows the no-search empty state.
                            view.showError(2, "无搜索记录");
                        }
                    }

                    @Override
                    protected Class<BaseSearchBookInfo> getType() {
                        return BaseSearchBookInfo.class;
                    }
                });
    }

    /**
     * 加载搜索联想集
     */
    public void loadSuggestions(String keyword) {
        // Success hands the result list to showSuggestions; failures use the same error types as
        // the book search.
        model.fetchAssociativeWords(keyword)
                .enqueue(new JsonResponseCallback<BaseAssociativeWordInfo>() {
                    @Override
                    protected void onError(String errorMessage) {
                        if (view == null)
                            return;
                        if (view != null)
                            view.showError(1, "请检查网络");
                    }

                    @Override
                    protected void onSuccess(BaseAssociativeWordInfo baseAssociativeWordInfo) {
                        if (view == null)
                            return;
                        if (view == null || baseAssociativeWordInfo == null) {
                            view.showError(2, "没有资源");
                        } else {
                            // "0000" delivers the list; any other code reports type 2 with the
                            // server's message.
                            switch (baseAssociativeWordInfo.getRetCode()) {
                                case "0000":
                                    List<AssociativeWordInfo> searchHotWordInfos =
                                            baseAssociativeWordInfo.getResult();
                                    view.showSuggestions(searchHotWordInfos);
                                    break;
                                default:
                                    view.showError(2,
                                            baseAssociativeWordInfo.getRetInfo());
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
     * Same flow as searchBooks, but against the voice endpoint, with results delivered through
     * showVoiceResult.
     */
    public void searchVoiceBooks(int pageNo, int pageSize, int keywordType, String keyword) {
        model.searchVoices(pageNo, pageSize, keywordType, keyword)
                .enqueue(new JsonResponseCallback<BaseSearchVoiceInfo>() {
                    @Override
                    protected void onError(String errorMessage) {
                        if (view != null)
                            view.showError(1, "请检查网络");
                    }

                    @Override
                    protected void onSuccess(BaseSearchVoiceInfo baseSearchVoiceInfo) {
                        if (view == null) {
                            return;
                        }
                        if (baseSearchVoiceInfo != null) {
                            if (baseSearchVoiceInfo.getRetCode().equals("0000")) {
                                view.showVoiceResult(baseSearchVoiceInfo);
                            } else {
                                view.showError(2, baseSearchVoiceInfo.getRetInfo());
                            }

                        } else {
                            view.showError(2, "无搜索记录");
                        }
                    }

                    @Override
                    protected Class<BaseSearchVoiceInfo> getType() {
                        return BaseSearchVoiceInfo.class;
                    }
                });
    }


    /**
     * Fades alpha from alphaFrom to alphaTo over 300 ms and sets the final visibility only when
     * the fade ends or is cancelled. It returns at once when the view already has the target
     * visibility. Until a fade finishes the old visibility stays in place, so each call made
     * during a running fade starts a further animator.
     */
    public void animateVisibility(final View view, final int visibility, float alphaFrom, float alphaTo) {
        if (view.getVisibility() == visibility)
            return;
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, alphaFrom, alphaTo);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Set on cancel as well, so the visibility still matches the request when a fade
                // is cut short.
                view.setVisibility(visibility);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                view.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Marks the book with the given id as playing and resets the others.
     */
    public void updatePlayState(List<SearchNorvoRioInfo> searchNorvoRioInfos, String bookId) {
        // Entries with a null or empty book id are left unchanged. The matching entry is flagged
        // as playing and keeps its loading flag; every other entry with an id loses both flags. A
        // null bookId matches none.
        for (SearchNorvoRioInfo searchNorvoRioInfo : searchNorvoRioInfos) {
            if (!TextUtils.isEmpty(searchNorvoRioInfo.getBookId())) {
                if (searchNorvoRioInfo.getBookId().equals(bookId)) {
                    searchNorvoRioInfo.setPlay(true);
                } else {
                    searchNorvoRioInfo.setPlay(false);
                    searchNorvoRioInfo.setLoading(false);
                }
            }
        }
    }


}
