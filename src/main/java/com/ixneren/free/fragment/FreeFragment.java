/*
 * Shows a paged list of free books that it loads through FreeBookPresenter and renders with
 * FreeBookAdapter. Data setup builds the adapter over a list the fragment owns, shows the loading
 * state and requests page 1. The presenter reports back through showBookPage, appendBookPage,
 * showLoadError and showAppendError. Paging state lives in the EasyRecyclerView: each response
 * stores the total page count and the current page number there, and load-more reads the page
 * index back from it. Pull-to-refresh resets that state and requests page 1 again, and a footer
 * tap after a failed append resends the request for the same page.
 */
package com.ixneren.free.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.free.adapter.FreeBookAdapter;
import com.ixneren.free.contract.FreeBookContract;
import com.ixneren.free.entity.FreeBookInfo;
import com.ixneren.free.entity.FreeBookPageInfo;
import com.ixneren.free.presenter.FreeBookPresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.voice.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class FreeFragment extends BaseFragment implements FreeBookContract.FreeBookView, BaseEasyAdapter.OnFooterClickListener, EasyRecyclerView.RecyclerRefreshListener {

    @Bind(R.id.erv_free)
    EasyRecyclerView ervFree;

    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;

    /**
     * This list is handed to the adapter at construction. showBookPage clears and refills it, and
     * appendBookPage adds to it.
     */
    private List<FreeBookInfo> bookList;
    private FreeBookAdapter bookAdapter;
    /**
     * Every request sends 20 as the page size, and the first page is numbered 1.
     */
    private final int pageSize = 20;
    private final int firstPageNo = 1;

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_free_layout;
    }

    @Override
    protected void initData() {
        initList();
        // Event 106 is reported with an empty argument each time data is initialized.
        EventReporter.reportFeedback(106, "");
    }

    private void initList() {
        bookList = new ArrayList<>();
        bookAdapter = new FreeBookAdapter(getActivity(), bookList);
        ervFree.setAdapter(bookAdapter);
        ervFree.setOnRecyclerRefreshListener(this);
        // Row taps come back to this fragment through onItemClick.
        bookAdapter.setOnItemClickListener(this);

        // Tapping the empty or error state view shows the loading state again and requests page 1.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                ((FreeBookPresenter) mPresenter).loadBookPage(firstPageNo, pageSize);

            }
        });
        //初始加载数据
        loadingLayout.showLoading();
        ((FreeBookPresenter) mPresenter).loadBookPage(firstPageNo, pageSize);
    }

    protected FreeBookPresenter createPresenter() {
        return new FreeBookPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here fills the @Bind fields from the inflated view, and onDestroyView unbinds
        // them again.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    //显示第一页列表
    @Override
    public void showBookPage(FreeBookPageInfo info) {
        // A null page shows the empty state and also marks the list as having no more pages, so
        // load-more stops.
        if (info == null) {
            //没有数据展示第一页，显示全部加载完毕
            loadingLayout.showEmpty(R.drawable.common_state_no_data, "内容正在建设中...");
            ervFree.setNoMore();
            ervFree.finishLoading();
            return;
        }
        // A page with no rows shows the empty state but does not set the no-more flag.
        if (info.getDataList() == null || info.getDataList().size() == 0) {
            //列表为空,无数据
            loadingLayout.showEmpty(R.drawable.common_state_no_data, "内容正在建设中...");
            ervFree.finishLoading();
            return;
        }
        //正常输出列表
        loadingLayout.showContent();
        //刷新页码
        ervFree.setPageInfo(String.valueOf(info.getPages()), String.valueOf(info.getPageNo()));
        //判断是否所有都加载完
        if (info.getPageNo() == info.getPages()) {
            // When the page number equals the total page count, for example page 3 of 3, the list
            // is marked finished. That flag is then passed to addData along with the rows.
            ervFree.setNoMore();
        }
        // The list is rebuilt from this page alone, so a refresh replaces the earlier rows instead
        // of adding to them.
        bookList.clear();
        bookList.addAll(info.getDataList());
        bookAdapter.addData(bookList, ervFree.isNoMore());
        ervFree.finishLoading();
    }

    //追加下一页列表
    @Override
    public void appendBookPage(FreeBookPageInfo bookPage) {
        if (bookPage == null) {
            //上拉添加无内容，直接展示尾布局
            bookAdapter.addData(null, false);
            ervFree.finishLoading();
            ervFree.setNoMore();
            return;
        }
        //刷新页码
        ervFree.setPageInfo(String.valueOf(bookPage.getPages()), String.valueOf(bookPage.getPageNo()));
        //判断是否所有都加载完
        if (bookPage.getPageNo() == bookPage.getPages()) {
            ervFree.setNoMore();
        }
        //正常输出列表
        bookList.addAll(bookPage.getDataList());
        // The new page is added to the fragment's list and is also passed to the adapter together
        // with the current no-more flag.
        bookAdapter.addData(bookPage.getDataList(), ervFree.isNoMore());
        ervFree.finishLoading();
    }

    @Override
    public void showLoadError(String msg) {
        // After ButterKnife.unbind this field is null, so in that case the state change is skipped
        // while the toast still appears.
        if (loadingLayout != null) {
            loadingLayout.showLoadState(R.drawable.common_state_no_net, "请检查网络");
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public void showAppendError(String msg) {
        // Marks the footer as failed and redraws the whole list, which lets onFooterClick retry
        // the append.
        bookAdapter.setFooterState(BaseEasyAdapter.FooterState.LOADING_LOSER);
        bookAdapter.notifyDataSetChanged();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onRefresh() {
        //刷新，首页
        ervFree.resetNoMore();
        // Clearing the no-more flag and the page index lets load-more work again even if the list
        // had reached its last page.
        ervFree.resetPage();
        ((FreeBookPresenter) mPresenter).loadBookPage(firstPageNo, pageSize);
    }

    @Override
    public void onLoadMore() {
        //加载，增加一页
        ervFree.startLoadMore();
        // startLoadMore always runs, but the request is sent only while the adapter is not in its
        // end state. The page index is the string stored by setPageInfo, parsed to an int.
        if (!bookAdapter.isEndState()) {
            ((FreeBookPresenter) mPresenter).loadMoreBooks(Integer.parseInt(ervFree.getPageIndex()), pageSize);
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        //点击item
        if (bookAdapter.hasHeader()) {
            // Uses the same header offset as the adapter's convert, so tapped row 1 is book index
            // 0.
            position--;
        }
        FreeBookInfo bookInfo = bookAdapter.getItem(position);
        // Opens the detail screen with the book id and the fixed string "3550", then reports event
        // 108 with the book id.
        ActivityNavigator.startActivity(getActivity(),
                BookDetailActivity.newIntent(getActivity(), bookInfo.getBookId(), "3550"));
        EventReporter.reportFeedback(108, bookInfo.getBookId());
    }

    @Override
    public void onFooterClick(View footerView, int position) {
        //失败后重新加载
        ((FreeBookPresenter) mPresenter).loadMoreBooks(Integer.parseInt(ervFree.getPageIndex()), pageSize);
        // The retry uses the page index stored by the last successful response, and the footer
        // switches back to its loading look.
        bookAdapter.showFooterLoading();
    }
}
