/*
 * Shows the app's download tasks in a list and lets the user pause, resume, select and delete
 * them. setupList copies DownloadManager's map into downloadList and hands that list to
 * DownloadManagerAdapter; refreshHandler then redraws the list once a second, and
 * ProgressEventDispatcher status callbacks rebuild it when a download finishes or fails. The
 * bottom controller pauses or resumes every download, asking for confirmation first on a mobile
 * network. Edit mode shows per-item checkboxes whose state lives in each VoiceDesInfo's isChecked
 * flag. Bulk actions send comma-joined chapter and book ids to EventReporter alongside the
 * DownloadManager calls.
 */
package com.norvorio.download.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.dialog.ConfirmDialog2;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.event.ProgressEventDispatcher;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.voice.EventReporter;
import com.norvorio.batchdownload.entity.VoiceDesInfo;
import com.norvorio.download.adapter.ChoiceListener;
import com.norvorio.download.adapter.DownloadManagerAdapter;
import com.norvorio.download.activity.DownloadActivity;
import com.norvorio.download.dialog.DownloadTipDialog;
import com.norvorio.downloadmanager.DownloadInfo;
import com.norvorio.downloadmanager.DownloadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the list's item-click and checkbox listener and as a download status listener; it must
 * be hosted by DownloadActivity, because onAttach casts the host to that type.
 */
public class DownloadingFragment extends BaseFragment implements CommonAdapter.OnItemClickListener,
        ProgressEventDispatcher.ProgressListener, ChoiceListener {
    /**
     * Host activity, kept so its tab title can be refreshed after a confirmed delete.
     */
    private DownloadActivity activity;
    @Bind(R.id.iv_download_choice)
    ImageView ivChoice;
    @Bind(R.id.tv_download_choice)
    TextView tvChoice;
    @Bind(R.id.ll_download_choice_controller)
    LinearLayout llChoiceController;
    @Bind(R.id.iv_download_controller)
    ImageView ivController;
    @Bind(R.id.tv_download_controller)
    TextView tvController;
    @Bind(R.id.ll_download_controller)
    LinearLayout llController;
    @Bind(R.id.tv_download_manager)
    TextView tvDownloadManager;
    @Bind(R.id.rv_download)
    RecyclerView rvDownload;
    @Bind(R.id.v_download_line)
    View vDownloadLine;
    @Bind(R.id.tv_download_with_count)
    TextView tvDownloadWithCount;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;
    /**
     * Interval in milliseconds between list redraws.
     */
    private final int refreshDelay = 1000;
    /**
     * True while checkboxes are shown; only toggleEditMode changes it.
     */
    private boolean editMode = false;
    /**
     * The same list object is given to the adapter, and reloadDownloads clears and refills it in
     * place rather than creating a new one.
     */
    private List<DownloadInfo> downloadList;
    private DownloadManagerAdapter adapter;
    /**
     * Both dialogs are built once in initDialogs and reused for every click that shows them.
     */
    private ConfirmDialog2 deleteDialog;
    private DownloadTipDialog wifiDialog;

    // Redraws the list and schedules the next redraw
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The null check covers a message arriving before setupList has created the adapter;
            // refreshAdapter queues the next message, so the loop runs until onDestroyView empties
            // the queue.
            if (adapter != null) {
                refreshAdapter();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // DownloadActivity.
        this.activity = (DownloadActivity) activity;
    }

    @Override
    protected BasePresenter onCreatePresenter() {
        // No presenter is used; the fragment calls DownloadManager directly.
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_downloading_layout;
    }

    @Override
    protected void initData() {
        setupList();
        initDialogs();
        // Reports event 56 with empty ids once the list and dialogs are set up.
        EventReporter.reportCollect(56, "", "", "");
    }

    private void setupList() {
        downloadList = new ArrayList<>();
        // List order follows the iteration order of the map returned by getAllDownloads.
        Map<String, DownloadInfo> map = DownloadManager.getInstance(getActivity()).getAllDownloads();
        Set<String> keySet = map.keySet();
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            downloadList.add(map.get(key));
        }
        adapter = new DownloadManagerAdapter(getActivity(), downloadList);
        adapter.setOnItemClickListener(this);
        adapter.setListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvDownload.setLayoutManager(manager);
        rvDownload.setAdapter(adapter);
        // Starts the one-second redraw loop that refreshAdapter keeps alive.
        refreshHandler.sendEmptyMessageDelayed(1, refreshDelay);
        // Registers for onStatus callbacks; the matching remove is in onDestroyView.
        ProgressEventDispatcher.getInstance().add(this);
        // refreshStatus is requested before updateControllerButton reads the download states to
        // pick the controller label.
        DownloadManager.getInstance(getActivity()).refreshStatus();
        updateControllerButton();
    }

    private void initDialogs() {
        wifiDialog = DownloadTipDialog.newInstance();
        wifiDialog.setTitleText("当前使用的不是WIFI网络");
        wifiDialog.setContentText("是否继续下载？");
        // Confirming runs the same three steps, in the same order, as the non-mobile path in
        // onViewClicked.
        wifiDialog.setConfirmButton("下载", new DownloadTipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                showPauseAll();
                reportResumableDownloads();
                resumeFailedDownloads();
            }
        });
        deleteDialog = ConfirmDialog2.newInstance("真的要删除吗？");
        deleteDialog.setConfirmText("删除");
        // Deletes every checked download and reports event 59 with "0" as the last argument.
        deleteDialog.setCellListener(new ConfirmDialog2.OnCellClickListener() {
            @Override
            public void onCellClick() {
                boolean isFirst = true;
                StringBuffer chapterIdSB = new StringBuffer();
                StringBuffer bookIdSB = new StringBuffer();
                List<String> bookIdList = new ArrayList<>();

                Iterator iterator = downloadList.iterator();
                while (iterator.hasNext()) {
                    DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
                    VoiceDesInfo voiceDesInfo = (VoiceDesInfo) downloadInfo.getDownloadDes();
                    // Only checked items are collected; a chapter id is appended for each, a book
                    // id only the first time that book appears. Example: checked (b1, c1), (b1,
                    // c2), (b2, c3) gives chapters "c1,c2,c3" and books "b1,b2".
                    if (voiceDesInfo.getIsChecked() == 1) {
                        if (isFirst) {
                            isFirst = false;
                            chapterIdSB.append(voiceDesInfo.getChapterId());
                            if (!bookIdList.contains(voiceDesInfo.getBookId())) {
                                bookIdList.add(voiceDesInfo.getBookId());
                                bookIdSB.append(voiceDesInfo.getBookId());
                            }

                        } else {
                            chapterIdSB.append(",").append(voiceDesInfo.getChapterId());
                            if (!bookIdList.contains(voiceDesInfo.getBookId())) {
                                bookIdList.add(voiceDesInfo.getBookId());
                                bookIdSB.append(",").append(voiceDesInfo.getBookId());
                            }
                        }
                        // Deletion goes through DownloadManager by url; downloadList itself is not
                        // modified inside this loop.
                        DownloadManager.getInstance(getActivity()).deleteDownload(downloadInfo.getUrl());
                    }
                }
                EventReporter.reportCollect(59, bookIdSB.toString(), chapterIdSB.toString(), "0");
            }
        });
        // Deletes every checked download like the cell listener, but reports "1" as the last
        // argument and then rebuilds the screen state.
        deleteDialog.setConfirmListener(new ConfirmDialog2.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                boolean isFirst = true;
                StringBuffer chapterIdSB = new StringBuffer();
                StringBuffer bookIdSB = new StringBuffer();
                List<String> bookIdList = new ArrayList<>();

                Iterator iterator = downloadList.iterator();
                while (iterator.hasNext()) {
                    DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
                    VoiceDesInfo voiceDesInfo = (VoiceDesInfo) downloadInfo.getDownloadDes();
                    if (voiceDesInfo.getIsChecked() == 1) {
                        if (isFirst) {
                            isFirst = false;
                            chapterIdSB.append(voiceDesInfo.getChapterId());
                            if (!bookIdList.contains(voiceDesInfo.getBookId())) {
                                bookIdList.add(voiceDesInfo.getBookId());
                                bookIdSB.append(voiceDesInfo.getBookId());
                            }

                        } else {
                            chapterIdSB.append(",").append(voiceDesInfo.getChapterId());
                            if (!bookIdList.contains(voiceDesInfo.getBookId())) {
                                bookIdList.add(voiceDesInfo.getBookId());
                                bookIdSB.append(",").append(voiceDesInfo.getBookId());
                            }
                        }
                        DownloadManager.getInstance(getActivity()).deleteDownload(downloadInfo.getUrl());
                    }
                }
                EventReporter.reportCollect(59, bookIdSB.toString(), chapterIdSB.toString(), "1");
                // The list is rebuilt from the manager first, so the delete counter, controller
                // label, empty state and host tab title all read the post-delete list.
                reloadDownloads();
                updateDeleteCount();
                updateControllerButton();
                activity.refreshTabTitle();
            }
        });
    }

    /**
     * Collects the ids of paused or failed downloads, the same set resumeFailedDownloads restarts,
     * using the delete dialog's joining rule, and reports them as event 60 with "1".
     */
    private void reportResumableDownloads() {
        boolean isFirst = true;
        StringBuffer chapterIdSB = new StringBuffer();
        StringBuffer bookIdSB = new StringBuffer();
        List<String> bookIdList = new ArrayList<>();
        Iterator iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
            VoiceDesInfo voiceDesInfo = (VoiceDesInfo) downloadInfo.getDownloadDes();
            if (downloadInfo.getDownloadState() == DownloadManager.STATE_PAUSED
                    || downloadInfo.getDownloadState() == DownloadManager.STATE_FAILED) {
                if (isFirst) {
                    isFirst = false;
                    chapterIdSB.append(voiceDesInfo.getChapterId());
                    if (!bookIdList.contains(voiceDesInfo.getBookId())) {
                        bookIdList.add(voiceDesInfo.getBookId());
                        bookIdSB.append(voiceDesInfo.getBookId());
                    }

                } else {
                    chapterIdSB.append(",").append(voiceDesInfo.getChapterId());
                    if (!bookIdList.contains(voiceDesInfo.getBookId())) {
                        bookIdList.add(voiceDesInfo.getBookId());
                        bookIdSB.append(",").append(voiceDesInfo.getBookId());
                    }
                }
            }

        }
        EventReporter.reportCollect(60, bookIdSB.toString(), chapterIdSB.toString(), "1");
    }

    /**
     * Collects the ids of running or waiting downloads, the ones a pause-all stops, and reports
     * them as event 60 with "0".
     */
    private void reportPendingDownloads() {
        boolean isFirst = true;
        StringBuffer chapterIdSB = new StringBuffer();
        StringBuffer bookIdSB = new StringBuffer();
        List<String> bookIdList = new ArrayList<>();
        Iterator iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
            VoiceDesInfo voiceDesInfo = (VoiceDesInfo) downloadInfo.getDownloadDes();
            if (downloadInfo.getDownloadState() == DownloadManager.STATE_RUNNING
                    || downloadInfo.getDownloadState() == DownloadManager.STATE_WAIT) {
                if (isFirst) {
                    isFirst = false;
                    chapterIdSB.append(voiceDesInfo.getChapterId());
                    if (!bookIdList.contains(voiceDesInfo.getBookId())) {
                        bookIdList.add(voiceDesInfo.getBookId());
                        bookIdSB.append(voiceDesInfo.getBookId());
                    }

                } else {
                    chapterIdSB.append(",").append(voiceDesInfo.getChapterId());
                    if (!bookIdList.contains(voiceDesInfo.getBookId())) {
                        bookIdList.add(voiceDesInfo.getBookId());
                        bookIdSB.append(",").append(voiceDesInfo.getBookId());
                    }
                }
            }

        }
        EventReporter.reportCollect(60, bookIdSB.toString(), chapterIdSB.toString(), "0");
    }

    /**
     * Body of the redraw loop: each call redraws every row and queues the next message one second
     * later.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
        refreshHandler.sendEmptyMessageDelayed(1, refreshDelay);
    }

    /**
     * Rebuilds the shared list from the manager's current map, so removed downloads drop out and
     * new ones appear, then passes it to the adapter.
     */
    private void reloadDownloads() {
        downloadList.clear();
        Map<String, DownloadInfo> map = DownloadManager.getInstance(getActivity()).getAllDownloads();
        Set<String> keySet = map.keySet();
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            downloadList.add(map.get(key));
        }
        adapter.replaceData(downloadList, true);
    }

    /**
     * Restarts each paused or failed download by url and target url; downloads in any other state
     * are left as they are.
     */
    private void resumeFailedDownloads() {
        Iterator iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
            if (downloadInfo.getDownloadState() == DownloadManager.STATE_PAUSED
                    || downloadInfo.getDownloadState() == DownloadManager.STATE_FAILED) {
                DownloadManager.getInstance(getActivity()).startDownload(downloadInfo.getUrl(), downloadInfo.getTargetUrl());
            }
        }
    }

    /**
     * Shows the pause-all label when at least one download is running or waiting and the start-all
     * label otherwise, then refreshes the empty state in the same pass.
     */
    private void updateControllerButton() {
        if (!hasActiveDownloads()) {
            showStartAll();
        } else {
            showPauseAll();
        }
        updateEmptyState();
    }

    private void showStartAll() {
        tvController.setText("全部开始");
        ivController.setImageResource(R.drawable.ic_download_start);
    }

    private void showPauseAll() {
        tvController.setText("全部暂停");
        ivController.setImageResource(R.drawable.ic_download_pause);
    }

    /**
     * An empty list shows the no-data placeholder instead of the list.
     */
    private void updateEmptyState() {
        if (downloadList.size() == 0) {
            loadingLayout.showEmpty(R.drawable.common_state_no_data, "还没下载过哦~");
        } else {
            loadingLayout.showContent();
        }
    }

    /**
     * Because isAllChecked is true for an empty list, an empty list shows the selected icon.
     */
    private void updateChoiceIcon() {
        if (isAllChecked()) {
            ivChoice.setImageResource(R.drawable.ic_chapter_pre);
        } else {
            ivChoice.setImageResource(R.drawable.ic_chapter_nor);
        }
    }

    /**
     * Fills the checked-item count into the txt_delete_with_count format; e.g. with three checked
     * items the number 3 is inserted.
     */
    private void updateDeleteCount() {
        tvDownloadWithCount.setText(String.format(getString(R.string.txt_delete_with_count), countChecked()));
    }

    /**
     * Returns as soon as one running or waiting download is found; an empty list gives false.
     */
    private boolean hasActiveDownloads() {
        Iterator iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
            if (downloadInfo.getDownloadState() == DownloadManager.STATE_RUNNING
                    || downloadInfo.getDownloadState() == DownloadManager.STATE_WAIT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the controller label, not the download states: true when it currently shows pause-all,
     * meaning the next press pauses everything.
     */
    private boolean isAllPaused() {
        return tvController.getText().toString().equals("全部暂停");
    }

    /**
     * Each call flips edit mode, swapping the choice bar for the controller bar and telling the
     * adapter whether rows are selectable.
     */
    private void toggleEditMode() {
        if (editMode) {
            editMode = false;
            tvDownloadManager.setText("管理");
            llChoiceController.setVisibility(View.GONE);
            llController.setVisibility(View.VISIBLE);
            vDownloadLine.setVisibility(View.GONE);
            tvDownloadWithCount.setVisibility(View.GONE);
            adapter.setSelectable(editMode);
        } else {
            editMode = true;
            tvDownloadManager.setText("取消");
            llChoiceController.setVisibility(View.VISIBLE);
            llController.setVisibility(View.GONE);
            vDownloadLine.setVisibility(View.VISIBLE);
            tvDownloadWithCount.setVisibility(View.VISIBLE);
            adapter.setSelectable(editMode);
        }
        // Leaving edit mode clears every check flag, so the next entry starts with nothing
        // selected and a count of 0.
        if (!editMode) {
            Iterator iterator = downloadList.iterator();
            while (iterator.hasNext()) {
                DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
                ((VoiceDesInfo) downloadInfo.getDownloadDes()).setIsChecked(0);
            }
        }
        updateDeleteCount();
        updateChoiceIcon();
        // Reports event 58 with "1" on entering edit mode and "0" on leaving it.
        EventReporter.reportCollect(58, "", "", editMode ? "1" : "0");
    }

    /**
     * Only a flag value of exactly 1 is counted.
     */
    private int countChecked() {
        int count = 0;
        Iterator iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
            count = ((VoiceDesInfo) downloadInfo.getDownloadDes()).getIsChecked() == 1 ? count + 1 : count;
        }
        return count;
    }

    /**
     * Sets every unchecked flag to 1 and redraws; callers update the icon and count themselves.
     */
    private void selectAll() {
        Iterator iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
            VoiceDesInfo voiceDesInfo = (VoiceDesInfo) downloadInfo.getDownloadDes();
            if (voiceDesInfo.getIsChecked() == 0) {
                voiceDesInfo.setIsChecked(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets every checked flag to 0 and redraws; callers update the icon and count themselves.
     */
    private void deselectAll() {
        Iterator iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
            VoiceDesInfo voiceDesInfo = (VoiceDesInfo) downloadInfo.getDownloadDes();
            if (voiceDesInfo.getIsChecked() == 1) {
                voiceDesInfo.setIsChecked(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Any flag equal to 0 makes this false; an empty list has no such item and gives true.
     */
    private boolean isAllChecked() {
        Iterator iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
            if (((VoiceDesInfo) downloadInfo.getDownloadDes()).getIsChecked() == 0) return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @Bind fields to the view BaseFragment inflated; they are unbound again in
        // onDestroyView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Removing all queued messages ends the redraw loop, and nulling the handler stops it from
        // being reused once the views are gone.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        // Unregistering stops onStatus from rebuilding the list after the views are unbound.
        ProgressEventDispatcher.getInstance().remove(this);
    }


    @OnClick({R.id.iv_download_choice, R.id.ll_download_controller, R.id.tv_download_manager, R.id.tv_download_with_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_download_choice:
                // The choice icon toggles between all and none: if every item is checked all are
                // cleared, otherwise all are checked; e.g. 2 of 3 checked becomes 3 of 3.
                if (isAllChecked()) {
                    deselectAll();
                } else {
                    selectAll();
                }
                updateChoiceIcon();
                updateDeleteCount();
                break;
            case R.id.ll_download_controller:

                String networkType = NetworkUtils.getNetworkType();
                // Without a usable network nothing is started or paused and the label stays as it
                // is.
                if (networkType.equals("none") || networkType.equals("unknown")) {
                    ToastUtils.showShortResource(R.string.txt_no_network);
                    return;
                }
                // With the start-all label showing, 2G, 3G and 4G ask for confirmation through
                // wifiDialog, while any other network type resumes at once.
                if (!isAllPaused()) {
                    if (networkType.equals("2G") || networkType.equals("3G") || networkType.equals("4G")) {
                        wifiDialog.showIfAlive(getActivity());
                    } else {
                        // The label switches first, and the report is built from the states as
                        // they are before any restart is requested.
                        showPauseAll();
                        reportResumableDownloads();
                        resumeFailedDownloads();
                    }
                } else {
                    // The pending report is built before pauseAll, while the downloads still read
                    // as running or waiting.
                    showStartAll();
                    reportPendingDownloads();
                    DownloadManager.getInstance(getActivity()).pauseAll();
                }
                break;
            case R.id.tv_download_manager:
                toggleEditMode();
                break;
            case R.id.tv_download_with_count:
                // Deleting needs at least one checked item; otherwise a toast is shown and the
                // dialog stays closed.
                if (countChecked() == 0) {
                    ToastUtils.showShort("请选择删除文件");
                    return;
                }
                deleteDialog.showIfAlive(getActivity());
                break;
        }

    }


    @Override
    public void onItemClick(Object holder, View itemView, int index) {

        // index points into downloadList, the same list the adapter displays.
        final DownloadInfo downloadInfo = downloadList.get(index);
        VoiceDesInfo voiceDesInfo = (VoiceDesInfo) downloadInfo.getDownloadDes();
        // A tap toggles one download: running or waiting is paused and reported as event 61 with
        // "0", any other state is started and reported with "1".
        if (downloadInfo.getDownloadState() == DownloadManager.STATE_RUNNING
                || downloadInfo.getDownloadState() == DownloadManager.STATE_WAIT) {
            DownloadManager.getInstance(getActivity()).pauseDownload(downloadInfo.getUrl());
            EventReporter.reportCollect(61, voiceDesInfo.getBookId(), voiceDesInfo.getChapterId(), "0");
        } else {
            // start single download
            EventReporter.reportCollect(61, voiceDesInfo.getBookId(), voiceDesInfo.getChapterId(), "1");
            DownloadManager.getInstance(getActivity()).startDownload(downloadInfo.getUrl(), downloadInfo.getTargetUrl());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * No per-progress work is done; progress reaches the screen through the one-second redraw.
     */
    @Override
    public void onProgress(String downloadUrl, long current, long max) {
    }

    @Override
    public void onStatus(String downloadUrl, int status) {
        // Only done and failed trigger a rebuild of the list, delete count and empty state; other
        // statuses are ignored.
        switch (status) {
            case DownloadManager.STATE_DONE:
            case DownloadManager.STATE_FAILED:
                reloadDownloads();
                updateDeleteCount();
                updateEmptyState();
                break;
        }
    }

    @Override
    public void onSelected(VoiceDesInfo voiceDesInfo) {
        // Called by the adapter when a row is ticked; after setting the flag, the icon and count
        // are recomputed over all items.
        voiceDesInfo.setIsChecked(1);
        adapter.notifyDataSetChanged();
        updateChoiceIcon();
        updateDeleteCount();
    }

    @Override
    public void onDeselected(VoiceDesInfo voiceDesInfo) {
        // Called by the adapter when a row is unticked; clearing one flag always turns the choice
        // icon back to unselected.
        voiceDesInfo.setIsChecked(0);
        adapter.notifyDataSetChanged();
        updateChoiceIcon();
        updateDeleteCount();
    }
}
