/*
 * Hosts a two-page tabbed screen for importing local books. onCreate builds an
 * IntelligentImportView and a LocalImportView, hands them to the TabIndicateViewPage and registers
 * the activity for page-selection events. Each page change turns the sliding-back gesture on for
 * the first page and off for any other. Back presses are consumed while the current page reports
 * isReady. onDestroy calls onUpdate on each page and then drops the list.
 */
package com.ixneren.bookshelf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.IntelligentImportView;
import com.ixneren.bookshelf.view.LocalImportView;
import com.cysanor.common.activity.SlidingBackActivity;
import com.cysanor.common.view.BaseHintView;
import com.cysanor.common.view.TabIndicateViewPage;

import java.util.ArrayList;
import java.util.List;

/***
 * 导入本地书籍
 */
public class ImportLocalBookActivity extends SlidingBackActivity implements TabIndicateViewPage.OnPageSelectedListener {

    /**
     * Page order matters: index 0 is the intelligent-import view, and it is the only position that
     * keeps sliding-back enabled.
     */
    private List<BaseHintView> pages;
    private TabIndicateViewPage viewPager;

    public static Intent createIntent(Context context) {
        return new Intent(context, ImportLocalBookActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rv3_import_local_book_act);
        initTitleBar();
        viewPager = (TabIndicateViewPage) findViewById(R.id.rv3_import_local_book_viewpage);
        viewPager.setOnPageSelectedListener(this);
        pages = new ArrayList<>();

        BaseHintView intelligentImportView = new IntelligentImportView(this);
        pages.add(intelligentImportView);
        BaseHintView localImportView = new LocalImportView(this);
        pages.add(localImportView);
        // The list is filled before setViews, so the pager receives both pages in the order they
        // were added.
        viewPager.setViews(pages);
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        setTitle(R.string.import_local_books);
    }

    /**
     * Only position 0 allows sliding back; selecting position 1, the local-import view, calls
     * setSlidingEnable(false).
     */
    private void updateSwipeEnabled(int selPos) {
        if (selPos == 0) {
            setSlidingEnable(true);
        } else {
            setSlidingEnable(false);
        }
    }

    @Override
    public void onBackPressed() {
        // If getCurrView returns null or the page is not ready, the default back handling runs;
        // otherwise the press is consumed here and nothing else happens.
        BaseHintView curView = viewPager.getCurrView();
        if (null != curView && curView.isReady()) {
            //返回给当前页
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁所有，并不使用
        for (BaseHintView pa : pages) {
            pa.onUpdate();
        }
        pages.clear();
        pages = null;
    }

    @Override
    public void onPageSelected(int position) {
        updateSwipeEnabled(position);
    }
}
