/*
 * Shows a paged book list for one category, with a grid of filter tags above it inside a
 * collapsing app bar. The first page comes from loadClassifyRank with classifyId. Filter changes,
 * load-more and footer taps use loadClassifyRankByTags with the shared categoryParams map and the
 * recycler's page index. Both kinds of response end in showClassifyRank or showError. Tapping the
 * title opens a second grid of sibling categories, and picking one changes classifyId and reloads.
 * App bar offset updates fade colors and show a collapsed label bar. That bar is only tracked
 * between onResume and onPause.
 */
package com.ixneren.booklibrary.ui.activity;

import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.booklibrary.contract.ClassifyRankContract;
import com.ixneren.booklibrary.presenter.ClassifyRankPresenter;
import com.ixneren.booklibrary.ui.adapter.ClassifyRankAdapter;
import com.ixneren.booklibrary.ui.bean.ClassifyRankBean;
import com.ixneren.booklibrary.ui.bean.ClassifyRankTop;
import com.ixneren.booklibrary.ui.bean.SKLMainList;
import com.ixneren.booklibrary.ui.view.ClassifyRankTopView;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.dialog.NewLoadingDialog;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.view.TitleBarView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ClassifyRankActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        ClassifyRankContract.View2, ClassifyRankTopView.ClassifyCheckListener {
    @Bind(R.id.rv_classify_content)
    EasyRecyclerView mEasyRecyclerView;
    @Bind(R.id.app_bar)
    AppBarLayout appBar;
    @Bind(R.id.tabLayout)
    TextView tabLayout;
    @Bind(R.id.rank_title)
    View rankClassify;
    @Bind(R.id.title_top)
    View titleClassify;
    @Bind(R.id.tv_tablayout)
    TextView tv_tablayout;
    @Bind(R.id.ll_top_layout)
    LinearLayout llTopLayout;
    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbar_layout;
    @Bind(R.id.loading)
    CommonLoadingLayout loading;
    /**
     * Sibling categories passed by the caller. With more than one, the title shows an arrow and
     * can be tapped to switch category.
     */
    private ArrayList<SKLMainList> rankList;
    private ClassifyRankBean rankBean;
    private ClassifyRankTopView topView, titleTopView;
    private ClassifyRankAdapter adapter;
    private String titleName;
    private AlphaAnimation fadeInAnimation, fadeOutAnimation;
    /**
     * Filter map sent with tag-based requests. It is keyed chooseWordCount, searchType,
     * categoryThr and categorySec, and each entry's id is a filter value. categorySec is
     * overwritten with the current classifyId before each tag request.
     */
    private LinkedHashMap<String, ClassifyRankTop> categoryParams;
    /**
     * Stays -1 if the intent lacks the extra. It changes only in onItemChecked.
     */
    private int classifyId = -1;
    /**
     * Tapping the collapsed label expands the app bar, and if the category grid was open it closes
     * it.
     */
    @OnClick({R.id.tabLayout})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.tabLayout:
                appBar.setExpanded(true);
                if (expanded) {
                    expanded = !expanded;
                    resetTitle();
                }
                break;
        }
    }

    /**
     * expanded tracks whether the sibling-category grid is open. titleShowing makes onTitleChanged
     * echo the title bar text instead of the given text.
     */
    private boolean expanded = false;
    private boolean titleShowing = false;

    /**
     * Builds the label by dropping the last two characters of selectedNames, so a seven-character
     * text keeps its first five. At two characters or fewer the label is empty.
     */
    private void resetTitle() {
        titleShowing = false;
        mTitleBar.setRightCenter(R.drawable.ic_arrow_down);
        String title = "";
        if (topView.selectedNames != null && topView.selectedNames.length() > 2) {
            title = topView.selectedNames.toString().substring(0, topView.selectedNames.length() - 2);
        }
        onTitleChanged(title);
        hideTitleTransition();
    }


    private EasyRecyclerView.RecyclerRefreshListener refreshListener = new EasyRecyclerView.RecyclerRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh only starts the refresh state; no request is sent from here.
            mEasyRecyclerView.startRefresh();
        }

        @Override
        public void onLoadMore() {
            mEasyRecyclerView.startLoadMore();
            // Once the adapter is in end state (for example a short first page), scrolling to the
            // bottom sends no further request.
            if (!adapter.isEndState()) {
                String pageIndex = mEasyRecyclerView.getPageIndex();
                // The map may have been supplied by the top view, so the current category id is
                // written back before each page request.
                categoryParams.get("categorySec").id = classifyId + "";
                ((ClassifyRankPresenter) mPresenter).loadClassifyRankByTags(categoryParams, pageIndex, "20");
            }
        }
    };
    /**
     * Shown for filter and category switches, and dismissed in both showError and
     * showClassifyRank.
     */
    private NewLoadingDialog loadingDialog;

    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_book_rank_classify_layout;
    }

    public ClassifyRankPresenter createPresenter() {
        return new ClassifyRankPresenter(this);
    }

    @Override
    public void initData() {
        loadingDialog = new NewLoadingDialog(this);
        // The caller passes the sibling list, the title and the category id as extras. A missing
        // list leaves rankList null, which turns off title switching.
        rankList = (ArrayList<SKLMainList>) getIntent().getSerializableExtra("book_rank_frag_type_list");
        titleName = getIntent().getStringExtra("book_rank_frag_title_name");
        classifyId = getIntent().getIntExtra("book_rank_frag_classify_id", -1);

        initTitleBar();
        topView = (ClassifyRankTopView) rankClassify.findViewById(R.id.crv_layout);
        titleTopView = (ClassifyRankTopView) titleClassify.findViewById(R.id.crv_layout);
        topView.setmSlidingLayout(getmSlidingLayout());
        titleTopView.setmSlidingLayout(getmSlidingLayout());
        toolbar_layout.setExpandedTitleColor(Color.WHITE);
        showLoadingState();
        // The title-level grid is filled once with the sibling categories and the current name,
        // then hidden until the title is tapped.
        titleTopView.setGridItems(rankList, titleName);
        titleClassify.setVisibility(View.GONE);
        adapter = new ClassifyRankAdapter(this, new ArrayList<>());
        mEasyRecyclerView.setAdapter(adapter);
        adapter.setLoadingState();
        mEasyRecyclerView.setOnRecyclerRefreshListener(refreshListener);
        setSlidingEnable(false);
        topView.setIClassifyCheckTitle(this);
        titleTopView.setIClassifyCheckTitle(this);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(500);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(500);
        mEasyRecyclerView.setPageInfo("1000", "1");

        // Must run before any load-more or footer tap, since both read categorySec from this map.
        buildCategoryParams();
        loading.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingState();
                ((ClassifyRankPresenter) mPresenter).loadClassifyRank("1", classifyId + "", "0", "1", "1", "20");
            }
        });
        adapter.setOnItemClickListener(new BaseEasyAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(View view, int position) {

                // Tapping the footer requests the current page again with the current filters, for
                // example after a failed page.
                adapter.showFooterLoading();
                mEasyRecyclerView.finishLoading();
                String pageIndex = mEasyRecyclerView.getPageIndex();
                categoryParams.get("categorySec").id = classifyId + "";
                ((ClassifyRankPresenter) mPresenter).loadClassifyRankByTags(categoryParams, pageIndex, "20");
            }

            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // Logs the page-open event with the category and title, then requests the first page.
        reportEvent("3320");
        ((ClassifyRankPresenter) mPresenter).loadClassifyRank("1", classifyId + "", "0", "1", "1", "20");
    }

    @Override
    public String getPft() {
        return "3320";
    }

    /**
     * Builds the default filters: "1" for the first two, "0" for categoryThr, and the category id
     * read from the intent.
     */
    private void buildCategoryParams() {
        categoryParams = new LinkedHashMap<>();
        categoryParams.put("chooseWordCount", new ClassifyRankTop("1"));
        categoryParams.put("searchType", new ClassifyRankTop("1"));
        categoryParams.put("categoryThr", new ClassifyRankTop("0"));
        categoryParams.put("categorySec", new ClassifyRankTop(classifyId + ""));
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        setTitle(titleName);
        // The arrow appears only with more than one sibling, matching onTitleClicked, which
        // ignores taps when the list has zero or one entry.
        if (null != rankList && rankList.size() > 1) {
            mTitleBar.setRightCenter(R.drawable.ic_arrow_down);
        }
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        mTitleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                mTitleBar.setRightCenter(R.drawable.ic_group_is_expanded);

            }

            @Override
            public void onTitleClicked() {
                // Each accepted tap toggles the category grid; the collapsed-bar controls are
                // hidden and the app bar expanded so the grid is visible.
                if (null != rankList && rankList.size() != 1 && rankList.size() != 0) {
                    expanded = !expanded;

                    llTopLayout.setVisibility(View.GONE);
                    tv_tablayout.setVisibility(View.GONE);

                    appBar.setExpanded(true);
                    if (expanded) {
                        mTitleBar.setRightCenter(R.drawable.ic_arrow_up);
                        // Runs before titleShowing is set, so the label takes the passed title,
                        // which is the title bar text here.
                        onTitleChanged(mTitleBar.getTitle().toString());
                        showTitleTransition();
                        titleShowing = true;
                    } else {
                        resetTitle();
                    }
                }
            }

            @Override
            public void onRightSecondClick() {
            }
        });
    }


    /**
     * Fades the sibling-category grid in and the filter grid out.
     */
    private void showTitleTransition() {
        titleClassify.startAnimation(fadeInAnimation);
        rankClassify.startAnimation(fadeOutAnimation);
        titleClassify.setVisibility(View.VISIBLE);
        rankClassify.setVisibility(View.GONE);
    }

    private void hideTitleTransition() {
        // The filter grid returns only if it has children, so a category without filters keeps it
        // hidden.
        if (topView.getChildCount() > 0) {
            rankClassify.setVisibility(View.VISIBLE);
            rankClassify.startAnimation(fadeInAnimation);
        }
        titleClassify.setVisibility(View.GONE);
        titleClassify.startAnimation(fadeOutAnimation);
    }


    @Override
    public void showLoadingState() {
        loading.showLoading();
    }

    @Override
    public void showContent() {
        loading.showContent();
    }

    @Override
    public void showError(String errorMsg) {
        // Any presenter failure is treated as a network error, after the switch dialog is closed.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        showErrorState(1);
    }

    /**
     * Type 1 is a network failure and type 2 an empty result. On the first page the whole screen
     * shows the state. On later pages the loaded items stay, type 1 marks the page as failed, and
     * the adapter gets no items before loading is finished.
     */
    private void showErrorState(int type) {
        int imageRs = R.drawable.common_state_no_net;
        String errorMsg = "网络好像不给力啊~";
        if (type == 2) {
            imageRs = R.drawable.common_state_no_data;
            errorMsg = "暂无数据";
        }
        if (mEasyRecyclerView.isFirstPage()) {
            loading.showLoadState(imageRs, errorMsg);
        } else {
            if (type == 1) {
                mEasyRecyclerView.setLoadFailed();
            }
            adapter.setData(null, false);
            mEasyRecyclerView.finishLoading();
        }
    }

    @Override
    public void showClassifyRank(final ClassifyRankBean bean) {
        if (bean.getResult() != null) {
            if (mEasyRecyclerView.isFirstPage()) {
                // Filters are set up only on the first page, and only when params exist and the
                // id's text does not start with "3". For example 13 fills the grid, while 31 or a
                // null params object hides it.
                if (bean.getResult().getParams() != null && !String.valueOf(classifyId).startsWith("3")) {
                    // Posted to the view's queue, so the grid is filled on the UI thread after its
                    // pending work.
                    topView.post(new Runnable() {
                        @Override
                        public void run() {
                            topView.setParams(bean.getResult().getParams(), classifyId + "");
                        }
                    });
                } else {
                    rankClassify.setVisibility(View.GONE);
                }
            }
            // An empty first page shows the empty state. An empty later page takes the else branch
            // and appends nothing.
            if ((bean.getResult().getBookV3InfoList() == null || bean.getResult().getBookV3InfoList().size() == 0) && mEasyRecyclerView.isFirstPage()) {
                showErrorState(2);
            } else {
                rankBean = bean;
                adapter.showFooterLoading();
                adapter.setData(bean.getResult().getBookV3InfoList(), mEasyRecyclerView.isFirstPage());
                // A first page shorter than the 20-item page size marks the end. For example 12
                // books sets END_STATE, so onLoadMore stops requesting.
                if (mEasyRecyclerView.isFirstPage() && bean.getResult().getBookV3InfoList().size() < Integer.valueOf("20")) {
                    adapter.setFooterState(BaseEasyAdapter.FooterState.END_STATE);
                }
                mEasyRecyclerView.finishLoading();
            }
        } else {
            showErrorState(1);
        }
        // Runs on every path, so a pending switch dialog is always closed after a response.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int offset) {
        // Offsets are negative while collapsing. For example with a range of 400 and an offset of
        // -250, 250 > 200 shows the collapsed bar. The percent is 0.625, giving alpha 159 for the
        // label text and 96 for the bar background.
        offset = Math.abs(offset);
        int totalWidth = layout.getTotalScrollRange();
        if (offset > (totalWidth / 2)) {
            // The label row shows only if there is something to reopen: filters in topView, or a
            // title grid that is not gone.
            llTopLayout.setVisibility(topView.getChildCount() > 0
                    || titleTopView.getVisibility() != View.GONE ? View.VISIBLE : View.GONE);
            tv_tablayout.setVisibility(View.VISIBLE);
        } else {
            llTopLayout.setVisibility(View.GONE);
            tv_tablayout.setVisibility(View.GONE);
        }
        float percent = offset / (((float) totalWidth));
        int topVied = (int) (percent * 255f);
        tabLayout.setTextColor(Color.argb(topVied, 0x27, 0x76, 0xFE));
        tv_tablayout.setBackgroundColor(Color.argb(255 - topVied, 0xFF, 0xFE, 0xFF));
        topView.setBackgroundColor(Color.argb(topVied, 0xFF, 0xFE, 0xFF));
        titleTopView.setBackgroundColor(Color.argb(topVied, 0xFF, 0xFE, 0xFF));
        // The list is enabled only when the app bar is fully expanded.
        if (offset == 0) {
            mEasyRecyclerView.setEnabled(true);
        } else {
            mEasyRecyclerView.setEnabled(false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so offset callbacks arrive only while the activity is in the
        // foreground.
        appBar.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops both fade animations before the views are released.
        rankClassify.clearAnimation();
        fadeInAnimation.cancel();
        titleClassify.clearAnimation();
        fadeOutAnimation.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        appBar.addOnOffsetChangedListener(this);
    }

    @Override
    public void onTitleChanged(String title) {
        // While the category grid is open, the label always mirrors the title bar, whatever text
        // is passed.
        if (titleShowing) {
            tabLayout.setText(mTitleBar.getTitle().toString());
        } else {
            tabLayout.setText(title);
        }
    }

    @Override
    public void onCheckedItemsChanged(LinkedHashMap<String, ClassifyRankTop> categoryParams) {
        // Adopts the filter map built by the top view, restarts paging, and requests page "1". An
        // empty categoryThr is sent as "0", as in the default map.
        this.categoryParams = categoryParams;
        loadingDialog.showCancelable(this);
        mEasyRecyclerView.resetPage();
        categoryParams.get("categorySec").id = classifyId + "";
        if (TextUtils.isEmpty(categoryParams.get("categoryThr").id)) {
            categoryParams.get("categoryThr").id = "0";
        }
        ((ClassifyRankPresenter) mPresenter).loadClassifyRankByTags(categoryParams, "1", "20");
    }

    @Override
    public void onItemChecked(ClassifyRankTop top) {
        // categorySec gets the id from before the switch. Tag requests rewrite it with the current
        // id later, and the request below uses the new classifyId directly.
        categoryParams.get("categorySec").id = classifyId + "";
        mEasyRecyclerView.resetPage();
        loadingDialog.showCancelable(this);
        try {
            // If top.id is not an integer the error is caught and classifyId keeps its old value,
            // while the title still changes to top.name.
            classifyId = Integer.parseInt(top.id);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        setTitle(top.name);
        onTitleChanged(mTitleBar.getTitle().toString());
        reportEvent("3321");
        ((ClassifyRankPresenter) mPresenter).loadClassifyRank("1", classifyId + "", "0", "1", "1", "20");

    }

    private void reportEvent(String sk) {
        // Logs the event code with the current category id and title bar text; an empty string
        // fills the second argument.
        LogReporter.recordLogWithMsg(sk, "", classifyId + "", mTitleBar.getTitle().toString());
    }
}
