/*
 * Shows one ranking-list screen of books. initData reads the list id and name from the launching
 * Intent, logs the visit and asks MorePresenterImpl to load that list. The presenter then calls
 * back showBoard or showError. showBoard sets up the title bar and refresh listener, refills the
 * shared boardBooks list and binds a new BoardBookAdapter to it. It also sets the loaded flag,
 * which decides how load-more ends.
 */
package com.ixneren.boutique.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.adapter.BoardBookAdapter;
import com.ixneren.boutique.bean.BaseBoutiqueABoardInfo;
import com.ixneren.boutique.bean.BoardSytleBean;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.common.BoutiqueType;
import com.ixneren.boutique.contract.MoreContract;
import com.ixneren.boutique.presenter.MorePresenterImpl;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 此activity用于 书库 更多页面 布局相似的bangdan
 *
 */
public class MoreActivity extends BaseActivity implements MoreContract.MoreView, BaseEasyAdapter.OnItemClickListener, EasyRecyclerView.RecyclerRefreshListener{

    @Bind(R.id.title_bar)
    TitleBarView titleBar;
    @Bind(R.id.rv_boutique)
    EasyRecyclerView rvBoutique;

    /**
     * A new adapter is created on each successful showBoard.
     */
    private BoardBookAdapter adapter;
    /**
     * The backing list handed to the adapter; showBoard clears and refills it in place.
     */
    private List<BoardSytleBean.BoardBookBean> boardBooks = new ArrayList<>();
    private Context context;
    /**
     * Stays false until a board's book list has been bound; after that, load-more reports that
     * there is nothing more.
     */
    private boolean loaded = false;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building the adapter inside the presenter callback.
        context = this;

    }

    @Override
    public BasePresenter onCreatePresenter() {
        // Must return a MorePresenterImpl, because requestBoard casts mPresenter to that type.
        return createPresenter();
    }

    @Override
    public String getPft() {
        // The same code that requestBoard passes to LogReporter.
        return "3204";
    }

    @Override
    public int getLayout() {
        return R.layout.act_more;
    }

    @Override
    public void initData() {
        // Starts the single network request; nothing is shown until the presenter calls back.
        requestBoard();
    }

    private void initTitleBar(String name) {

        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setLeftDrawable(R.drawable.ic_back_black);
        titleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        titleBar.setTitle(name);
        // The refresh listener is only registered here, so refresh and load-more callbacks only
        // start after a board has been shown.
        rvBoutique.setOnRecyclerRefreshListener(this);
    }

    private void requestBoard() {
        String sid = getIntent().getStringExtra("action_to_more_sid");
        LogReporter.recordLogWithMsg("3204", "", "", getIntent().getStringExtra("action_to_more_name"));

        // A missing extra (null) or a non-number such as "abc" makes parseInt throw, which shows a
        // toast and finishes the activity. sidInt then stays 0, and the check below skips the
        // request.
        int sidInt = 0;
        try {
            sidInt = Integer.parseInt(sid);
        } catch (Exception e) {
            ToastUtils.showShort("哎呀，页面走丢了~");
            finish();
        }
        // A zero or negative id also skips the request, but without a message, which leaves an
        // empty page.
        if (sidInt > 0) {
            ((MorePresenterImpl)mPresenter).loadBoard(sidInt);
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the indicator; it does not reload the data.
        if (rvBoutique.isRefreshing()) {
            rvBoutique.finishLoading();
        }
    }

    @Override
    public void onLoadMore() {
        // Before any data is bound, load-more just stops the loading indicator; afterwards it
        // marks the end of the list.
        if (!loaded) {
            rvBoutique.finishLoading();
        } else {
            rvBoutique.setNoMore();
        }
    }

    @Override
    public void showBoard(BaseBoutiqueABoardInfo boardInfo) {
        // A null response or result leaves the screen unchanged.
        if (boardInfo != null && boardInfo.getResult() != null) {
            ResBoutiqueInfo resBoutiqueInfo = boardInfo.getResult();
            initTitleBar(resBoutiqueInfo.getName());
            // Of the listener's callbacks, only the left (back) button does anything; it closes
            // this screen.
            titleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    MoreActivity.this.finish();
                }

                @Override
                public void onRightClick() {

                }

                @Override
                public void onRightSecondClick() {

                }

                @Override
                public void onTitleClicked() {

                }
            });
            // Only the board type fills the list; for other types the title is still set but no
            // books are shown.
            if (BoutiqueType.JX_TYPE.JX_BOARD.value == resBoutiqueInfo.getJxType()) { //bangdan
                if (resBoutiqueInfo.getJpBangdan() == null){
                    return;
                }
                BoardSytleBean boardSytleBean = resBoutiqueInfo.getJpBangdan();
                if (boardSytleBean != null && boardSytleBean.getJpBangdanBook() != null) {
                    List<BoardSytleBean.BoardBookBean> list = resBoutiqueInfo.getJpBangdan().getJpBangdanBook();
                    // Clearing before addAll means a repeated callback replaces the items instead
                    // of appending them.
                    boardBooks.clear();
                    boardBooks.addAll(list);
                    //绑定adapter
                    adapter = new BoardBookAdapter(context, boardBooks, boardSytleBean.getShowIconFlag());
                    rvBoutique.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The whole list arrives in one response, so paging ends at once.
                    loaded = true;
                    rvBoutique.setNoMore();
                }
            }
        }
    }

    @Override
    public void showError(String error) {

    }

    public MorePresenterImpl  createPresenter() {
        // The presenter keeps this activity as its view for the callbacks.
        return new MorePresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
