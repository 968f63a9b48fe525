/*
 * Shows a download manager with two pages, in-progress and finished, in a view pager driven by a
 * tab switcher whose first title counts the entries held by DownloadManager. initData reads the
 * starting page from the intent and builds the pager and attaches it to the switcher. It then sets
 * the titles and the starting tab and registers for progress events, which onDestroy unregisters.
 * Status events 4 and 5 and refreshTabTitle rebuild the first title. onDownloadRequest remembers a
 * book and asks the voice service to play it, and onVoicePrepared later opens that book's detail
 * page if the screen is resumed.
 */
package com.norvorio.download.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.TabSwitcher;
import com.ixneren.readerapi.beans.entity.Tab;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.event.ProgressEventDispatcher;
import com.cysanor.common.voice.EventReporter;
import com.cysanor.norvorio.base.BaseVoiceActivity;
import com.norvorio.batchdownload.entity.VoiceDesInfo;
import com.norvorio.download.adapter.DownloadPagerAdapter;
import com.norvorio.download.fragment.DownloadingFragment;
import com.norvorio.download.fragment.HasDownloadFragment;
import com.norvorio.downloadmanager.DownloadInfo;
import com.norvorio.downloadmanager.DownloadManager;
import com.norvorio.voicedetail.activity.VoiceDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadActivity extends BaseVoiceActivity
        implements ProgressEventDispatcher.ProgressListener {

    @Bind(R.id.ts_download)
    TabSwitcher tsDownload;
    @Bind(R.id.vp_download)
    ViewPager vpDownload;
    private DownloadPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private Tab[] tabTitles;
    private String currentBookId = "";
    private int initialTabIndex = 0;
    /**
     * Starts true, so a callback before the first onResume still counts as foreground; onResume
     * and onPause keep it current for onVoicePrepared.
     */
    private boolean isResumed = true;

    /**
     * The extra key must match the one readIntentExtras reads; the index picks the tab shown
     * first.
     */
    public static Intent createIntent(Context context, int index) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("action_to_download_manager_index", index);
        return intent;
    }

    @Override
    public String getPft() {
        return "3070";
    }

    @Override
    public int getLayout() {
        return R.layout.act_download_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void initData() {
        readIntentExtras();
        initTitleBar();
        initViewPager();
        initTabs();
        EventReporter.reportCollect(55, "", "", "");
    }

    private void readIntentExtras() {
        // A missing extra falls back to 0, the in-progress tab.
        initialTabIndex = getIntent().getIntExtra("action_to_download_manager_index", 0);
    }

    @Override
    public boolean getIsSuspension() {
        return false;
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitle(R.string.txt_download_manager);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
    }

    private void initTabs() {
        Map<String, DownloadInfo> map = DownloadManager.getInstance(this).getDownloadInfos();
        // Only the first title changes later and the second stays fixed; both are kept in
        // tabTitles so that updates can replace index 0 and resend the whole array.
        tabTitles = new Tab[2];
        String title = buildDownloadTitle(map);
        tabTitles[0] = new Tab(title, false);
        tabTitles[1] = new Tab("已下载", false);
        tsDownload.setTitles(tabTitles);
        tsDownload.setTabItem(initialTabIndex);
        // Registered here and removed in onDestroy, so onStatus calls from the dispatcher reach
        // this screen from setup until it is destroyed.
        ProgressEventDispatcher.getInstance().add(this);
    }

    @NonNull
    private String buildDownloadTitle(Map<String, DownloadInfo> downloadInfos) {
        int size = downloadInfos.size();
        // Counts above 99 are capped: 0 gives the bare label, 5 gives the label followed by (5),
        // and 120 gives the label followed by (99+).
        return downloadInfos.size() <= 99 ? (size == 0 ? "下载中" : "下载中" + "(" + size + ")") : "下载中" + "(" + "99+" + ")";
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new DownloadingFragment());
        fragments.add(new HasDownloadFragment());
        // Page order must match the tab order set in initTabs: index 0 is in-progress and index 1
        // is finished.
        pagerAdapter = new DownloadPagerAdapter(getSupportFragmentManager(), fragments);

        vpDownload.setAdapter(pagerAdapter);
        tsDownload.setViewPager(vpDownload);
        setSlidingEnable(false);
    }

    @Override
    protected void onSetupView() {

    }

    public void onDownloadRequest(VoiceDesInfo info, int from) {
        if (voiceService != null) {
            try {
                // Stored before play so that onVoicePrepared knows which book to open; it stays
                // set even if play throws, and nothing happens at all when voiceService is null.
                currentBookId = info.getBookId();
                voiceService.play(info.getBookId(), info.getBookName(), info.getCover(), info.getChapterId(), info.getChapterName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshTabTitle() {
        Map<String, DownloadInfo> map = DownloadManager.getInstance(this).getDownloadInfos();
        tabTitles[0] = new Tab(buildDownloadTitle(map), false);
        tsDownload.setTitles(tabTitles);
    }

    @Override
    public BasePresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills tsDownload and vpDownload through DownloadActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProgressEventDispatcher.getInstance().remove(this);
    }

    @Override
    public void onStatus(String url, int status) {
        // Only statuses 4 and 5 trigger a recount for the first title; every other status is
        // ignored.
        switch (status) {
            case 4:
            case 5:
                Map<String, DownloadInfo> map = DownloadManager.getInstance(this).getDownloadInfos();
                tabTitles[0] = new Tab(buildDownloadTitle(map), false);
                tsDownload.setTitles(tabTitles);
                break;
        }
    }

    @Override
    public void onProgress(String url, long total, long current) {
    }

    // Opens the detail page of the last requested book, only while this screen is in the foreground
    @Override
    public void onVoicePrepared(String bookId) {
        if (!currentBookId.equals("")) {
            if (isResumed) {
                ActivityNavigator.startActivity(this, VoiceDetailActivity.newIntent(this, currentBookId, "3070"));
            }
        }
    }
}
