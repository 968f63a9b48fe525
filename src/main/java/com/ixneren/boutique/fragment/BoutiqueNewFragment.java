/*
 * Shows the boutique home list and reloads single boards on request. Setup wires the
 * pull-to-refresh layout, the RecyclerView and the empty view, then registers with the event
 * dispatcher and asks the presenter for board data. The presenter replies through showHome or
 * showError. showHome has the list arranged, gives it placeholders, hands it to the adapter and
 * starts a background task for the remaining board data. Dispatcher events either open a "more"
 * screen or reload one board; that result returns through showBoard and is written at the
 * positions onEvent stored. onDestroyView unregisters, clears the handler and sets destroyed, so
 * later home results are dropped.
 */
package com.ixneren.boutique.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.boutique.contract.BoutiqueDataContract;
import com.ixneren.boutique.activity.MoreActivity;
import com.ixneren.boutique.activity.MoreForSpecialActivity;
import com.ixneren.boutique.adapter.BoutiqueNewAdapter;
import com.ixneren.boutique.bean.BaseBoutiqueABoardInfo;
import com.ixneren.boutique.bean.BaseBoutiqueInfo;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.common.BoardItemDecoration;
import com.ixneren.boutique.common.BoutiqueEventDispatcher;
import com.ixneren.boutique.common.BoutiqueType;
import com.ixneren.boutique.common.FragmentHandler;
import com.ixneren.boutique.presenter.BoutiquePresenterImpl;
import com.ixneren.boutique.view.EmptyView;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.ObjectCache;
import com.cysanor.common.utils.ToastUtils;

import java.util.List;

public class BoutiqueNewFragment extends BaseFragment implements BoutiqueDataContract.BoutiqueDataView,
        BoutiqueEventDispatcher.BoutiqueListener{

    @Bind(R.id.rv_boutique)
    RecyclerView rvBoutique;
    @Bind(R.id.ev_empty_view)
    public EmptyView evEmptyView;
    @Bind(R.id.rl_boutique)
    RelativeLayout rlBoutique;
    @Bind(R.id.tab_competitive_refresh_layout)
    public VpSwipeRefreshLayout tabCompetitiveRefreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * These hold the positions from the latest onEvent, and showBoard uses them to place the
     * reloaded board. A second onEvent before the first result arrives therefore changes where
     * that first result lands.
     */
    private int boardPosition, sectionPosition;
    private BoutiqueNewAdapter mAdapter;
    /**
     * Both values stay at 1 and are reused by every full reload: the first load, pull to refresh
     * and the empty-view retry.
     */
    private int pageNum = 1, pageSize = 1;
    private boolean destroyed = false;    // 界面是否销毁
    /**
     * Created in initData and nulled in onDestroyView; showHome posts a delayed message to it.
     */
    public FragmentHandler handler;
    public ObjectCache cache;

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_boutique_layout;
    }

    @Override
    protected void initData() {
        // initViews runs first because it creates mAdapter, which showHome needs. The load request
        // comes last so that handler and cache already exist when a result arrives.
        initViews();
        BoutiqueEventDispatcher.getInstance().add(this);
        handler = new FragmentHandler(this);
        cache = ObjectCache.getInstance(GlobalApp.getApp().getApplicationContext());
        ((BoutiquePresenterImpl) mPresenter).loadBoardData(pageNum, pageSize);
    }

    private void initViews() {
        // 1. 刷新控件
        tabCompetitiveRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((BoutiquePresenterImpl) mPresenter).loadBoardData(pageNum, pageSize);
            }
        });
        // Measuring with zero specs gives the layout a size before the refresh indicator is
        // switched on for the first load.
        tabCompetitiveRefreshLayout.measure(0, 0);
        tabCompetitiveRefreshLayout.setRefreshing(true);
        layoutManager = new LinearLayoutManager(getContext());
        rvBoutique.setLayoutManager(layoutManager);
        rvBoutique.setItemViewCacheSize(30);
        rvBoutique.setNestedScrollingEnabled(false);
        rvBoutique.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int top = 0;
                // Guards getChildAt(0) when the list has no children yet.
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();
                }
                // Refresh is allowed only at the very top of the list. For example, if position 0
                // has top 0, refresh is enabled; if position 0 has top -12, it is disabled; any
                // first position above 0 also disables it.
                if (firstVisibleItemPosition == 0) {
                    tabCompetitiveRefreshLayout.setEnabled(top >= 0);
                } else {
                    tabCompetitiveRefreshLayout.setEnabled(false);
                }

            }
        });
        mAdapter = new BoutiqueNewAdapter(getActivity());
        rvBoutique.setAdapter(mAdapter);
        rvBoutique.addItemDecoration(new BoardItemDecoration(mAdapter));
        // Starts hidden, and showHome hides it again once data arrives.
        evEmptyView.setVisibility(View.GONE);
        evEmptyView.setOnClickListener(new EmptyView.EmptyViewListener() {
            @Override
            public void onEmptyViewClick(EmptyView.EmptyViewType type) {
                // Only the two network states retry the full load; a click in any other empty-view
                // state does nothing.
                switch (type) {
                    case NO_NET:
                    case NET_ERR:
                        ((BoutiquePresenterImpl) mPresenter).loadBoardData(pageNum, pageSize);
                        break;
                }
            }
        });
    }

    protected BoutiquePresenterImpl createPresenter() {
        return new BoutiquePresenterImpl(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops dispatcher callbacks into a fragment whose views are going
        // away. Clearing the handler drops its pending delayed messages. destroyed is set before
        // super, so showHome and showError return early if a result comes late.
        BoutiqueEventDispatcher.getInstance().remove(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        destroyed = true;
        super.onDestroyView();
    }

    @Override
    public void showHome(BaseBoutiqueInfo baseBoutiqueInfo) {
        if (destroyed) {
            return;
        }
        // A null or empty result leaves the current list and the empty view untouched.
        if (baseBoutiqueInfo.getResult() != null && baseBoutiqueInfo.getResult().size() > 0) {
            List<ResBoutiqueInfo> resBoutiqueInfo = baseBoutiqueInfo.getResult();
            // 为每个section添加一个placeholder
            ((BoutiquePresenterImpl) mPresenter).arrangeBoards(resBoutiqueInfo);
            ((BoutiquePresenterImpl) mPresenter).addPlaceholder(resBoutiqueInfo);
            // The adapter gets the list only after arrangeBoards and addPlaceholder have run on
            // it, and it replaces whatever was shown before.
            mAdapter.replaceItems(resBoutiqueInfo);
            ((BoutiquePresenterImpl) mPresenter).startBackgroundTask(this, baseBoutiqueInfo, 2);  // 异步获取分类榜单数据，并刷新到界面
            if (evEmptyView.getVisibility() == View.VISIBLE) {
                evEmptyView.setVisibility(View.GONE);
            }

            // handler is not null here: onDestroyView nulls it at the same time it sets destroyed,
            // which was checked above.
            handler.sendEmptyMessageDelayed(3, 500);
        } else {
            ((BoutiquePresenterImpl) mPresenter).startBackgroundTask(this, null, 3);  // 异步重新设置刷新控件
        }
    }

    @Override
    public void showError(String mes) {
        if (destroyed) {
            return;
        }
        // The list keeps what it already shows; only the message is reported.
        ToastUtils.showShort(mes);
        ((BoutiquePresenterImpl) mPresenter).startBackgroundTask(this, null, 3);  // 异步重新设置刷新控件
    }

    @Override
    public void showBoard(BaseBoutiqueABoardInfo boutiqueInfo) {
        // A missing response or result leaves the adapter unchanged.
        if (boutiqueInfo == null || boutiqueInfo.getResult() == null) {
            return;
        }
        ResBoutiqueInfo boardInfo = boutiqueInfo.getResult();
        // boardPosition and sectionPosition come from the last onEvent, not from the response.
        mAdapter.updateItemById(boardInfo, boardPosition, sectionPosition);
    }

    @Override
    public void showBoardError(String mes) {

    }

    @Override
    public void onTextEvent(int itemType, int sid, int viewId, String text) {
        Intent intent = null;
        // Only the board and special item types open a screen. Any other type leaves intent null,
        // and nothing is started.
        if (BoutiqueType.JX_TYPE.JX_BOARD.value == itemType) {
            intent = new Intent(GlobalApp.getInstance(), MoreActivity.class);
        } else if (BoutiqueType.JX_TYPE.JX_SPECIAL.value == itemType) {
            intent = new Intent(GlobalApp.getInstance(), MoreForSpecialActivity.class);
        }
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // sid is sent as a string, and the clicked text is passed as the screen's name.
            intent.putExtra("action_to_more_sid", String.valueOf(sid));
            intent.putExtra("action_to_more_name", text);
            ActivityNavigator.startActivityOptionalFinish(GlobalApp.getInstance(), intent, false);
        }
    }

    @Override
    public void onEvent(int sectionPosition, int batch, int boardPosition) {
        // The positions are stored before the request so that showBoard can put the result in the
        // right slot. batch is passed to the presenter as the count argument.
        this.boardPosition = boardPosition;
        this.sectionPosition = sectionPosition;
        ((BoutiquePresenterImpl) mPresenter).loadBoardByCount(sectionPosition, batch);
    }
}
