/*
 * Screen that lists every download from DownloadingManager in an expandable list whose groups stay
 * expanded. A LoadDownloadsTask on TaskExecutor splits the tasks into unfinished and finished
 * lists off the main thread and passes them to DownloadExpandableAdapter, with the loading dialog
 * shown meanwhile. Live changes from the manager reach the adapter only after that first load.
 * While the list scrolls they are held back until it goes idle. A click pauses, queues or resumes
 * a task depending on its state and the network, and a long click asks before deleting.
 */
package com.cysanor.common.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.cysanor.common.CommonResources;
import com.cysanor.common.adapter.DownloadExpandableAdapter;
import com.cysanor.common.dialog.ConfirmDialog;
import com.cysanor.common.dialog.DownloadConfirmDialog;
import com.cysanor.common.download.DownloadChangeListener;
import com.cysanor.common.download.DownloadingEntity;
import com.cysanor.common.download.DownloadingManager;
import com.cysanor.common.task.TaskExecutor;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerActivity extends AnalyticsSupportedActivity implements AbsListView.OnScrollListener, DownloadChangeListener {
    private ExpandableListView listView;
    private DownloadExpandableAdapter adapter;
    /**
     * Cancelled in onStop; onStart starts a fresh one only if the data has not loaded yet.
     */
    private LoadDownloadsTask loadTask;
    /**
     * True while the list is being dragged or flung; set from onScrollStateChanged.
     */
    private boolean scrolling = false;
    /**
     * Set once the first result reaches the adapter; until then onDownloadChanged ignores every
     * change.
     */
    private boolean dataLoaded = false;
    private DownloadingManager downloadManager;
    /**
     * Latest change that arrived during a scroll. Only one is held, so a newer change replaces an
     * older one.
     */
    private DownloadingEntity pendingItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonResources.LayoutIds.common_act_download_manager_layout);
        setTitle(CommonResources.StringRes.txt_download_manager);

        this.downloadManager = DownloadingManager.getInstance();

        listView = (ExpandableListView) findViewById(CommonResources.IdRes.act_download_listview);
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setOnScrollListener(this);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the group click keeps every group expanded.
                return true;// 默认展开组不能收起
            }
        });
        adapter = new DownloadExpandableAdapter(this, itemListener, listView);
        listView.setAdapter(adapter);

        loadTask = new LoadDownloadsTask();
        // The manager listener is added only after this; onDownloadChanged ignores events until
        // dataLoaded is set anyway.
        TaskExecutor.getInstance().execute(loadTask, new Void[]{null});

        downloadManager.addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first onStart the task is still running, not cancelled, so nothing restarts.
        // After a stop that cancelled an unfinished load, a new task starts; once dataLoaded is
        // true there is no reload.
        if (!dataLoaded && loadTask != null && loadTask.isCancelled()) {
            loadTask = new LoadDownloadsTask();
            TaskExecutor.getInstance().execute(loadTask, new Void[]{null});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener ends change callbacks before the adapter is released.
        downloadManager.removeListener(this);
        adapter.release();
    }

    class LoadDownloadsTask extends AsyncTask<Void, Void, Pair<List<DownloadingEntity>, List<DownloadingEntity>>> {

        @Override
        protected Pair<List<DownloadingEntity>, List<DownloadingEntity>> doInBackground(Void... params) {
            List<DownloadingEntity> list = downloadManager.getAllTasks();
            List<DownloadingEntity> downloading = new ArrayList<DownloadingEntity>();
            List<DownloadingEntity> finished = new ArrayList<DownloadingEntity>();
            if (list != null) {
                for (DownloadingEntity e : list) {
                    if (e.isFinished()) {
                        finished.add(e);
                    } else {
                        downloading.add(e);
                    }
                }
                list.clear();
            }
            return Pair.create(downloading, finished);
        }

        @Override
        protected void onPostExecute(Pair<List<DownloadingEntity>, List<DownloadingEntity>> result) {
            showDownloads(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground.
            showLoading();
        }

        protected void showDownloads(Pair<List<DownloadingEntity>, List<DownloadingEntity>> result) {
            // A cancelled task leaves the loading dialog and the adapter untouched.
            if (!isCancelled()) {
                dismissLoading();
                adapter.updateLists(result.first, result.second);
                dataLoaded = true;
                // Groups are expanded after every adapter update, so newly created groups open
                // too.
                for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
                    listView.expandGroup(i);
                }
            }
        }
    }

    @Override
    public void onDownloadChanged(DownloadingEntity entity) {
        // With no scroll in progress, the change goes straight to the adapter and any held change
        // is cleared. During a scroll it is stored and applied when the list goes idle.
        if (dataLoaded) {
            if (!scrolling) {
                adapter.updateDownload(entity);
                this.pendingItem = null;
                for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
                    listView.expandGroup(i);
                }
            } else {
                this.pendingItem = entity;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle counts as scrolling. On idle the held change, if any, is
        // applied and the groups are expanded again.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrolling = false;
            if (pendingItem != null) {
                adapter.updateDownload(pendingItem);
                pendingItem = null;
                for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
                    listView.expandGroup(i);
                }
            }
        } else {
            scrolling = true;
        }
    }

    private DownloadExpandableAdapter.DownloadActionListener itemListener = new DownloadExpandableAdapter.DownloadActionListener() {
        @Override
        public void onDownloadClick(final DownloadingEntity entity) {
            if (entity != null) {
                if (entity.isDownloading()) {
                    downloadManager.pauseTask(entity.getId());
                } else {
                    if (NetworkUtils.isNetworkAvailable(DownloadManagerActivity.this)) {
                        if (entity.isStopped() || entity.isNone() || entity.isFailed()) {
                            // The size text is null when getSize() is zero or negative; otherwise
                            // it is NetworkUtils.formatFileSize of the size.
                            DownloadConfirmDialog.create(new DownloadConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The state is checked again when the user confirms: waiting,
                                    // stopped, none or failed resumes the task, and paused queues
                                    // it.
                                    if (entity.isWaiting() || entity.isStopped() || entity.isNone() || entity.isFailed()) {
                                        downloadManager.resumeTask(entity.getId());
                                    } else if (entity.isPaused()) {
                                        downloadManager.queueTask(entity.getId());
                                    }
                                }
                            }, entity.getSize() <= 0 ? null : NetworkUtils.formatFileSize(entity.getSize()))
                                    .showIfAlive(DownloadManagerActivity.this);
                        } else if (entity.isPaused()) {
                            downloadManager.queueTask(entity.getId());
                        } else if (entity.isWaiting()) {
                            downloadManager.pauseTask(entity.getId());
                        } else {
                            ToastUtils.showShort(getString(CommonResources.StringRes.txt_no_network_for_download));
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadLongClick(DownloadingEntity entity) {
            if (entity != null) {
                // The id is read before the dialog opens. Only the right-hand button deletes; the
                // cancel button leaves the task alone.
                final int id = entity.getId();
                ConfirmDialog.create(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClicked(ConfirmDialog.ConfirmDialogClickedBtn btn) {
                        if (btn == ConfirmDialog.ConfirmDialogClickedBtn.RIGHT) {
                            downloadManager.deleteTask(id);
                        }
                    }
                }, null, getString(CommonResources.StringRes.cancel), getString(CommonResources.StringRes.confirm),
                        getString(CommonResources.StringRes.cmmn_download_delete), ConfirmDialog.HopeBtn.RIGHT)
                        .showIfAlive(DownloadManagerActivity.this);
            }
        }
    };
}
