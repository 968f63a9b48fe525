/*
 * Runs the audiobook home screen, which loads a list of cards through HomePresenter and shows them
 * in a RecyclerView with pull-to-refresh and an empty view, keeping each book's play and loading
 * flags in step with the bound voice service. initData wires the listeners and starts the refresh
 * spinner. loadData, a pull or an empty-view tap asks the presenter for the list, and the
 * presenter answers through showHomeList, showError or showItemChange. A play click toggles the
 * service, then marks every matching book across card types 1, 4 and 5, remembering those beans in
 * playingBooks so clearLoading and clearPlayState can reset them. The requesting flag and
 * clickedPosition allow one batch-change request at a time, and its result is written back to the
 * recorded card.
 */
package com.norvorio.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.boutique.view.EmptyView;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.search.activity.SearchNewActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.TitleBarView;
import com.cysanor.common.voice.EventReporter;
import com.cysanor.norvorio.NorvoRioService2;
import com.cysanor.norvorio.base.BaseVoiceActivity;
import com.norvorio.classify.VoiceClassifyActivity;
import com.norvorio.home.manager.HomeRefreshManager;
import com.norvorio.home.adapter.VoiceHomeAdapter;
import com.norvorio.home.bean.JpLimitFreeBangdanVOBean;
import com.norvorio.home.bean.JpSpecialBangdanVOBean;
import com.norvorio.home.bean.VoiceHomeBean;
import com.norvorio.home.bean.VoiceJpBangdan;
import com.norvorio.home.bean.VoiceJpBangdanBookBean;
import com.norvorio.home.presenter.HomePresenter;
import com.norvorio.home.view.VoiceHomeView;
import com.norvorio.more.VoiceMoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书首页
 */
public class VoiceHomeActivity extends BaseVoiceActivity implements HomeRefreshManager.VoiceHomeDataView, VoiceHomeView {

    @Bind(R.id.index_title_bar)
    TitleBarView mTitleBar;
    @Bind(R.id.rv_voice_list)
    RecyclerView rvVoiceList;
    @Bind(R.id.swipeRefreshLayout)
    VpSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Set from the presenter's result and then changed in place: a type -1 footer is appended and
     * cards may be removed. It stays null until the first non-empty load, and showEmptyView checks
     * for that.
     */
    private List<VoiceHomeBean.VoiceHomeItem> homeItems;
    private VoiceHomeAdapter adapter;
    /**
     * Set while a batch-change request is pending. showItemChange clears it, and showError clears
     * it only for error codes 3 and 4.
     */
    private boolean requesting = false;

    /**
     * Beans marked by the latest play click, so their flags can be reset without walking every
     * card again.
     */
    private List<VoiceJpBangdanBookBean> playingBooks = new ArrayList<>();
    /**
     * Adapter position of the card whose batch-change request is pending. showItemChange writes
     * the new ranking into this item.
     */
    private int clickedPosition;
    private String sourcePageNumber;
    /**
     * Intent extra key whose value initData passes as the third argument of the entry event.
     */
    public static String sourcePageNumberKey = "source_page_number";

    @Override
    public BasePresenter onCreatePresenter() {
        return newPresenter();
    }

    @Override
    public String getPft() {
        return "3900";
    }

    @Override
    public int getLayout() {
        return R.layout.activity_voice_home;
    }

    public HomePresenter newPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void initData() {
        sourcePageNumber = getIntent().getStringExtra(sourcePageNumberKey);
        EventReporter.reportEvent(11, "", sourcePageNumber);
        initTitleBar();
        // Paired with the unregister in onDestroy.
        HomeRefreshManager.getInstance().register(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HomePresenter) mPresenter).loadHomeList();
            }
        });
        emptyView.setOnClickListener(new EmptyView.EmptyViewListener() {
            @Override
            public void onEmptyViewClick(EmptyView.EmptyViewType type) {
                swipeRefreshLayout.setRefreshing(true);
                ((HomePresenter) mPresenter).loadHomeList();
            }
        });
        swipeRefreshLayout.measure(0, 0);
        swipeRefreshLayout.setRefreshing(true); //初始化加载显示下拉动画
        rvVoiceList.setLayoutManager(new LinearLayoutManager(this));
        // Keeps up to 30 off-screen card views ready so they are not rebuilt while scrolling back.
        rvVoiceList.setItemViewCacheSize(30);
        rvVoiceList.setNestedScrollingEnabled(false);
        adapter = new VoiceHomeAdapter(this);
        rvVoiceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                int pos = parent.getChildAdapterPosition(view);
                // Items get a bottom gap except the first and the last two, which are the appended
                // footer and the last real card. For example, with 6 items, positions 0, 4 and 5
                // get 0, and positions 1 to 3 get board_space_height.
                if (pos == 0 || adapter.getItemCount() - 1 == pos || adapter.getItemCount() - 2 == pos)
                    outRect.bottom = 0;
                else
                    outRect.bottom = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.board_space_height);
            }
        });
        rvVoiceList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the base teardown stops the refresh manager from calling back into
        // a finished activity.
        HomeRefreshManager.getInstance().unregister(this);
        super.onDestroy();
    }

    public void showEmptyView(int errorType) {
        // The empty view is shown only when nothing is displayed yet, so an error after a
        // successful load leaves the old list visible.
        if (homeItems == null || homeItems.size() == 0) {
            EmptyView.EmptyViewType emptyViewType = EmptyView.EmptyViewType.NET_ERR;
            // Codes 2 and 4 mean no data, and any other code counts as a network error.
            // showHomeList passes 2 for an empty result.
            if (errorType == 2 || errorType == 4) {
                emptyViewType = EmptyView.EmptyViewType.NO_DATA;
            }
            emptyView.showType(emptyViewType);
        }
    }

    @Override
    public boolean isInterceptedSliding() {
        return true;
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundResource(R.color.white);
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        // This text is the second right-hand action, which opens the classify screen in
        // onRightSecondClick.
        mTitleBar.setRight2TextWithStyle(R.string.txt_classify, 1);
        mTitleBar.showSearchHint("", false);
        mTitleBar.setOnTitleBarClickListener(new TitleBarView.SimpleOnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClicked() {
                ActivityNavigator.startActivity(VoiceHomeActivity.this, SearchNewActivity.newIntent(VoiceHomeActivity.this, ""));
                EventReporter.reportEvent(12, "", "");
            }

            @Override
            public void onRightSecondClick() {
                startActivity(new Intent(VoiceHomeActivity.this, VoiceClassifyActivity.class));
                EventReporter.reportEvent(13, "", "");
            }
        });
    }

    @Override
    protected void loadData() {
        ((HomePresenter) mPresenter).loadHomeList();
    }

    @Override
    public void showHomeList(List<VoiceHomeBean.VoiceHomeItem> items) {
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty result keeps any earlier homeItems and only shows the empty view.
        if (items == null || items.size() == 0) {
            showEmptyView(2);
            return;
        }
        this.homeItems = items;
        // Play state is applied before the footer item is added, so the presenter sees only the
        // real cards.
        checkPlayState(false);
        VoiceHomeBean.VoiceHomeItem item = new VoiceHomeBean.VoiceHomeItem();
        item.setType(-1);
        // The footer is added to the list the presenter returned, not to a copy. The item
        // decoration treats it as the last position.
        homeItems.add(item);
        adapter.setItems(this.homeItems);
    }

    @Override
    public void checkPlayState(boolean reloadAll) {
        try {
            ((HomePresenter) this.mPresenter).applyPlayState(this.homeItems, (this.voiceService == null ? "" : this.voiceService.getBookId()), (this.voiceService == null ? false : this.voiceService.isPlaying()), reloadAll);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshOrRemoveCard(int position) {
        String state=NetworkUtils.getNetworkType();
        // When there is no network, the card is removed locally after a bounds check on position.
        // When online, the whole list is reloaded.
        if(state.equals("none") || state.equals("unknown")){
            if (homeItems != null && homeItems.size() > 0 && position < homeItems.size() && adapter != null) {
                adapter.notifyItemRemoved(position);
                homeItems.remove(position);
            }
        }else {
            ((HomePresenter) this.mPresenter).loadHomeList();
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (errorCode == 3 || errorCode == 4) {
            requesting = false;
        }
        showEmptyView(errorCode);
    }

    @Override
    public void showItemChange(VoiceJpBangdan bangdan) {
        requesting = false;
        // This uses the position recorded by onChangeBatchClick, which is why only one request may
        // be pending.
        VoiceHomeBean.VoiceHomeItem item = this.homeItems.get(clickedPosition);
        if (item != null && bangdan != null) {
            List<VoiceJpBangdanBookBean> books = bangdan.getJpBangdanBook();
            if (books != null) {
                try {
                    // Book flags are overwritten only while the service is playing. Otherwise the
                    // books keep the flags they came with.
                    if (books.size() > 0 && this.voiceService != null && this.voiceService.isPlaying()) {
                        for (VoiceJpBangdanBookBean book : books) {
                            if (this.voiceService.getBookId().equals(book.getBookId())) {
                                book.setPlay(true);
                            } else {
                                book.setPlay(false);
                            }
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            item.setJpBangdan(bangdan);
            adapter.notifyItemChanged(clickedPosition);
        }
    }

    @Override
    public void refreshList() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public NorvoRioService2 getPlayerService() {
        // This is null until the service is bound, and callers here check for that.
        return this.voiceService;
    }

    @Override
    public void onMoreClick(int bookCount, int playingCount, String msg, int position, int bangdanType) {
        VoiceMoreActivity.start(this, bookCount, playingCount, msg, bangdanType);
        EventReporter.reportEvent(16, String.valueOf(position), msg);
    }

    @Override
    public synchronized void onChangeBatchClick(int writerId, int rankingType, int position, String tag) {
        // The requesting flag, together with synchronized, lets only the first of several quick
        // clicks send a request. Later clicks only show a toast until the result or a code 3 or 4
        // error arrives.
        if (!this.requesting) {
            clickedPosition = position;
            ((HomePresenter) this.mPresenter).loadItemChange(writerId, rankingType);
            requesting = true;
            EventReporter.reportEvent(17, String.valueOf(position), tag);
        } else {
            ToastUtils.showShort("正在请求...");
        }
    }

    @Override
    public void onBookPlayClick(VoiceJpBangdanBookBean book, String uuid, boolean isPlay) {
        try {
            // isPlay is the state the click asks for. Nothing happens without a service, or when
            // the click asks to stop while nothing is playing. A RemoteException here is logged,
            // and the method carries on.
            if (voiceService == null || (!isPlay && !voiceService.isPlaying())) {
                ToastUtils.showShort("正在准备播放...");
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        EventReporter.reportDetail(18, book.getBookId(), uuid, isPlay ? EventReporter.buildPlayState(0) : EventReporter.buildPlayState(1));
        // playingBooks is rebuilt from scratch for this click.
        this.playingBooks.clear();
        // The service is toggled according to its own state, not isPlay. The flags below follow
        // isPlay.
        togglePlayer(book);
        // One book can appear in several cards. Each copy with the clicked id gets loading and
        // play set to isPlay and is remembered, and every other book in types 1, 4 and 5 is
        // cleared. The footer and other types are skipped.
        for (VoiceHomeBean.VoiceHomeItem item : homeItems) {
            List<VoiceJpBangdanBookBean> books = null;
            if (null != item && item.getType() == 1) {
                VoiceJpBangdan bangdan = item.getJpBangdan();
                if (null != bangdan)
                    books = bangdan.getJpBangdanBook();
            } else if (null != item && item.getType() == 4) {
                JpLimitFreeBangdanVOBean limitFreeBangdanVO = item.getJpLimitFreeBangdanVO();
                if (limitFreeBangdanVO != null) {
                    books = limitFreeBangdanVO.getJpBangdanBooks();
                }
            } else if (null != item && item.getType() == 5) {
                JpSpecialBangdanVOBean specialBangdanVO = item.getJpSpecialBangdanVO();
                if (specialBangdanVO != null) {
                    books = specialBangdanVO.getJpBangdanBooks();
                }
            }
            if (null != books && books.size() > 0) {
                for (VoiceJpBangdanBookBean bean : books) {
                    if (!bean.getBookId().equals(book.getBookId())) {
                        bean.setPlay(false);
                        bean.setLoading(false);
                    } else {
                        LogUtils.logDebug("遍历集合", "遍历集合bookId一样的几次");
                        bean.setLoading(isPlay);
                        bean.setPlay(isPlay);
                        playingBooks.add(bean);
                    }
                }
            }
        }
        refreshList();
    }

    private void togglePlayer(VoiceJpBangdanBookBean book) {
        if (this.voiceService == null) {
            return;
        }
        try {

            if (this.voiceService.isPlaying()) {
                // The same book playing is paused. A different book, or nothing playing, starts
                // the clicked book with its name, cover and status.
                if (this.voiceService.getBookId().equals(book.getBookId())) {
                    this.voiceService.pause();
                } else {
                    this.voiceService.play(book.getBookId(), book.getBookName(), book.getImgUrl(), book.getBookStatus());
                }
            } else {
                this.voiceService.play(book.getBookId(), book.getBookName(), book.getImgUrl(), book.getBookStatus());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearLoading(String errorMsg) {
        // Only the loading flag is cleared, and the play flag is kept. The list redraws only if
        // something was marked.
        if (playingBooks.size() > 0) {
            for (int i = 0; i < playingBooks.size(); i++) {
                playingBooks.get(i).setLoading(false);
            }
            refreshList();
        }
    }

    @Override
    public void loadMore() {
        ((HomePresenter) mPresenter).refreshPlayState(homeItems, false);
    }

    @Override
    public void onLoadMore() {
        // Delegates to loadMore, so both entry points do the same thing.
        loadMore();
    }

    // 刷新所有书籍播放状态
    @Override
    public void reloadAll() {
        ((HomePresenter) mPresenter).refreshPlayState(homeItems, true);
    }

    @Override
    public void clearPlayState() {
        // Unlike clearLoading, this also clears the play flag on every remembered bean.
        if (playingBooks.size() > 0) {
            for (int i = 0; i < playingBooks.size(); i++) {
                playingBooks.get(i).setPlay(false);
                playingBooks.get(i).setLoading(false);
            }
            refreshList();
        }
    }
}
