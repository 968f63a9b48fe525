/*
 * Home screen fragment that lists voice-book cards in a RecyclerView and routes all loading
 * through HomePresenter, which answers through showHomeList, showError and showItemChange. A
 * pull-to-refresh or a tap on the empty placeholder reloads the whole list, and a card's "change
 * batch" button reloads one ranking card. That request is guarded by isRequesting and
 * bangdanPosition. Play taps go to the bound voiceService and mark matching books in every card.
 * Those marked book objects are kept in playingBooks so later load-finished and stopped callbacks
 * can clear their flags. The fragment registers with HomeRefreshManager in initView and
 * unregisters in onDestroy.
 */
package com.norvorio.home;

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
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.TitleBarView;
import com.cysanor.common.voice.EventReporter;
import com.cysanor.norvorio.NorvoRioService2;
import com.cysanor.norvorio.base.BaseVoiceFragment;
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
 * <p>Description 首页</p>
 */
@SuppressWarnings("ALL")
public class VoiceHomeFragment extends BaseVoiceFragment implements HomeRefreshManager.VoiceHomeDataView, VoiceHomeView {

    @Bind(R.id.index_title_bar)
    TitleBarView mTitleBar;

    @Bind(R.id.rv_voice_list)
    RecyclerView rvVoiceList;

    @Bind(R.id.swipeRefreshLayout)
    VpSwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.empty_view)
    EmptyView emptyView;
    /**
     * The list the adapter shows, stored by reference from showHomeList; it is null until the
     * first non-empty load, and several methods here index into it.
     */
    private List<VoiceHomeBean.VoiceHomeItem> homeItems;
    private VoiceHomeAdapter homeAdapter;
    /**
     * Allows only one change-batch request at a time: it is set in onChangeBatchClick and cleared
     * in showItemChange, or in showError when the flag is 3 or 4.
     */
    private boolean isRequesting = false;
    /**
     * Index into homeItems, saved when change-batch is tapped and read back when the new ranking
     * arrives.
     */
    private int bangdanPosition;//榜单位置
    /**
     * The same book objects that sit inside homeItems' cards, so flags set on them here change
     * what the adapter draws after refreshList.
     */
    private List<VoiceJpBangdanBookBean> playingBooks = new ArrayList<>();
    /**
     * Passed as the source argument of the event reported in initView; nothing in this class
     * assigns it.
     */
    private String statSource = "";


    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_home;
    }

    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initView() {
        EventReporter.reportEvent(11, "", statSource);
        hideTitleBar();
        // Lets HomeRefreshManager call back into this fragment's VoiceHomeDataView methods until
        // onDestroy unregisters it.
        HomeRefreshManager.getInstance().register(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HomePresenter) presenter).loadHomeList();
            }
        });
        emptyView.setOnClickListener(new EmptyView.EmptyViewListener() {
            @Override
            public void onEmptyViewClick(EmptyView.EmptyViewType type) {
                swipeRefreshLayout.setRefreshing(true);
                ((HomePresenter) presenter).loadHomeList();
            }
        });
        // The layout is measured before the refresh spinner is switched on, so the spinner is set
        // for the first load that initData starts.
        swipeRefreshLayout.measure(0, 0);
        swipeRefreshLayout.setRefreshing(true);
        rvVoiceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvVoiceList.setItemViewCacheSize(30);
        rvVoiceList.setNestedScrollingEnabled(false);
        // The adapter must exist before the decoration below, because the decoration reads
        // homeAdapter.getItemCount() on every layout.
        homeAdapter = new VoiceHomeAdapter(getContext());
        rvVoiceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                int position = parent.getChildAdapterPosition(view);
                // The first row and the last two rows get no bottom gap, and the rest get
                // board_space_height; with 6 items, positions 0, 4 and 5 get 0 and positions 1 to
                // 3 get the gap.
                if (position == 0 || homeAdapter.getItemCount() - 1 == position || homeAdapter.getItemCount() - 2 == position) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.board_space_height);
                }
            }
        });
        //添加适配器
        rvVoiceList.setAdapter(homeAdapter);

    }

    @Override
    protected void initData() {
        ((HomePresenter) presenter).loadHomeList();
    }

    @Override
    public void onDestroy() {
        // Unregister first so the manager stops calling into a fragment that is being destroyed.
        HomeRefreshManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * 显示占位界面
     *
     * @param flag 2 和 4 显示无数据，其余显示网络错误
     */
    public void showEmptyView(int flag) {
        //什么东西都没有加载出来
        if (homeItems == null || homeItems.size() == 0) {
            // The placeholder only appears when nothing has loaded yet; if homeItems has entries
            // the flag is ignored, and the current list stays on screen.
            EmptyView.EmptyViewType viewType;
            switch (flag) {
                case 2:
                case 4:
                    viewType = EmptyView.EmptyViewType.NO_DATA;
                    break;
                default:
                    viewType = EmptyView.EmptyViewType.NET_ERR;
            }
            emptyView.showType(viewType);
        }
    }

    private void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * 请求回调
     *
     * @param entityList 每次请求回来的数据
     */
    @Override
    public void showHomeList(List<VoiceHomeBean.VoiceHomeItem> entityList) {
        //隐藏刷新动画
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null response keeps any earlier list, because showEmptyView(2) only shows
        // NO_DATA when homeItems is still empty.
        if (entityList == null || entityList.size() == 0) {
            //什么东西都没有加载出来
            showEmptyView(2);
        } else {
            // The caller's list is kept and later modified in place, since the trailer item below
            // is added to it.
            homeItems = entityList;
            // Play state is applied before the trailer is added, so the presenter sees only the
            // real cards.
            checkPlayState(false);
            VoiceHomeBean.VoiceHomeItem voiceHomeItem = new VoiceHomeBean.VoiceHomeItem();
            // A type -1 item is added as the last row; the item decoration gives the last two
            // positions no bottom gap.
            voiceHomeItem.setType(-1);
            homeItems.add(voiceHomeItem);
            homeAdapter.setItems(homeItems);
        }
    }

    /**
     * 检测播放
     */
    @Override
    public void checkPlayState(boolean isStopPlayState) {
        // With no service, an empty book id and false are passed; if the service throws
        // RemoteException, the trace is printed and applyPlayState is not called.
        try {
            ((HomePresenter) presenter).applyPlayState(homeItems, voiceService == null ? "" : voiceService.getBookId(), voiceService == null ? false : voiceService.isPlaying(), isStopPlayState);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 有网络时重新加载首页，否则删除对应位置卡片
     */
    @Override
    public void refreshOrRemoveCard(int type) {
        String networkType = NetworkUtils.getNetworkType();
        // Only the network types "none" and "unknown" count as offline; any other value reloads
        // the whole list.
        if (!networkType.equals("none") && !networkType.equals("unknown")) {
            ((HomePresenter) presenter).loadHomeList();
        } else {
            // 没有网络 删除对应位置卡片
            if (homeItems != null && homeItems.size() > 0 && type < homeItems.size() && homeAdapter != null) {
                // The type argument is used as a row index, checked against homeItems' size; the
                // adapter is notified of the removal at that index, then the item is taken out of
                // the shared list.
                homeAdapter.notifyItemRemoved(type);
                homeItems.remove(type);
            }
        }
    }

    @Override
    public void showError(int flag, String desc) {
        // Returns without changing any state when either bound view is null.
        if (swipeRefreshLayout == null || emptyView == null)
            return;
        //停止刷新动画
        swipeRefreshLayout.setRefreshing(false);
        // Only flags 3 and 4 release the change-batch guard; for other flags isRequesting keeps
        // its value.
        if (flag == 3 || flag == 4) isRequesting = false;
        showEmptyView(flag);
    }

    /**
     * 榜单换一批 请求回调
     */
    @Override
    public void showItemChange(VoiceJpBangdan jpBangdan) {
        // The guard is cleared before the early return below, so a null response still allows
        // another tap.
        isRequesting = false;
        // Needs homeItems to be non-null and to hold the index saved by onChangeBatchClick.
        VoiceHomeBean.VoiceHomeItem voiceHomeItem = homeItems.get(bangdanPosition);
        if (voiceHomeItem == null || jpBangdan == null) {
            return;
        }
        List<VoiceJpBangdanBookBean> bangdanBookBeenLists = jpBangdan.getJpBangdanBook();
        if (bangdanBookBeenLists != null) {
            try {
                //如果列表集合不为空，且服务存在并正在播放
                if (bangdanBookBeenLists.size() > 0 && voiceService != null && voiceService.isPlaying()) {
                    for (VoiceJpBangdanBookBean bangdanBookBean : bangdanBookBeenLists) {
                        if (voiceService.getBookId().equals(bangdanBookBean.getBookId())) {
                            bangdanBookBean.setPlay(true);
                        } else {
                            bangdanBookBean.setPlay(false);
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The new ranking replaces the old one in the same card, and only that row is redrawn.
        voiceHomeItem.setJpBangdan(jpBangdan);
        homeAdapter.notifyItemChanged(bangdanPosition);
    }


    @Override
    public void refreshList() {
        if(homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public NorvoRioService2 getPlayerService() {
        return voiceService;
    }

    @Override
    public boolean isFinishing() {
        // Always reports the fragment as not finishing.
        return false;
    }


    /**
     * 打开更多页面并上报点击
     *
     * @param showTypeName 标题
     * @param kewId        第几张卡片
     */
    @Override
    public void onMoreClick(int clickType, int id, String showTypeName, int kewId, int versionTypeId) {
        VoiceMoreActivity.start(getActivity(), clickType, id, showTypeName, versionTypeId);
        // Reports event 16 with the card number as a string and the card title.
        EventReporter.reportEvent(16, String.valueOf(kewId), showTypeName);
    }

    /**
     * 点击榜单换一批
     */
    @Override
    public synchronized void onChangeBatchClick(int type, int subType, int position, String showTypeName) {
        // The method is synchronized and checks isRequesting, so a second tap before the response
        // shows a toast instead of sending another request.
        if (!isRequesting) {
            bangdanPosition = position;
            ((HomePresenter) presenter).loadItemChange(type, subType);
            isRequesting = true;
            EventReporter.reportEvent(17, String.valueOf(position), showTypeName);
        } else {
            ToastUtils.showShort("正在请求...");
        }
    }

    /**
     * 根据bangdanVo播放
     */
    @Override
    public void onBookPlayClick(VoiceJpBangdanBookBean bangdanBookBean, String type, boolean isLoading) {

        try {
            // Returns with a toast when there is no service, or when isLoading is false and
            // nothing is playing; for example, a tap with isLoading false on an idle player plays
            // nothing.
            if(voiceService == null || (!isLoading && !voiceService.isPlaying())){
                ToastUtils.showShort("正在准备播放...");
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The reported play state is 0 when isLoading is true and 1 otherwise.
        EventReporter.reportDetail(18, bangdanBookBean.getBookId(), type, isLoading ? EventReporter.buildPlayState(0) : EventReporter.buildPlayState(1));
        //重置集合
        playingBooks.clear();
        // Playback is started or paused before the flags are marked, and the flags follow
        // isLoading rather than the service state.
        startPlayback(bangdanBookBean);
        // Only cards of type 1, 4 and 5 carry book lists. Each book whose id matches the tapped
        // one gets loading and play set to isLoading and is saved in playingBooks; all other books
        // are cleared. A book that appears in two cards is saved twice.
        for (VoiceHomeBean.VoiceHomeItem voiceHomeItem : homeItems) {
            List<VoiceJpBangdanBookBean> voiceJpBangdanBooks = null;
            //榜单数据
            if (voiceHomeItem != null && voiceHomeItem.getType() == 1) {
                VoiceJpBangdan jpBangdan = voiceHomeItem.getJpBangdan();
                voiceJpBangdanBooks = jpBangdan != null ? jpBangdan.getJpBangdanBook() : null;
            }
            //限免榜单
            else if (voiceHomeItem != null && voiceHomeItem.getType() == 4) {
                JpLimitFreeBangdanVOBean jpLimitFreeBangdanVO = voiceHomeItem.getJpLimitFreeBangdanVO();
                if (jpLimitFreeBangdanVO != null) {
                    voiceJpBangdanBooks = jpLimitFreeBangdanVO.getJpBangdanBooks();
                }
            }
            //专题书单
            else if (voiceHomeItem != null && voiceHomeItem.getType() == 5) {
                JpSpecialBangdanVOBean jpSpecialBangdanVO = voiceHomeItem.getJpSpecialBangdanVO();
                if (jpSpecialBangdanVO != null) {
                    voiceJpBangdanBooks = jpSpecialBangdanVO.getJpBangdanBooks();
                }
            }
            //榜单集合
            if (voiceJpBangdanBooks != null && voiceJpBangdanBooks.size() > 0) {
                for (VoiceJpBangdanBookBean voiceJpBangdanBookBean : voiceJpBangdanBooks) {
                    //排除不等bookid的集合
                    if (!voiceJpBangdanBookBean.getBookId().equals(bangdanBookBean.getBookId())) {
                        //不一样的集合销毁状态
                        voiceJpBangdanBookBean.setPlay(false);
                        voiceJpBangdanBookBean.setLoading(false);
                    } else {
                        LogUtils.logErrorTag("遍历集合", "遍历集合bookId一样的几次");
                        voiceJpBangdanBookBean.setLoading(isLoading);
                        voiceJpBangdanBookBean.setPlay(isLoading);
                        //保存当前集合
                        playingBooks.add(voiceJpBangdanBookBean);
                    }
                }
            }
        }
        //刷新适配器
        refreshList();

    }

    /**
     * Toggles playback: if the tapped book is the one playing it is paused, otherwise it is played
     * by id, name, image and status. voiceService must be non-null; onBookPlayClick returns
     * earlier when it is null.
     */
    private void startPlayback(VoiceJpBangdanBookBean bangdanBookBean) {
        try {
            //正在播放
            if(voiceService.isPlaying()){
                //和当前播放列表相同
                if(voiceService.getBookId().equals(bangdanBookBean.getBookId()))
                    voiceService.pause();
                else{
                    voiceService.play(bangdanBookBean.getBookId(), bangdanBookBean.getBookName(), bangdanBookBean.getImgUrl(),bangdanBookBean.getBookStatus());
                }
            }else{
                voiceService.play(bangdanBookBean.getBookId(), bangdanBookBean.getBookName(), bangdanBookBean.getImgUrl(),bangdanBookBean.getBookStatus());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayLoadFinished(String bookId) {
        // Clears the loading flag on the books saved by the last tap; the bookId argument is not
        // compared.
        if (playingBooks.size() > 0) {
            for (int m = 0; m < playingBooks.size(); m++) {
                playingBooks.get(m).setLoading(false);
            }
            refreshList();
        }
    }

    /**
     * Asks the presenter to recompute play flags over homeItems; refreshStopPlayState does the
     * same with the stop flag set to true.
     */
    @Override
    public void refreshPlayState() {
        ((HomePresenter) presenter).refreshPlayState(homeItems, false);
    }

    @Override
    public void onPlayerStateChanged() {
        // Every player state change re-applies play flags through the presenter.
        refreshPlayState();
    }

    @Override
    public void refreshStopPlayState() {
        ((HomePresenter) presenter).refreshPlayState(homeItems, true);
    }

    @Override
    public void onPlayStopped() {
        // Clears play and loading on the saved books but keeps them in playingBooks until the next
        // play tap clears the list.
        if (playingBooks.size() > 0) {
            for (int m = 0; m < playingBooks.size(); m++) {
                playingBooks.get(m).setPlay(false);
                playingBooks.get(m).setLoading(false);
            }
            refreshList();
        }
    }
}
