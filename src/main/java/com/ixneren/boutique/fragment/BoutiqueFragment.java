/*
 * Builds and shows a paged home list of boards, ad banners and special items in a RecyclerView
 * with pull-to-refresh. A first resume, a pull or an empty-view retry calls requestBoutiqueData,
 * and the presenter answers through showHome, which rebuilds boardItems, hands it to BoardAdapter
 * and writes the response to a disk cache on a worker thread. On showError, a LoadTask reads that
 * cache back and posts it to the handler to rebuild the list, or posts a no-network message when
 * nothing is cached. A "change" tap asks the presenter for one replacement board, and showBoard
 * puts it in place of the old one. onDestroyView sets destroyed and drops the handler and items,
 * so handler messages and showHome or showError callbacks that arrive later do nothing.
 */
package com.ixneren.boutique.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.activity.MoreActivity;
import com.ixneren.boutique.activity.MoreForSpecialActivity;
import com.ixneren.boutique.adapter.BoardAdapter;
import com.ixneren.boutique.bean.BaseBoutiqueABoardInfo;
import com.ixneren.boutique.bean.BaseBoutiqueInfo;
import com.ixneren.boutique.bean.BoardActionBean;
import com.ixneren.boutique.bean.BoardBannerTypeBean;
import com.ixneren.boutique.bean.BoardSytleBean;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.common.BoutiqueType;
import com.ixneren.boutique.contract.BoutiqueDataContract;
import com.ixneren.boutique.entity.BoutiqueInfo;
import com.ixneren.boutique.presenter.BoutiquePresenterImpl;
import com.ixneren.boutique.view.EmptyView;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.DiskCache;
import com.cysanor.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 精品首页
 */
public class BoutiqueFragment extends BaseFragment implements BoutiqueDataContract.BoutiqueDataView {

    /**
     * Views bound by ButterKnife from the layout returned by getLayout.
     */
    @Bind(R.id.rv_boutique)
    RecyclerView rvBoutique;
    @Bind(R.id.ev_empty_view)
    EmptyView evEmptyView;
    @Bind(R.id.tab_competitive_refresh_layout)
    SwipeRefreshLayout tabCompetitiveRefreshLayout;
    private BoardAdapter boutiqueAdapter;
    private LinearLayoutManager layoutManager;
    private DiskCache cacheManager;
    private Context context;
    /**
     * Display items keyed by slot: key 0 is kept for the head banner and the other keys come from
     * itemIndex, counting up from 1.
     */
    private SparseArray<Object> boardItems = new SparseArray();
    /**
     * Collects the left and right halves of one double board across consecutive results until the
     * entry is complete; cleared at each request.
     */
    private BoutiqueInfo.DoubleBoardBooks doubleBoard = null;
    private int pageNum = 1;//当前页码数
    private int pageSize = 1;//每页显示条数
    private int pageCounter = 1;//页数计算器
    private int selectedPosition = 0;
    private long lastRequestTime = 0;
    private long lastLoadTime = 0;
    /**
     * Starts true so the first onResume loads the page; pull-to-refresh sets it again.
     */
    private boolean refreshPending = true;//是否重新加载数据
    /**
     * Next free key in boardItems; each add method uses it and then increments it.
     */
    private int itemIndex = 0;//item位置
    /**
     * Holds a value from the last board action; showBoard compares it with each board's id to find
     * the entry to replace, and 0 disables that match.
     */
    private int boardStyleId = 0;//换一换更多信息
    /**
     * Lets an empty-view tap send one retry; showHome and showError set it back to true.
     */
    private boolean retryAllowed = true;//控制重试操作
    private boolean destroyed = false;
    /**
     * Created without a looper argument, so it runs on the creating thread's looper. Message 1
     * stops the refresh spinner, 3 carries a cached BaseBoutiqueInfo from LoadTask to rebuild the
     * list, and 4 shows the no-network view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops any message handled after onDestroyView has set the flag.
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 1:
                    tabCompetitiveRefreshLayout.setRefreshing(false);
                    break;
                case 3:
                    fillBoardItems((BaseBoutiqueInfo) msg.obj);
                    boutiqueAdapter.setItems(boardItems);
                    break;
                case 4:
                    evEmptyView.showType(EmptyView.EmptyViewType.NO_NET);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_boutique_layout;
    }

    /**
     * Starts MoreActivity for board items and MoreForSpecialActivity for special items; any other
     * type starts nothing. The sid is sent as a string. FLAG_ACTIVITY_NEW_TASK is set because the
     * intent is started from the application context, not from an activity.
     */
    private void openMoreActivity(int type, int sid, String name) {
        Intent intent = null;
        if (BoutiqueType.JX_TYPE.JX_BOARD.value == type) {
            intent = new Intent(GlobalApp.getContext(), MoreActivity.class);
        } else if (BoutiqueType.JX_TYPE.JX_SPECIAL.value == type) {
            intent = new Intent(GlobalApp.getContext(), MoreForSpecialActivity.class);
        }
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("action_to_more_sid", String.valueOf(sid));
            intent.putExtra("action_to_more_name", name);
            ActivityNavigator.startActivityOptionalFinish(GlobalApp.getContext(), intent, false);
        }
    }

    /**
     * Tag handed to BoardAdapter when it is created.
     */
    protected String getPageTag() {
        return "BoutiqueFragement";
    }

    /**
     * 请求分页数据
     */
    private void requestBoutiqueData() {
        // Clearing doubleBoard keeps a half-built double board from an earlier response out of the
        // new data.
        lastRequestTime = System.currentTimeMillis();
        doubleBoard = null;
        ((BoutiquePresenterImpl) mPresenter).loadBoardData(pageNum, pageSize);
    }

    enum ClickType {
        CLICK_MORE, CLICK_CHANGE
    }

    /**
     * Sends a report event: CLICK_MORE sends the position and topic id, and CLICK_CHANGE sends
     * only its event code.
     */
    private void trackClick(ClickType clickType, int position, String topicId) {
        switch (clickType) {
            case CLICK_MORE:
                LogReporter.recordLogWithMsg("3202", "", String.valueOf(position), topicId);
                break;
            case CLICK_CHANGE:
                LogReporter.recordLogWithDid("3203", "", "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        cacheManager = DiskCache.get(GlobalApp.getInstance().getApplicationContext());
        context = getActivity();
        // A pull marks the page for reload and also requests it at once.
        tabCompetitiveRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPending = true;
                requestBoutiqueData();
            }
        });
        // The layout is measured first so that setRefreshing(true) can show the spinner before the
        // first layout pass.
        tabCompetitiveRefreshLayout.measure(0, 0);
        tabCompetitiveRefreshLayout.setRefreshing(true);
        layoutManager = new LinearLayoutManager(context);
        rvBoutique.setLayoutManager(layoutManager);
        // onBoardAction is the "change" action: it records pos in boardStyleId and asks the
        // presenter for a replacement board, which arrives in showBoard. onBoardItemAction opens
        // the "more" screen and passes its pos as the type and its type as the sid.
        boutiqueAdapter = new BoardAdapter(context, new BoardAdapter.OnBoardActionListener() {
            @Override
            public void onBoardAction(int pos, int sid) {
                trackClick(ClickType.CLICK_CHANGE,0,"");
                boardStyleId = pos;
                LogUtils.logDebugTag("wj", " doHyh pos = " + itemIndex + ", boardStyleId = " + boardStyleId);
                ((BoutiquePresenterImpl) mPresenter).loadBoardByCount(pos, sid);
            }

            @Override
            public void onBoardItemAction(int pos, int type, int id, String name) {
                trackClick(ClickType.CLICK_MORE,id,name);
                boardStyleId = type;
                LogUtils.logDebugTag("wj", " doMore pos = " + id + ", boardStyleId = " + boardStyleId);
                openMoreActivity(pos, type, name);
            }
        }, 0, getPageTag());
        rvBoutique.setAdapter(boutiqueAdapter);
        rvBoutique.addItemDecoration(new BoardSpaceDecoration(boutiqueAdapter));
        // A zero change duration means item updates from setItems are not cross-faded.
        rvBoutique.getItemAnimator().setChangeDuration(0);
        // Allows pull-to-refresh only at the very top of the list. For example, if item 0 is first
        // visible but its top is at -20 px, refresh is disabled; if any later item is first
        // visible, refresh is also disabled.
        rvBoutique.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePos;
            private int firstVisiblePos;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                int top = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                if (firstVisiblePos == 0) {
                    tabCompetitiveRefreshLayout.setEnabled(top >= 0);
                } else {
                    tabCompetitiveRefreshLayout.setEnabled(false);
                }
            }
        });

        evEmptyView = (EmptyView) rootView.findViewById(R.id.ev_empty_view);
        evEmptyView.setVisibility(View.GONE);
        // Only NO_NET and NET_ERR taps retry, and only once, until a response resets retryAllowed.
        evEmptyView.setOnClickListener(new EmptyView.EmptyViewListener() {
            @Override
            public void onEmptyViewClick(EmptyView.EmptyViewType type) {
                switch (type) {
                    case NO_NET:
                    case NET_ERR:
                        if (retryAllowed) {
                            requestBoutiqueData();
                            retryAllowed = false;
                        }
                        break;
                }
            }
        });
    }

    protected BoutiquePresenterImpl createPresenter() {
        return new BoutiquePresenterImpl(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on the first resume. After a pull, which sets the flag again, the next resume
        // requests the page once more.
        if (refreshPending) {
            requestBoutiqueData();
            refreshPending = false;
        }
    }

    @Override
    public void showHome(BaseBoutiqueInfo booklist) {
        if (destroyed) {
            return;
        }
        retryAllowed = true;
        // The spinner is stopped one second later through message 1.
        handler.sendEmptyMessageDelayed(1, 1000);
        evEmptyView.setVisibility(View.GONE);
        fillBoardItems(booklist);
        lastLoadTime = System.currentTimeMillis();
        boutiqueAdapter.setItems(boardItems);
        // Saves the response to the disk cache off the main thread; showError reads it back if a
        // later request fails.
        new Thread(new LoadTask(this, booklist, 2)).start();
    }

    /**
     * 填充
     *
     * @param booklist
     */
    private void fillBoardItems(BaseBoutiqueInfo booklist) {
        // A null response leaves the current items unchanged. An empty result clears them and adds
        // nothing, not even the head banner. Otherwise each result is sent to the matching add
        // method in order, and label results are skipped. Example: results [board, special] with
        // no big-image ad give key 0 = placeholder search banner, 1 = board, 2 = special.
        if (booklist != null) {
            boardItems.clear();
            List<ResBoutiqueInfo> resultList = booklist.getResult();
            if (resultList != null && resultList.size() > 0) {
                // Starts at 1 because key 0 is for the head banner.
                itemIndex = 1;
                for (ResBoutiqueInfo res : resultList) {
                    if (BoutiqueType.JX_TYPE.JX_BOARD.value == res.getJxType()) {
                        addBoardItem(res);
                    } else if (BoutiqueType.JX_TYPE.JX_AD_POS.value == res.getJxType()) {
                        addAdBanner(res);
                    } else if (BoutiqueType.JX_TYPE.JX_SPECIAL.value == res.getJxType()) {
                        BoardActionBean bab = res.getJpActivity();
                        if (bab != null) {
                            BoutiqueInfo.SpecialInfo specialInfo = new BoutiqueInfo.SpecialInfo(res.getId(), bab);
                            boardItems.put(itemIndex++, specialInfo);
                        }

                    } else if (BoutiqueType.JX_TYPE.JX_LABEL.value == res.getJxType()) {

                    }
                }
                // If no big-image ad filled slot 0, a search banner with null link and image lists
                // is placed there.
                if (boardItems.get(0) == null) {
                    boardItems.put(0, new BoutiqueInfo.HeadBanner(BoutiqueType.ITEM_TYPE.TYPE_SEARCH_BANNER.value, null, null));
                }
            }
        }
    }

    /**
     * Holds the fragment weakly so the worker thread does not keep it alive. Action 2 writes info
     * under "handpick_cache". Action 3 reads that key and posts message 3 with the cached data, or
     * message 4 if nothing is cached.
     */
    public class LoadTask implements Runnable {
        private WeakReference<BoutiqueFragment> fragmentRef;
        private BaseBoutiqueInfo info;
        private int action;

        public LoadTask(BoutiqueFragment fragment, BaseBoutiqueInfo info, int type) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.info = info;
            this.action = type;
        }

        /**
         * Used for the read action, which needs no response object.
         */
        public LoadTask(BoutiqueFragment fragment, int type) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.info = info;
            this.action = type;
        }

        @Override
        public void run() {
            if (fragmentRef.get() != null) {
                BoutiqueFragment fragment = fragmentRef.get();
                switch (action) {
                    case 2:
                        fragment.cacheManager.put("handpick_cache", info);
                        break;
                    case 3:
                        BaseBoutiqueInfo boutiqueInfo = (BaseBoutiqueInfo) fragment.cacheManager.getAsObject("handpick_cache");
                        Handler h = fragment.handler;
                        // The handler is null after onDestroyView, so nothing is posted to a
                        // destroyed view.
                        if (h == null) {
                            return;
                        }
                        if (boutiqueInfo == null) {
                            h.sendEmptyMessage(4);
                            return;
                        }
                        h.obtainMessage(3, boutiqueInfo).sendToTarget();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Falls back to the cached response on a worker thread, and stops the spinner one second
        // later if it is showing.
        if (!destroyed) {
            retryAllowed = true;
            if (tabCompetitiveRefreshLayout.isRefreshing())
                handler.sendEmptyMessageDelayed(1, 1000);
            new Thread(new LoadTask(BoutiqueFragment.this, 3)).start();
        }
    }

    @Override
    public void showBoard(BaseBoutiqueABoardInfo booklist) {
        // Finds the board whose id equals boardStyleId, removes it and points itemIndex at its
        // slot so that addBoardItem puts the new board under the same key. The keys built by
        // fillBoardItems run without gaps from 0, so the index from indexOfValue equals the key.
        // If no board matches, the new board is added at the current itemIndex.
        ResBoutiqueInfo resultItem = booklist.getResult();
        if (resultItem != null) {
            for (int i = 0; i < boardItems.size(); i++) {
                if (boardItems.get(i) instanceof BoutiqueInfo.CommonBoardSytleInfo) {
                    if (boardStyleId != 0
                            && boardStyleId == ((BoutiqueInfo.CommonBoardSytleInfo) boardItems.get(i)).getId()) {
                        itemIndex = boardItems.indexOfValue(boardItems.get(i));
                        boardItems.remove(itemIndex);
                        break;
                    }
                }
            }
            addBoardItem(resultItem);
            boutiqueAdapter.setItems(boardItems);
        }
    }

    /**
     * A failed change leaves the current board in place.
     */
    @Override
    public void showBoardError(String msg) {

    }

    @Override
    public void onDestroyView() {
        // The flag is set first so that handler messages and showHome or showError callbacks that
        // arrive later return early. The handler is then emptied and nulled so LoadTask cannot
        // post to it.
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (boardItems != null) {
            boardItems.clear();
            boardItems = null;
        }
        super.onDestroyView();
    }

    /**
     * 添加榜单数据
     *
     * @param booklist
     */
    private void addBoardItem(ResBoutiqueInfo booklist) {
        // Picks an item type from the board's display style. The image-text, text-only,
        // vertical-label and hot-label styles add no item.
        BoardSytleBean bangdan = booklist.getJpBangdan();
        if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_VERTICAL.value
                == bangdan.getBangStyle()) {
            addVerticalBoard(booklist, bangdan);
        } else if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_HORIZONTAL.value
                == bangdan.getBangStyle()) {
            addBoardOfType(booklist, BoutiqueType.ITEM_TYPE.TYPE_GRID_BOOK.value, bangdan);
        } else if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_IMAGE_TXT.value
                == bangdan.getBangStyle()) {//图列无

        } else if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_ONLY_TXT.value
                == bangdan.getBangStyle()) {//纯文字列表

        } else if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_VERTICAL_LABEL.value
                == bangdan.getBangStyle()) {//垂直列用标签

        } else if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_HOT_TXT_LABEL.value
                == bangdan.getBangStyle()) {//热搜书名

        } else if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_HORIZONTAL_SCROLL.value
                == bangdan.getBangStyle()) {//水平可滚动

            addScrollBoard(booklist, bangdan);
        } else if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_DOUBLE.value
                == bangdan.getBangStyle()) {//双列
            addDoubleBoard(booklist, bangdan);
        } else if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_COMPOUND.value
                == bangdan.getBangStyle()) {//复合型
            addBoardOfType(booklist, BoutiqueType.ITEM_TYPE.TYPE_GRID_COMPOUND_BOOK.value, bangdan);

        }
    }

    /**
     * Copies the books into a new list. Unlike the other board adders, it adds the entry even when
     * the list is empty.
     */
    private void addVerticalBoard(ResBoutiqueInfo booklist, BoardSytleBean bangdan) {
        List<BoardSytleBean.BoardBookBean> bookBeanList = bangdan.getJpBangdanBook();
        List<BoardSytleBean.BoardBookBean> verticalList = new ArrayList<>();
        verticalList.addAll(bookBeanList);
        BoutiqueInfo.CommonBoardSytleInfo
                info = new BoutiqueInfo.CommonBoardSytleInfo(booklist.getId(), BoutiqueType.ITEM_TYPE.TYPE_LIST_BOOK.value
                , booklist.getName(), "", bangdan.getMoreFlag(), bangdan.getMoreContent()
                , bangdan.getShowIconFlag(), verticalList);
        boardItems.put(itemIndex++, info);
    }

    /**
     * Adds a board of the given item type (grid or compound grid), but only when it has at least
     * one book.
     */
    private void addBoardOfType(ResBoutiqueInfo booklist, int type, BoardSytleBean bangdan) {
        List<BoardSytleBean.BoardBookBean> bookBeanList = bangdan.getJpBangdanBook();
        if (bookBeanList != null && bookBeanList.size() > 0) {
            BoutiqueInfo.CommonBoardSytleInfo info = new BoutiqueInfo.CommonBoardSytleInfo(booklist.getId(), type,
                    booklist.getName(), "", bangdan.getMoreFlag(), bangdan.getMoreContent(), bangdan.getShowIconFlag()
                    , bookBeanList);
            boardItems.put(itemIndex++, info);
        }
    }

    /**
     * Adds a horizontally scrolling board when it has at least one book.
     */
    private void addScrollBoard(ResBoutiqueInfo booklist, BoardSytleBean bangdan) {
        List<BoardSytleBean.BoardBookBean> bookBeanList = bangdan.getJpBangdanBook();
        if (bookBeanList != null && bookBeanList.size() > 0) {
            BoutiqueInfo.CommonBoardSytleInfo info = new BoutiqueInfo.CommonBoardSytleInfo(booklist.getId(), BoutiqueType.ITEM_TYPE.TYPE_SCROLL_BOOK.value,
                    booklist.getName(), "", bangdan.getMoreFlag(), bangdan.getMoreContent(), bangdan.getShowIconFlag(), bookBeanList);
            boardItems.put(itemIndex++, info);
        }
    }

    /**
     * Merges two results of the same grouping into one double-board entry: left books are put at
     * the front of the list and right books at the end. The entry is added only when it holds
     * exactly 6 books, then reset. Example: left, group 5, 3 books starts the entry with 3; right,
     * group 5, 3 books appends them to make 6, and the entry goes in at itemIndex.
     */
    private void addDoubleBoard(ResBoutiqueInfo booklist, BoardSytleBean bangdan) {
        int group = bangdan.getGrouping();
        int groupAbout = bangdan.getGroupingAbout();
        List<BoardSytleBean.BoardBookBean> bookBeanList = bangdan.getJpBangdanBook();
        if (doubleBoard == null)
            doubleBoard = new BoutiqueInfo.DoubleBoardBooks();
        // A new entry, or a different grouping, restarts the entry with this result's books and
        // drops any partial books from the earlier group.
        if (doubleBoard.getBoardBookBeanList() == null
                || doubleBoard.getBoardGroup() != group) {
            doubleBoard.setBoardSytle(BoutiqueType.ITEM_TYPE.TYPE_DOUBLE_BOARD.value);
            doubleBoard.setBoardGroup(group);
            if (BoutiqueType.DOUBLE_TYPE.DOUBLE_TYPE_LEFT.value == groupAbout) {
                doubleBoard.setLeftId(booklist.getId());
                doubleBoard.setTitleLeft(bangdan.getName());
                doubleBoard.setSubTitleLeft(bangdan.getSubtitle());
                doubleBoard.setShowIconFlagLeft(bangdan.getShowIconFlag());
                doubleBoard.setShowNameFlagLeft(bangdan.getShowNameFlag());
            } else if (BoutiqueType.DOUBLE_TYPE.DOUBLE_TYPE_RIGHT.value == groupAbout) {
                doubleBoard.setRightId(booklist.getId());
                doubleBoard.setTitleRight(bangdan.getName());
                doubleBoard.setSubTitleRight(bangdan.getSubtitle());
                doubleBoard.setShowIconFlagRight(bangdan.getShowIconFlag());
                doubleBoard.setShowNameFlagRight(bangdan.getShowNameFlag());
            }
            if (doubleBoard.getBoardBookBeanList() != null)
                doubleBoard.getBoardBookBeanList().clear();
            doubleBoard.setBoardBookBeanList(new ArrayList<BoardSytleBean.BoardBookBean>(bookBeanList));
        } else {
            if (doubleBoard.getBoardGroup() == group) {
                if (BoutiqueType.DOUBLE_TYPE.DOUBLE_TYPE_LEFT.value == groupAbout) {
                    doubleBoard.setLeftId(booklist.getId());
                    doubleBoard.setTitleLeft(bangdan.getName());
                    doubleBoard.setSubTitleLeft(bangdan.getSubtitle());
                    doubleBoard.getBoardBookBeanList().addAll(0, bookBeanList);
                    doubleBoard.setShowIconFlagLeft(bangdan.getShowIconFlag());
                    doubleBoard.setShowNameFlagLeft(bangdan.getShowNameFlag());
                } else if (BoutiqueType.DOUBLE_TYPE.DOUBLE_TYPE_RIGHT.value == groupAbout) {
                    doubleBoard.setRightId(booklist.getId());
                    doubleBoard.setTitleRight(bangdan.getName());
                    doubleBoard.setSubTitleRight(bangdan.getSubtitle());
                    doubleBoard.getBoardBookBeanList().addAll(bookBeanList);
                    doubleBoard.setShowIconFlagRight(bangdan.getShowIconFlag());
                    doubleBoard.setShowNameFlagRight(bangdan.getShowNameFlag());
                }
            }
        }
        if (6 == doubleBoard.getBoardBookBeanList().size()) {
            boardItems.put(itemIndex++, doubleBoard);
            doubleBoard = null;
        }
    }

    /**
     * Big-image ads fill the head slot 0. Small-image and small-image-special ads become a banner
     * grid. Text and campaign ads add nothing.
     */
    private void addAdBanner(ResBoutiqueInfo booklist) {
        BoardBannerTypeBean banner = booklist.getJpBannerPosition();
        List<BoardBannerTypeBean.JpBannerBean> jpBannerBeanList = banner.getJpBanner();
        if (BoutiqueType.AD_TYPE.AD_BIG_IMG.value == banner.getType()) {//大尺寸图文
            addHeadBanner(jpBannerBeanList);
        } else if (BoutiqueType.AD_TYPE.AD_SMALL_IMG.value == banner.getType()) {//小尺寸图片
            addBannerGrid(jpBannerBeanList, banner.getType());
        } else if (BoutiqueType.AD_TYPE.AD_TXT.value == banner.getType()) {//文字

        } else if (BoutiqueType.AD_TYPE.AD_SMALL_IMG_SPECIAL.value == banner.getType()) {//小尺寸图片专题
            addBannerGrid(jpBannerBeanList, banner.getType());
        } else if (BoutiqueType.AD_TYPE.AD_CAMPAIGN.value == banner.getType()) {//活动

        }
    }

    /**
     * Collects the non-empty link URLs and image URLs into separate lists, so the two lists can
     * differ in length. Slot 0 is replaced only when both lists have at least one entry.
     */
    private void addHeadBanner(List<BoardBannerTypeBean.JpBannerBean> jpBannerBeanList) {
        List<String> linkList = new ArrayList<>();
        List<String> imgsList = new ArrayList<>();
        for (BoardBannerTypeBean.JpBannerBean bean : jpBannerBeanList) {
            if (!TextUtils.isEmpty(bean.getUrl())) {
                linkList.add(bean.getUrl());
            }
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                imgsList.add(bean.getImgUrl());
            }
        }
        if (linkList != null && linkList.size() > 0 &&
                imgsList != null && imgsList.size() > 0) {
            BoutiqueInfo.HeadBanner band = new BoutiqueInfo.HeadBanner(BoutiqueType.ITEM_TYPE.TYPE_SEARCH_BANNER.value, linkList, imgsList);
            boardItems.put(0, band);
        }
    }

    /**
     * Keeps at most the first four banners, so 6 banners give 4. Small-image ads become a grid
     * banner and small-image-special ads a list banner. An empty list adds nothing.
     */
    private void addBannerGrid(List<BoardBannerTypeBean.JpBannerBean> jpBannerBeanList, int type) {
        List<BoardBannerTypeBean.JpBannerBean> imgsList = new ArrayList<>();
        int size = jpBannerBeanList.size();
        for (int i = 0; i < size; i++) {
            if (4 > i)
                imgsList.add(jpBannerBeanList.get(i));
        }
        BoutiqueInfo.BoardBannerInfos banner = null;
        if (imgsList != null && imgsList.size() > 0) {
            if (BoutiqueType.AD_TYPE.AD_SMALL_IMG.value == type) {
                banner = new BoutiqueInfo.BoardBannerInfos(BoutiqueType.ITEM_TYPE.TYPE_GRID_BANNER.value, imgsList);
            } else if (BoutiqueType.AD_TYPE.AD_SMALL_IMG_SPECIAL.value == type) {
                banner = new BoutiqueInfo.BoardBannerInfos(BoutiqueType.ITEM_TYPE.TYPE_LIST_BANNER.value, imgsList);
            }
            boardItems.put(itemIndex++, banner);
        }
    }

    /**
     * Adds board_space_height below every item except the search banner. The top offset is always
     * 0.
     */
    public class BoardSpaceDecoration extends RecyclerView.ItemDecoration {
        private BoardAdapter adapter;
        private int spaceHeight;

        public BoardSpaceDecoration(BoardAdapter adapter) {
            this.adapter = adapter;
            spaceHeight = GlobalApp.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.board_space_height);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 0;
            int position = parent.getChildAdapterPosition(view);
            int type = adapter.getItemViewType(position);
            if (BoutiqueType.ITEM_TYPE.TYPE_SEARCH_BANNER.value == type) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = spaceHeight;
            }
        }
    }
}
