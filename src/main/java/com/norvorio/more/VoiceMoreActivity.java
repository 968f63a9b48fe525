/*
 * Shows a paged, vertically scrolling list of books for one category, chosen by the item type and
 * key id passed to start, and lets the user play or pause each book through the bound voice
 * service. initData wires pull-to-refresh, the empty view and an end-of-list scroll trigger to
 * MorePresenter.loadPage, and the presenter answers through showResult or showError. Each
 * non-empty page is appended to bookList, which then ends with one footer bean whose loading type
 * drives the load-more row. Adapter click callbacks and service playback callbacks both change the
 * play and loading flags on the shared bookList entries and then refresh the adapter.
 */
package com.norvorio.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.boutique.view.EmptyView;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.TitleBarView;
import com.cysanor.common.voice.EventReporter;
import com.cysanor.norvorio.base.BaseVoiceActivity;
import com.norvorio.home.manager.HomeRefreshManager;
import com.norvorio.home.bean.VoiceJpBangdanBookBean;
import com.norvorio.more.adapter.MoveAdapter;
import com.norvorio.more.bean.VoiceMoreBean;
import com.norvorio.more.callback.OnMoveItemListener;
import com.norvorio.more.presenter.MorePresenter;
import com.norvorio.more.view.MoreView;

import java.util.ArrayList;
import java.util.List;

public class VoiceMoreActivity extends BaseVoiceActivity implements OnMoveItemListener, MoreView {
    /**
     * Packs the four arguments into extras under the same keys initData reads back; a keyId of -1
     * makes initData call finish.
     */
    public static void start(Activity activity, int itemType,int keyId, String title,int showIcon) {

        Intent intent = new Intent(activity, VoiceMoreActivity.class);
        intent.putExtra("item_type", itemType);
        intent.putExtra("title_name", title);
        intent.putExtra("keyId", keyId);
        intent.putExtra("item_show_icon" , showIcon);
        activity.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_voice_more;
    }

    @Bind(R.id.title_bar)
    TitleBarView titleBar;
    @Bind(R.id.rv_more_list)
    RecyclerView rvMoreList;
    @Bind(R.id.refreshLayout)
    VpSwipeRefreshLayout refreshLayout;
    @Bind(R.id.empty_view)
    EmptyView emptyView;

    private MoveAdapter adapter;
    private String title;
    private int itemType;
    private int keyId;
    /**
     * Loaded books in display order; after the first non-empty page it ends with a footer bean
     * built only from a loading type, not from a book.
     */
    private List<VoiceJpBangdanBookBean> bookList = new ArrayList<>();
    /**
     * One-based page counter, reset to 1 for every full reload and overwritten by the page number
     * the server reports in showResult.
     */
    private int pageNo = 1;
    private int pageSize = 30;
    /**
     * Gate for the scroll trigger: set when a next-page request is sent, and cleared by showResult
     * only when more pages remain, so it stays true once the last page has arrived.
     */
    private boolean loadingMore = false;
    /**
     * Book last clicked or toggled, kept with its adapter position so onPlayFinished can clear its
     * loading flag and redraw just that row.
     */
    private VoiceJpBangdanBookBean selectedBook;
    private int selectedPosition;
    private int showIconFlag;

    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Full reload always restarts at page 1, which makes showResult clear bookList instead of
     * appending.
     */
    @Override
    protected void loadData() {
        pageNo=1;
        ((MorePresenter) mPresenter).loadPage(pageNo, pageSize, itemType, keyId);
    }

    @Override
    public String getPft() {
        return "3920";
    }

    public MorePresenter createPresenter() {
        return new MorePresenter(this);
    }

    @Override
    public void initData() {
        // Missing extras fall back to -1 for keyId and itemType and to 1 for the icon flag.
        keyId = getIntent().getIntExtra("keyId", -1);
        title = getIntent().getStringExtra("title_name");
        itemType = getIntent().getIntExtra("item_type", -1);
        showIconFlag = getIntent().getIntExtra("item_show_icon" , 1);
        if (keyId == -1) {
            finish();
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo=1;
                ((MorePresenter) mPresenter).loadPage(pageNo, pageSize, itemType, keyId);
            }
        });
        // Tapping the empty view shows the refresh spinner and retries from page 1, the same
        // request pull-to-refresh sends.
        emptyView.setOnClickListener(new EmptyView.EmptyViewListener() {
            @Override
            public void onEmptyViewClick(EmptyView.EmptyViewType viewType) {
                refreshLayout.setRefreshing(true);
                pageNo=1;
                ((MorePresenter) mPresenter).loadPage(pageNo, pageSize, itemType, keyId);
            }
        });
        refreshLayout.measure(0, 0);
        refreshLayout.setRefreshing(true);
        titleBar.setLeftDrawable(R.drawable.ic_back_black);
        titleBar.setTitle(title);
        titleBar.setTitleTextColor(Color.parseColor("#282828"));
        titleBar.setOnTitleBarClickListener(new TitleBarView.SimpleOnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        rvMoreList.setLayoutManager(new LinearLayoutManager(this));
        rvMoreList.setHasFixedSize(true);
        adapter = new MoveAdapter(this,this);
        rvMoreList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spacing by position: the first row gets 18dp above and 9dp below, the last row
                // (the footer) gets 20dp below, and every other row gets 9dp below.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = (int) NetworkUtils.dpToPx(VoiceMoreActivity.this, 18.0F);
                    outRect.bottom = (int) NetworkUtils.dpToPx(VoiceMoreActivity.this, 9.0F);
                } else if (position == adapter.getItemCount() - 1) {
                    outRect.top = 0;
                    outRect.bottom = (int) NetworkUtils.dpToPx(VoiceMoreActivity.this, 20.0F);
                } else {
                    outRect.top = 0;
                    outRect.bottom = (int) NetworkUtils.dpToPx(VoiceMoreActivity.this, 9.0F);
                }
            }
        });
        rvMoreList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Fires only when the footer position is visible, no request is pending and the
                // user scrolled down (dy > 0), so upward scrolling near the end never loads.
                if (!loadingMore && lastVisibleItem == adapter.getItemCount() - 1) {
                    if (dy > 0) {
                        // pageNo is advanced before the request, for example from 2 to 3, and
                        // showResult later replaces it with the page the server echoes.
                        loadingMore = true;
                        ((MorePresenter) mPresenter).loadPage(++pageNo, pageSize, itemType, keyId);
                    }
                }
            }
        });
        rvMoreList.setAdapter(adapter);
        EventReporter.reportRecommend(27, "", title, "");
    }

    @Override
    public void showError(int pageNo, String errorCode) {
        // The page number the presenter reports picks the footer state inside showEmptyOrError.
        refreshLayout.setRefreshing(false);
        showEmptyOrError(pageNo);
    }

    @Override
    public void showResult(VoiceMoreBean.ResultBean result) {
        //分页加载
        if (result == null) {
            // A null result is handled like an empty page: the no-data view on a first empty load,
            // otherwise footer type 2.
            showEmptyOrError(2);
        } else {
            refreshLayout.setRefreshing(false);
            pageNo = result.getPageNo();
            boolean hasMore;
            // hasMore is false only when the returned page equals the total page count; for
            // example, with pages = 3, page 2 gives true and page 3 gives false.
            if (result.getPages() == pageNo) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            List<VoiceJpBangdanBookBean> booklist = result.getDataList();
            if (booklist != null && booklist.size() > 0) {
                // Page 1 replaces the list; any later page first removes the old footer, so
                // exactly one footer stays at the end after the new books are added.
                if (pageNo == 1) {
                    bookList.clear();
                }else{
                    // drop the previous load-more footer item
                    bookList.remove(bookList.size()-1);
                }
                bookList.addAll(booklist);
                // footer item carrying the load-more state
                bookList.add(new VoiceJpBangdanBookBean(hasMore ? 1 : 2));
                // Before the list reaches the adapter, the presenter marks entries against the
                // service's current book id when a service is bound.
                try {
                    ((MorePresenter) mPresenter).markPlaying(bookList,voiceService==null ? "" : voiceService.getBookId());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                adapter.setData(bookList, title, showIconFlag);
                // With more pages, loadingMore drops to false so the next scroll can fetch again;
                // on the last page it stays true and the footer shows type 2.
                loadingMore =!hasMore;
            } else {
                showEmptyOrError(2);
            }
        }
    }

    /**
     * The argument, not the field, selects the message: 2 means no data and any other value means
     * a network error, as the NET_ERR choice shows.
     */
    public void showEmptyOrError(int pageNo) {
        refreshLayout.setRefreshing(false);
        // The full-screen empty view is used only when nothing has been loaded yet; otherwise the
        // existing footer row carries the state.
        if (this.pageNo == 1 && bookList.size() == 0) {
            emptyView.showType(pageNo == 2 ? EmptyView.EmptyViewType.NO_DATA : EmptyView.EmptyViewType.NET_ERR);
        } else {
            // Footer type 3 is set for an argument of 1 and type 2 otherwise; onRetryLoad later
            // resets it to 1.
            bookList.get(bookList.size() - 1).setLoadingType(pageNo == 1 ? 3 : 2);
            adapter.notifyItemChanged(bookList.size() - 1);
        }
    }

    @Override
    public void onBookClick(VoiceJpBangdanBookBean book, int position) {
        if (voiceService!=null){
            try {
                EventReporter.reportRecommend(28, book.getBookId(), title, EventReporter.buildPlayState(0));
                selectedBook = book;
                selectedPosition = position;
                voiceService.play(book.getBookId(), book.getBookName(), book.getImgUrl(),book.getBookStatus());
                // The list is updated at once after play is requested, before any onPlayStarted
                // callback, so the tapped row shows as playing and loading straight away.
                updateBookStates(book.getBookId());
                adapter.notifyDataSetChanged();
                // Raises the shared need-refresh flag held by HomeRefreshManager.
                HomeRefreshManager.getInstance().setNeedRefresh(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Marks the entry whose id equals bookId as playing and loading and clears both flags on the
     * rest; entries with an empty book id are left untouched.
     */
    private void updateBookStates(String bookId) {
        if (bookList!=null&&bookList.size()>0){
            for (VoiceJpBangdanBookBean bookBean : bookList) {
                if (!TextUtils.isEmpty(bookBean.getBookId())) {
                    if (!bookBean.getBookId().equals(bookId)) {
                        bookBean.setPlay(false);
                        bookBean.setLoading(false);
                    } else {
                        bookBean.setPlay(true);
                        bookBean.setLoading(true);
                    }
                }
            }
        }
    }

    @Override
    public void onBookPlay(VoiceJpBangdanBookBean book, int position) {
        if (voiceService!=null){
            try {
                selectedBook = book;
                selectedPosition = position;
                // Only pausing is handled here; when nothing is playing the tap just shows a toast
                // and leaves the state as it is.
                if (voiceService.isPlaying()) {
                    voiceService.pause();
                    book.setPlay(false);
                    adapter.notifyItemChanged(position);
                    HomeRefreshManager.getInstance().setNeedRefresh(true);
                    EventReporter.reportRecommend(28, book.getBookId(), title, EventReporter.buildPlayState(1));
                }else {
                    ToastUtils.showShort("正在准备播放...");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRetryLoad() {
        // Puts the footer back into type 1 and requests the current pageNo again, which after a
        // failed scroll load is the page that was asked for.
        bookList.get(bookList.size() - 1).setLoadingType(1);
        adapter.notifyItemChanged(bookList.size() - 1);
        ((MorePresenter) mPresenter).loadPage(pageNo, pageSize, itemType, keyId);
    }

    @Override
    public void onPlayFinished(String cib) {
        // selectedBook stays null until a book is clicked or toggled, so a finish event before
        // that updates nothing.
        if (selectedBook != null) {
            selectedBook.setLoading(false);
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public void onPlayStopped() {
        setBookPlaying(false);
    }

    @Override
    public void onPlayError() {
        // An error is shown the same way as a stop: the current book's play flag is cleared.
        onPlayStopped();
    }

    @Override
    public void onPlayStarted() {
        setBookPlaying(true);
    }

    /**
     * Sets the play flag only on entries whose id equals the service's current book id, leaves the
     * loading flag alone, and then redraws the whole list.
     */
    private void setBookPlaying(boolean isPlaying) {
        if (bookList!=null&&bookList.size()>0){
            try {
                for (VoiceJpBangdanBookBean bookBean : bookList) {
                    if (!TextUtils.isEmpty(bookBean.getBookId()) && bookBean.getBookId().equals(voiceService.getBookId())) {
                        bookBean.setPlay(isPlaying);
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
