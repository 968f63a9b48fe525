/*
 * Shows the more page for one activity-style board. initData styles the title bar and asks the
 * presenter to load the board whose id arrives as an intent extra, and the presenter answers
 * through showBoard. showBoard fills in the title, an optional picture-and-text header and up to
 * ten books. The list has a single page: once showBoard has run, loaded is true and load-more only
 * reports that nothing further exists.
 */
package com.ixneren.boutique.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.adapter.BoardActivityAdapter;
import com.ixneren.boutique.bean.BaseBoutiqueABoardInfo;
import com.ixneren.boutique.bean.BoardActionBean;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.common.BoutiqueType;
import com.ixneren.boutique.entity.BoutiqueInfo;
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
 * 此activity用于 书库 更多页面 布局为 活动 的bangdan
 *
 */
public class MoreForSpecialActivity extends BaseActivity implements MoreContract.MoreView, BaseEasyAdapter.OnItemClickListener, EasyRecyclerView.RecyclerRefreshListener{

    @Bind(R.id.title_bar)
    TitleBarView titleBar;
    @Bind(R.id.rv_boutique)
    EasyRecyclerView rvBoutique;

    private BoardActivityAdapter adapter;
    /**
     * Holds the books handed to the adapter; showBoard may replace it with the response's own list
     * instead of adding items to it.
     */
    private List<BoardActionBean.ActivityBookBean> activityBooks = new ArrayList<>();
    private Context context;
    /**
     * Set by showBoard, after which onLoadMore marks the list as ended instead of just stopping
     * the spinner.
     */
    private boolean loaded = false;
    /**
     * Cap on books shown; longer lists are cut to their first ten.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

    }

    @Override
    public BasePresenter onCreatePresenter() {
        // Supplies a new MorePresenterImpl bound to this view; requestActivity casts mPresenter to
        // that type.
        return createPresenter();
    }


    @Override
    public int getLayout() {
        return R.layout.act_more_special;
    }

    @Override
    public void initData() {
        initTitleBar();
        requestActivity();
    }

    private void initTitleBar() {

        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setLeftDrawable(R.drawable.ic_back_black);
        titleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
    }

    private void requestActivity() {
        // The board id comes as a string extra, and the name extra is used only in the log record.
        String sid = getIntent().getStringExtra("action_to_more_sid");
        LogReporter.recordLogWithMsg("3204", "", "", getIntent().getStringExtra("action_to_more_name"));

        // If the extra is missing or not a number, parsing throws, the page shows a toast and
        // closes, and sidInt stays 0 so the load below is skipped; a parsed value of 0 or less is
        // skipped without the toast.
        int sidInt = 0;
        try {
            sidInt = Integer.parseInt(sid);
        } catch (Exception e) {
            ToastUtils.showShort("哎呀，页面走丢了~");
            finish();
        }

        if (sidInt > 0) {
            ((MorePresenterImpl)mPresenter).loadBoard(sidInt);
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches nothing new; it only stops the spinner.
        if (rvBoutique.isRefreshing()) {
            rvBoutique.finishLoading();
        }
    }

    @Override
    public void onLoadMore() {
        if (!loaded) {
            rvBoutique.finishLoading();
        } else {
            rvBoutique.setNoMore();
        }
    }

    @Override
    public void showBoard(BaseBoutiqueABoardInfo boardInfo) {
        // A null response or a null result leaves the page as it was.
        if (boardInfo != null && boardInfo.getResult() != null) {
            ResBoutiqueInfo resBoutiqueInfo = boardInfo.getResult();
            titleBar.setTitle(resBoutiqueInfo.getName());
            // Only the back arrow does anything, and it closes the page.
            titleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    MoreForSpecialActivity.this.finish();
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
            //构建 活动板式（JX_SPECIAL）的 更多页面头部
            BoutiqueInfo.SpecialInfoForMore newInfoForMore = null;
            if (resBoutiqueInfo.getJpActivity() != null) {
                // Joins the domain and the picture path, dropping one leading slash from the path,
                // so "x/" plus "/a.png" gives "x/a.png".
                String urlPic = resBoutiqueInfo.getJpActivity().getDimainUrl() + (resBoutiqueInfo.getJpActivity().getPicUrl().startsWith("/") ?
                        resBoutiqueInfo.getJpActivity().getPicUrl().substring(1) : resBoutiqueInfo.getJpActivity().getPicUrl());
                // The header is built only when both the picture address and the text are
                // non-empty; otherwise the adapter gets null for it.
                if (!TextUtils.isEmpty(urlPic) && !TextUtils.isEmpty(resBoutiqueInfo.getJpActivity().getText())) {
                    newInfoForMore = new BoutiqueInfo.SpecialInfoForMore(1, urlPic, resBoutiqueInfo.getJpActivity().getText());
                }
            }
            // Books are read only for the special-activity type; for any other type the list keeps
            // its earlier contents, which are empty on the first load.
            if (BoutiqueType.JX_TYPE.JX_SPECIAL.value == resBoutiqueInfo.getJxType() && resBoutiqueInfo.getJpActivity() != null) { //活动板式
                BoardActionBean boardActionBean = resBoutiqueInfo.getJpActivity();
                if (boardActionBean != null && boardActionBean.getActivityBook() != null) {
                    List<BoardActionBean.ActivityBookBean> list = boardActionBean.getActivityBook();
                    activityBooks.clear();

                        // A list of ten or fewer books is used as is, while a longer one, say 25
                        // books, has only its first ten copied in.
                        if (list != null && pageSize >= list.size()) {
                            activityBooks = list;
                        } else {
                            for (int i = 0; i < pageSize; i++) {
                                activityBooks.add(list.get(i));
                            }
                        }
                }
            }

            //绑定adapter
            adapter = new BoardActivityAdapter(context, activityBooks, newInfoForMore);
            rvBoutique.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The whole board arrives in one response, so the list is marked as ended right after
            // binding.
            loaded = true;
            rvBoutique.setNoMore();
        }
    }

    @Override
    public void showError(String error) {

    }

    public MorePresenterImpl createPresenter() {
        return new MorePresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
