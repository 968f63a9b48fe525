/*
 * Base fragment for a search results page. It reads the keyword from its arguments and sets up a
 * vertical list with pull-to-refresh, an empty view that retries, and a back-to-top button. Data
 * loading is left to subclasses through setKeyWord and onListScrolled. Both refresh paths call
 * setKeyWord with the current keyword, which here only stores it, so an overriding subclass
 * decides what request is sent. The presenter is cast back to SearchPresenter on every scroll, so
 * an override of createPresenter must still return one.
 */
package com.ixneren.new_search.fragment;

import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.boutique.view.EmptyView;
import com.ixneren.new_search.bean.BaseSearchVoiceInfo;
import com.ixneren.new_search.presenter.SearchPresenter;
import com.ixneren.new_search.view.SearchView;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.search.entity.AssociativeWordInfo;
import com.ixneren.search.entity.BaseSearchBookInfo;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;

import java.util.List;

/**
 * Implements the view side of the presenter contract; the result callbacks are empty here and the
 * error callback only stops the refresh spinner, so subclasses supply the display logic.
 */
public class SearchBaseFragment extends BaseFragment implements SearchView {


    /**
     * Set from the "keyWord" argument in initData and replaced on each setKeyWord call; both
     * refresh listeners read it at the moment of the gesture.
     */
    public String keyWord;
    public LinearLayoutManager layoutManager;

    @Bind(R.id.sep_recyclerView)
    RecyclerView sepRecyclerView;
    @Bind(R.id.sep_swipeRefreshLayout)
    VpSwipeRefreshLayout sepSwipeRefreshLayout;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.image_button_back)
    ImageButton imageButtonBack;
    /**
     * Last-visible index at or beyond which the back-to-top button is shown; with 6, the button
     * appears once the seventh row is on screen.
     */
    private int scrollThreshold = 6;

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Hook for subclasses to supply another presenter; onCreatePresenter returns whatever this
     * gives.
     */
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.search_pager_layout;
    }


    @Override
    protected void initData() {
        // getArguments must not be null here, so the fragment needs a Bundle set before it is
        // attached, as SearchTxtFragment.newInstance does.
        keyWord = getArguments().getString("keyWord");
        sepSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setKeyWord(keyWord);
            }
        });
        emptyView.setOnClickListener(new EmptyView.EmptyViewListener() {
            @Override
            public void onEmptyViewClick(EmptyView.EmptyViewType emptyViewType) {
                sepSwipeRefreshLayout.setRefreshing(true);
                setKeyWord(keyWord);
            }
        });
        // The layout is measured first because the spinner is turned on here, before the
        // fragment's views have had a layout pass.
        sepSwipeRefreshLayout.measure(0, 0);
        sepSwipeRefreshLayout.setRefreshing(true);
        layoutManager = new LinearLayoutManager(getActivity());
        sepRecyclerView.setLayoutManager(layoutManager);
        sepRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first adapter position gets no bottom spacing; every later row gets the
                // board spacing dimension below it.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.board_space_height);
                }
            }
        });
        sepRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll event; animateVisibility returns at once when the button
                // already has the requested visibility, so repeated events do not restart a
                // finished fade.
                LinearLayoutManager ll = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = ll.findLastVisibleItemPosition();
                // show the back-to-top button once the list is scrolled far enough
                if (lastVisibleItem >= scrollThreshold) {
                    ((SearchPresenter) mPresenter).animateVisibility(imageButtonBack, View.VISIBLE, 0, 1);
                } else {
                    ((SearchPresenter) mPresenter).animateVisibility(imageButtonBack, View.GONE, 1, 0);
                }
                // Subclasses get the same last-visible index and the vertical delta, where dy > 0
                // means moving toward the end of the list.
                onListScrolled(recyclerView, lastVisibleItem, dy);
            }
        });
    }

    /**
     * Empty by default; called after the back-button update on every scroll event.
     */
    public void onListScrolled(RecyclerView recyclerView, int lastVisibleItem, int dy) {

    }


    public void setKeyWord(String searchHistory) {
        this.keyWord = searchHistory;
    }

    @Override
    public void showError(int errorType, String errorMessage) {
        // The null check covers an error callback arriving while the field is not bound.
        if (sepSwipeRefreshLayout != null)
            sepSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showBookResult(BaseSearchBookInfo result) {

    }

    @Override
    public void showVoiceResult(BaseSearchVoiceInfo result) {

    }

    @Override
    public void showSuggestions(List<AssociativeWordInfo> suggestions) {

    }

    @OnClick(R.id.image_button_back)
    public void onViewClicked() {
        // Jumps straight to the first row without smooth scrolling.
        sepRecyclerView.scrollToPosition(0);
    }


    /**
     * Kinds of events a search results page logs; SearchTxtFragment maps each to a report code.
     */
    public enum LogEnum {
        EXP_SEARCH_END,
        CLICK_ADD_SHELF,
        CLICK_TO_BOOK_DETAIL
    }


}
