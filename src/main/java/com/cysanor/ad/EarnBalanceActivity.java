/*
 * Shows a two-tab screen: a task page and a record page are built and placed in a
 * TabIndicateViewPage, in an order set by the "index" intent extra. Back presses go to the visible
 * page first and fall back to the normal back behaviour. The title's right button opens
 * DownloadManagerActivity. On destroy the activity clears ObjectCache and destroys each page,
 * while the other lifecycle callbacks only log.
 */
package com.cysanor.ad;

import android.content.Intent;
import android.os.Bundle;

import com.cysanor.ad.view.EarnRecordPage;
import com.cysanor.ad.view.EarnTaskPage;
import com.cysanor.common.activity.DownloadManagerActivity;
import com.cysanor.common.activity.SlidingBackActivity;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.ObjectCache;
import com.cysanor.common.view.BaseHintView;
import com.cysanor.common.view.TabIndicateViewPage;

import java.util.ArrayList;
import java.util.List;

public class EarnBalanceActivity extends SlidingBackActivity {

    private final static String logTag = EarnBalanceActivity.class.getSimpleName();

    private TabIndicateViewPage tabViewPager;

    private EarnTaskPage firstTabPage;
    private EarnRecordPage secondTabPage;
    private List<BaseHintView> tabPages;

    private Integer tabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logErrorTag(logTag, "onCreate>>>>>>>>>>");
        setContentView(AdResources.LayoutRes.admodule_act_earn_balance_layout);
        // If the extra is missing the value defaults to 1, so the task page comes first. For
        // example, index 2 puts the record page first.
        tabIndex = getIntent().getIntExtra("index", 1);
        initViews();
        setSlidingEnable(false);
    }

    private void initViews() {
        tabViewPager = (TabIndicateViewPage) findViewById(AdResources.IdRes.act_book_category_viewpage);

        setTitleRightBtn1Image(AdResources.DrawableRes.admodule_icon_down_manager);
        setTitle(AdResources.StringRes.admodule_txt_earn_balance);
        // The list is what onDestroy walks to tear the pages down, so every page shown must be
        // added here.
        tabPages = new ArrayList<>();

        firstTabPage = new EarnTaskPage(this);
        secondTabPage = new EarnRecordPage(this);
        // index为1时任务页在前，否则记录页在前
        if (tabIndex == 1) {
            tabPages.add(firstTabPage);
            tabPages.add(secondTabPage);
        } else {
            tabPages.add(secondTabPage);
            tabPages.add(firstTabPage);
        }

        // The page added first takes position 0 in the list handed to the pager.
        tabViewPager.setViews(tabPages, 0);
    }

    @Override
    public void onTitleRightBtn1Clicked() {
        startActivity(new Intent(this, DownloadManagerActivity.class));
    }


    @Override
    public void onBackPressed() {
        BaseHintView currView = tabViewPager.getCurrView();
        // The page may consume the back press, such as to close something of its own, and then the
        // activity stays open. With no current view, or when the page returns false, the default
        // back handling runs.
        if (currView == null || !currView.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logErrorTag(logTag, "onDestroy>>>>>>>>>>");
        // tabPages is set to null after teardown, so this check keeps the clearing and destroying
        // from running a second time.
        if (null != tabPages) {
            ObjectCache.clear();
            for (BaseHintView view : tabPages) {
                view.destroy();
            }
            tabPages.clear();
            tabPages = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.logErrorTag(logTag, "onRestart>>>>>>>>>>");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logErrorTag(logTag, "onResume>>>>>>>>>>");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logErrorTag(logTag, "onPause>>>>>>>>>>");
    }

    @Override
    public void finish() {
        super.finish();
        // This runs on every finish, including one caused by a back press, so the same exit
        // animation is always applied.
        overridePendingTransition(AdResources.AnimRes.common_anim_act_keep,
                AdResources.AnimRes.common_act_native_out);
    }

}
