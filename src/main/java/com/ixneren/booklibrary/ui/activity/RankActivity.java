/*
 * Shows a ranking screen with a horizontal strip of tab titles above a ViewPager of ranking pages.
 * initData asks RankingPresenter for rankings, and showRanking turns the result into three
 * RankTopItem tabs (boy, girl, publication). It then builds the pager first and the title strip
 * second. A swipe and a title tap both lead into the same selection path: rankType is switched and
 * a page view is reported, selectedId and the check flags are reset, and the strip is scrolled
 * toward the chosen tab. The RankType enum links each tab's code, pager position and report label.
 */
package com.ixneren.booklibrary.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.booklibrary.contract.RankingContract;
import com.ixneren.booklibrary.presenter.RankingPresenter;
import com.ixneren.booklibrary.ui.adapter.RankPagerAdapter;
import com.ixneren.booklibrary.ui.adapter.RankTitleAdapter;
import com.ixneren.booklibrary.ui.bean.RankingBean;
import com.ixneren.booklibrary.ui.bean.RankingMain;
import com.ixneren.booklibrary.ui.view.RankViews;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.readerapi.beans.entity.RankLeftItem;
import com.ixneren.readerapi.beans.entity.RankTopItem;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the pager's page listener, the presenter's view and the pager adapter's page binder,
 * so all three sets of callbacks share the fields below.
 */
public class RankActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RankingContract.View2, RankPagerAdapter.RankPageBinder {
    @Bind(R.id.title_bar)
    TitleBarView titleBar;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout mCommonLoadingLayout;
    @Bind(R.id.rv_horizontal_title)
    RecyclerView rvHorizontalTitle;
    @Bind(R.id.vp_content)
    ViewPager vpContentPager;

    private List<RankTopItem> rankTopItems;
    /**
     * Handed to RankPagerAdapter and read by pager index in switchRankType; it starts empty, so a
     * lookup before any entry is stored returns null and nothing is shown.
     */
    private Map<Integer, RankViews> viewsMap;
    /**
     * Id of the checked tab, compared against RankTopItem.id (for example "1001") when the title
     * strip marks its checked entry.
     */
    private String selectedId;
    private LinearLayoutManager layoutManager;
    /**
     * Half of the first value of the screen size; scrollTitleTo compares a title's left or right
     * edge with it.
     */
    private float halfWidth;
    /**
     * Starts at -1, so the first scroll to any position above 0 counts as moving right.
     */
    private int lastPosition = -1;
    private RankType rankType;
    private RankTitleAdapter titleAdapter;
    private PagerAdapter pagerAdapter;

    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public String getPft() {
        String pft = "3310";
        return pft;
    }



    @Override
    public int getLayout() {
        return R.layout.act_rank_me;
    }

    @Override
    public void initData() {
        initTitleBar();
        initViewsMap();
        String  rankFragType = getIntent().getStringExtra("book_rank_frag_type");
        // Looks the extra up against each constant's name field, and any value that matches no
        // name yields BOY; with no extra the key "boy" is used.
        rankType = RankType.findNameByRankType(TextUtils.isEmpty(rankFragType) ? "boy" : rankFragType);
        // The initial request always asks for the BOY code, "1001", whatever tab the extra chose.
        selectedId = RankType.BOY.code + "";
        ((RankingPresenter) mPresenter).loadRanking("1", "20",selectedId);

        halfWidth = NetworkUtils.getScreenSize().first * 0.5f;
        // With only three pages, a limit of 3 keeps every page instantiated, so each page's
        // RankViews stays alive while the user switches tabs.
        vpContentPager.setOffscreenPageLimit(3);
        // Selecting item 0 when the pager is already on item 0 fires no onPageSelected, so the
        // first tab's page view is reported here instead.
        if(rankType.index == 0) {
            switchRankType(rankType.index);
        }

    }
    private void reportPageView(String pft) {
        reportEvent(pft, "","");
    }

    /**
     * @param pft 页面fpt
     * @param eid 事件eid
     * @param did 事件did
     */
    private void reportEvent(String pft, String eid, String did) {
        String epft = "";
        // epft encodes the current tab as "1-1", "2-1" or "3-1"; it stays empty only if rankType
        // were null, which would throw here anyway.
        switch (rankType) {
            case BOY:
                epft = "1-1";
                break;
            case GRIL:
                epft = "2-1";
                break;
            case PUB:
                epft = "3-1";
                break;
        }
        // With a non-empty eid, recordLogWithDid fires, and recordLogWithMsg fires as well when
        // did is also set. When both are empty only recordLog fires, and an empty eid with a
        // non-empty did logs nothing.
        if(!TextUtils.isEmpty(eid))
            LogReporter.recordLogWithDid(pft, epft, eid);
        if(!TextUtils.isEmpty(eid) && !TextUtils.isEmpty(did))
            LogReporter.recordLogWithMsg(pft, epft, eid, did);
        if(TextUtils.isEmpty(eid) && TextUtils.isEmpty(did))
            LogReporter.recordLog(pft,epft);
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        setTitle(R.string.rank_title);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
    }

    public RankingPresenter createPresenter() {
        return new RankingPresenter(this);
    }



    @Override
    public void showContent() {
        mCommonLoadingLayout.showContent();
    }

    @Override
    public void showLoadingState() {
        mCommonLoadingLayout.showLoading();
    }

    private void setupViewPager() {
        vpContentPager.addOnPageChangeListener(this);

        // The adapter is created once and then only notified, so later calls reuse the same
        // adapter with the rebuilt rankTopItems passed in at creation.
        if(pagerAdapter == null) {
            pagerAdapter = new RankPagerAdapter(this, rankTopItems, viewsMap, this);
            vpContentPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // Moving to a different item triggers onPageSelected, which rebuilds the title list and
        // scrolls it, so this may run before setupTitleList is first called.
        vpContentPager.setCurrentItem(rankType.index);
    }
    private void setupTitleList() {
        // A new horizontal layout manager is made on each call and kept in the field, because
        // scrollTitleTo looks up title views through it.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHorizontalTitle.setLayoutManager(layoutManager);
        rvHorizontalTitle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // Only the entry matching selectedId is set; nothing is cleared, so callers run
        // resetCheckState first to leave exactly one tab checked.
        for(int i = 0; i < rankTopItems.size(); i++) {
            if(TextUtils.equals(rankTopItems.get(i).id, selectedId)) {
                rankTopItems.get(i).isCheck = true;
            }
        }
        // The first call creates the adapter and attaches the click listener; later calls pass the
        // data to replaceData with true.
        if(titleAdapter == null) {
            titleAdapter = new RankTitleAdapter(this,rankTopItems);
            titleAdapter.setOnItemClickListener(titleClickListener);
            rvHorizontalTitle.setAdapter(titleAdapter);
        } else {
            titleAdapter.replaceData(rankTopItems, true);
        }
    }

    private void bindRankingData(RankingBean bean) {
        // Tabs are always built in the order boy, girl, publication, with ids 1001, 2001 and 3001,
        // matching RankType codes and pager indexes 0, 1 and 2.
        rankTopItems = new ArrayList<>();
        RankTopItem boy = new RankTopItem("男生", "1001");
        List<RankLeftItem> items = new ArrayList<>();
        for(RankingMain man : bean.getResult().getManList()) {
            // Each ranking entry becomes a left-side item holding an empty first field, the member
            // name and the member value as a string.
            RankLeftItem li = new RankLeftItem("", man.getMemberName(), man.getMember()+ "");
            items.add(li);
        }
        boy.subPhb = items;
        rankTopItems.add(boy);
        RankTopItem girl = new RankTopItem("女生", "2001");
        List<RankLeftItem> items2 = new ArrayList<>();
        for(RankingMain man : bean.getResult().getWomanList()) {
            RankLeftItem li = new RankLeftItem("", man.getMemberName(), man.getMember()+ "");
            items2.add(li);
        }
        girl.subPhb = items2;
        rankTopItems.add(girl);
        RankTopItem pub = new RankTopItem("出版", "3001");
        List<RankLeftItem> items3 = new ArrayList<>();
        for(RankingMain man : bean.getResult().getPublicationList()) {
            RankLeftItem li = new RankLeftItem("", man.getMemberName(), man.getMember()+ "");
            items3.add(li);
        }
        pub.subPhb = items3;
        rankTopItems.add(pub);
        // The pager is set up before the title list, and its page change can already rebuild the
        // titles through onPageSelected.
        setupViewPager();
        setupTitleList();
    }

    private void initViewsMap() {
        viewsMap = new HashMap<>();
    }
    @Override
    public void showError(String message) {
        // The message is ignored; every error shows the same no-network image and text.
        mCommonLoadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
    }

    @Override
    public void showRanking(RankingBean bean) {
        // A missing bean or a missing result shows the empty state and leaves any tabs that are
        // already bound untouched.
        if(bean == null || bean.getResult() == null) {
            mCommonLoadingLayout.showEmpty(R.drawable.common_state_no_data, "暂无数据");
        } else {
            bindRankingData(bean);
            showContent();
        }
    }





    private CommonAdapter.OnItemClickListener<RankTopItem> titleClickListener = new CommonAdapter.OnItemClickListener<RankTopItem>() {
        @Override
        public void onItemClick(RankTopItem item, View itemContent, int position) {
            // All flags are cleared before the page changes, and the tapped item is checked only
            // after onPageSelected has run its own reset and rebuild for a new position.
            selectedId = rankTopItems.get(position).id;
            resetCheckState(rankTopItems);
            vpContentPager.setCurrentItem(position);
            item.isCheck = true;
            scrollTitleTo(position);
        }
    };

    @Override
    public void bind(RankViews rankViews, int position) {
        RankTopItem topItem = rankTopItems.get(position);
        rankViews.setLeftItems(topItem.subPhb);
        // The last argument is true only for the page whose position equals the current rankType's
        // index, for example position 1 while rankType is GRIL.
        rankViews.loadRankType(topItem.id, rankType, rankType.index == position);
    }

    public static enum RankType {

        /**
         * Each code equals a tab id built in bindRankingData, and each index equals that tab's
         * pager position.
         */
        BOY(1001, "boy", "男生", 0),GRIL(2001,"gril", "女生",1), PUB(3001,"pub", "出版",2);
        int code;
        String type;
        String name;
        int index;

        RankType(int c,  String ty, String na, int ind) {
            this.code = c;
            this.type = ty;
            this.name = na;
            this.index = ind;
        }

        /**
         * Matches on the type key, so "gril" gives GRIL while any unknown or null key falls back
         * to BOY.
         */
        public static RankType getRankType(String type) {
            RankType[] rankTypes = RankType.values();
            for(RankType et : rankTypes) {
                if(TextUtils.equals(et.type , type)) {
                    return et;
                }
            }
            return RankType.BOY;
        }

        public static RankType findNameByRankType(String type) {
            RankType[] rankTypes = RankType.values();
            for(RankType et : rankTypes) {
                if(TextUtils.equals(et.name , type)) {
                    return et;
                }
            }
            return RankType.BOY;
        }
        /**
         * Maps a pager position back to its constant; a position outside 0 to 2 gives BOY.
         */
        public static RankType findIndexRankType(int index) {
            RankType[] rankTypes = RankType.values();
            for(RankType et : rankTypes) {
                if(index == et.index) {
                    return et;
                }
            }
            return RankType.BOY;
        }
    }

    private void resetCheckState(List<RankTopItem> topItems) {
        for(int i = 0;i < topItems.size(); i ++) {
            topItems.get(i).isCheck = false;
        }
    }


    private void scrollTitleTo(int position) {
        View child = layoutManager.findViewByPosition(position);
        if(child != null) {
            // The strip scrolls right only when the target title starts in the right half of the
            // screen and the selection moved forward. The distance is 20dp times the position, so
            // position 2 scrolls 40dp.
            if(child.getLeft() >= halfWidth && lastPosition < position) {
                rvHorizontalTitle.smoothScrollBy((int) NetworkUtils.dp2px(this,20) * position, 0);
            }
            // This mirrors the forward case for a backward move whose title ends in the left half.
            // Reaching position 0 also scrolls the strip fully back to its start.
            if(child.getRight() <= halfWidth && lastPosition > position) {
                rvHorizontalTitle.smoothScrollBy(-(int) NetworkUtils.dp2px(this,20) * position, 0);
                if(position == 0)
                    rvHorizontalTitle.smoothScrollToPosition(0);
            }
            // It is updated only when the title view is laid out; if findViewByPosition returns
            // null, the previous direction reference is kept.
            lastPosition = position;
            LogUtils.logInfoWithThread("RankActivity", "child.getMeasuredWidth() = " + (child.getMeasuredWidth() * position));
        }
    }
    public void switchRankType(int index) {
        rankType = RankType.findIndexRankType(index);
        // The report reads the rankType just set, so its epft matches the new tab.
        reportPageView(getPft());
        RankViews rv = viewsMap.get(index);
        if(rv != null) {
            rv.onShow();
        }
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The tab switch and report come first, then selectedId and the check flags are reset and
        // the title list is rebuilt before scrolling, so the strip follows swipes as well as taps.
        switchRankType(position);
        selectedId = rankTopItems.get(position).id;
        resetCheckState(rankTopItems);
        setupTitleList();
        scrollTitleTo(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



}
