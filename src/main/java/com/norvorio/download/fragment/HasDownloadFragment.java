/*
 * Shows the entries held in the download manager's map as a checkable list, lets the user select
 * and delete them in an edit mode, and hands a tapped entry to the host activity's
 * onDownloadRequest, gated by its pay state and the VIP flag. downloadInfos is the shared state:
 * it is rebuilt from the manager's map on load, after a confirmed delete and on download status 4
 * or 5. The adapter, the count labels, the select-all icon and the empty view all read from that
 * list. Selection lives on each entry's VoiceDesInfo isChecked flag, which the adapter callbacks
 * and the select-all button write before refreshing the icon and counts. The presenter answers
 * asynchronously through onVipFlagLoaded and onChapterStatusLoaded.
 */
package com.norvorio.download.fragment;

import android.app.Activity;
import android.os.Bundle;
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
import com.ixneren.mine.entity.VipFlagInfo;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.event.ProgressEventDispatcher;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.voice.EventReporter;
import com.norvorio.batchdownload.entity.VoiceDesInfo;
import com.norvorio.download.activity.DownloadActivity;
import com.norvorio.download.adapter.ChoiceListener;
import com.norvorio.download.adapter.DownloadChoiceAdapter;
import com.norvorio.download.contract.DownloadContract;
import com.norvorio.download.presenter.DownloadPresenterImpl;
import com.norvorio.downloadmanager.DownloadInfo;
import com.norvorio.downloadmanager.DownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HasDownloadFragment extends BaseFragment implements
                                                      CommonAdapter.OnItemClickListener,
                                                         ProgressEventDispatcher.ProgressListener,
                                                                                ChoiceListener,
                                                                                DownloadContract.View2{
    @Bind(R.id.iv_has_download_choice)
    ImageView ivChoice;
    @Bind(R.id.ll_has_download_choice_controller)
    LinearLayout llChoiceController;
    @Bind(R.id.tv_has_download_count)
    TextView tvHasDownloadCount;
    @Bind(R.id.tv_has_download_manager)
    TextView tvManager;
    @Bind(R.id.rv_has_download)
    RecyclerView rvHasDownload;
    @Bind(R.id.v_has_download_line)
    View vHasDownloadLine;
    @Bind(R.id.tv_has_download_with_count)
    TextView tvHasDownloadWithCount;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;

    /**
     * A single list instance is shared with the adapter. reloadDownloads clears and refills it in
     * place rather than replacing it, and every count and check reads it.
     */
    private List<DownloadInfo> downloadInfos;
    private DownloadChoiceAdapter adapter;


    /**
     * 是否是编辑模式
     */
    private boolean editMode = false;


    /**
     * VIP flag from the presenter. It stays 0 until onVipFlagLoaded runs, so taps made before then
     * take the non-VIP branches in onItemClick; only the value 1 counts as VIP.
     */
    private int vipFlag = 0;
    private ConfirmDialog2 confirmDialog;
    /**
     * Set in onAttach; onItemClick and onChapterStatusLoaded pass download requests to it.
     */
    private DownloadActivity activity;

    @Override
    protected BasePresenter onCreatePresenter() {
        return newPresenter();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast requires the host to be a DownloadActivity; any other host throws
        // ClassCastException here.
        this.activity = (DownloadActivity) context;
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_has_download_layout;
    }

    @Override
    protected void initData() {

        initList();
        initDeleteDialog();
        loadData();
        EventReporter.reportCollect(57, "", "", "");


    }

    private void initList() {

        downloadInfos = new ArrayList<>();
        // Copies the manager's current entries, so the list order follows the map's key iteration
        // order.
        Map<String, DownloadInfo> downloadMap = DownloadManager.getInstance(getActivity()).getDownloadMap();
        for (String url : downloadMap.keySet()) {
            downloadInfos.add(downloadMap.get(url));
        }

        adapter = new DownloadChoiceAdapter(getActivity(), downloadInfos);
        adapter.setOnItemClickListener(this);
        adapter.setListener(this);
        rvHasDownload.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvHasDownload.setAdapter(adapter);
        updateCountText();
        // Registers for status callbacks; the matching remove is in onDestroyView.
        ProgressEventDispatcher.getInstance().add(this);
        updateEmptyState();

    }

    private void updateCountText() {

        // Shows the total number of entries through the format string's placeholder, for example 3
        // for three downloads.
        tvHasDownloadCount.setText(String.format(getString(R.string.txt_has_download_count), downloadInfos.size()));

    }

    private void initDeleteDialog() {
        // One dialog instance is built up front and reused. Both of its callbacks walk
        // downloadInfos and delete every entry whose isChecked is 1.
        confirmDialog = ConfirmDialog2.newInstance("真的要删除吗？");
        confirmDialog.setConfirmText("删除");
        confirmDialog.setCellListener(new ConfirmDialog2.OnCellClickListener() {
            @Override
            public void onCellClick() {
                // Builds comma-separated id lists for the report: chapter ids for every checked
                // entry, and book ids without repeats, tracked through bookTemps. With checked
                // chapters c1 and c2 of book b1 and c3 of book b2, chapterIds becomes c1,c2,c3 and
                // bookIds becomes b1,b2.
                StringBuffer chapterIds = new StringBuffer();
                StringBuffer bookIds = new StringBuffer();
                List<String> bookTemps = new ArrayList<>();
                boolean first = true;
                for (DownloadInfo downloadInfo : downloadInfos) {
                    VoiceDesInfo voiceDesInfo = (VoiceDesInfo) downloadInfo.getDownloadDes();
                    if (voiceDesInfo.getIsChecked() == 1) {
                        if (first) {
                            chapterIds.append(voiceDesInfo.getChapterId());
                            if (!bookTemps.contains(voiceDesInfo.getBookId())) {
                                bookTemps.add(voiceDesInfo.getBookId());
                                bookIds.append(voiceDesInfo.getBookId());
                            }
                            first = false;
                        } else {
                            chapterIds.append(",").append(voiceDesInfo.getChapterId());
                            if (!bookTemps.contains(voiceDesInfo.getBookId())) {
                                bookTemps.add(voiceDesInfo.getBookId());
                                bookIds.append(",").append(voiceDesInfo.getBookId());
                            }
                        }
                        // Deletes the entry from the manager by its url and target url;
                        // downloadInfos itself is not changed inside this loop.
                        DownloadManager.getInstance(getActivity()).delete(downloadInfo.getUrl(), downloadInfo.getTargetUrl());
                    }

                }
                // This path reports 0 where the confirm path reports 1, and it makes no list or
                // label refresh of its own.
                EventReporter.reportCollect(59, bookIds.toString(), chapterIds.toString(), "0");

            }
        });
        confirmDialog.setConfirmListener(new ConfirmDialog2.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                // Same id collection and deletion as the cell callback above.
                StringBuffer chapterIds = new StringBuffer();
                StringBuffer bookIds = new StringBuffer();
                List<String> bookTemps = new ArrayList<>();
                boolean first = true;
                for (DownloadInfo downloadInfo : downloadInfos) {
                    VoiceDesInfo voiceDesInfo = (VoiceDesInfo) downloadInfo.getDownloadDes();
                    if (voiceDesInfo.getIsChecked() == 1) {
                        if (first) {
                            chapterIds.append(voiceDesInfo.getChapterId());
                            if (!bookTemps.contains(voiceDesInfo.getBookId())) {
                                bookTemps.add(voiceDesInfo.getBookId());
                                bookIds.append(voiceDesInfo.getBookId());
                            }
                            first = false;
                        } else {
                            chapterIds.append(",").append(voiceDesInfo.getChapterId());
                            if (!bookTemps.contains(voiceDesInfo.getBookId())) {
                                bookTemps.add(voiceDesInfo.getBookId());
                                bookIds.append(",").append(voiceDesInfo.getBookId());
                            }
                        }
                        DownloadManager.getInstance(getActivity()).delete(downloadInfo.getUrl(), downloadInfo.getTargetUrl());
                    }

                }
                EventReporter.reportCollect(59, bookIds.toString(), chapterIds.toString(), "1");
                // After deleting, the list is rebuilt from the manager's map so that removed
                // entries drop out. The total, the icon and the empty view are then refreshed from
                // the rebuilt list.
                reloadDownloads();
                updateCountText();
                updateChoiceIcon();
                updateEmptyState();

            }
        });

    }

    private void loadData() {
        ((DownloadPresenterImpl) mPresenter).loadVipFlag();
    }

    private void reloadDownloads() {
        downloadInfos.clear();
        Map<String, DownloadInfo> downloadMap = DownloadManager.getInstance(getActivity()).getDownloadMap();
        for (String url : downloadMap.keySet()) {
            downloadInfos.add(downloadMap.get(url));
        }
        // Switches to content only when entries exist. The empty case is left to updateEmptyState,
        // which every caller runs after this method.
        if (downloadInfos.size() > 0) {
            loadingLayout.showContent();
        }
        // Passes the refilled list to the adapter so the rows match downloadInfos again.
        adapter.replaceData(downloadInfos, true);
    }

    private void updateEmptyState() {
        if (downloadInfos.size() == 0) {
            loadingLayout.showEmpty(R.drawable.common_state_no_data, "还没下载过哦~");
        } else {
            loadingLayout.showContent();
        }
    }

    /**
     * Flips between the browse and edit layouts. Edit mode hides the total count, shows the
     * select-all controller, the divider and the delete button, and makes rows selectable in the
     * adapter.
     */
    private void toggleEditMode() {
        if (editMode) {
            editMode = false;
            tvManager.setText("管理");
            llChoiceController.setVisibility(View.GONE);
            tvHasDownloadCount.setVisibility(View.VISIBLE);
            vHasDownloadLine.setVisibility(View.GONE);
            tvHasDownloadWithCount.setVisibility(View.GONE);
            adapter.setSelectable(editMode);
        } else {
            editMode = true;
            tvManager.setText("取消");
            llChoiceController.setVisibility(View.VISIBLE);
            tvHasDownloadCount.setVisibility(View.GONE);
            vHasDownloadLine.setVisibility(View.VISIBLE);
            tvHasDownloadWithCount.setVisibility(View.VISIBLE);
            adapter.setSelectable(editMode);
        }

        // Leaving edit mode clears every check, so the next edit session starts with nothing
        // selected and the delete label reads 0.
        if (!editMode) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                VoiceDesInfo downloadDes = (VoiceDesInfo) downloadInfo.getDownloadDes();
                downloadDes.setIsChecked(0);
            }
        }
        updateCheckedCountText();
        updateChoiceIcon();
        // Reports 1 on entering edit mode and 0 on leaving it.
        EventReporter.reportCollect(58, "", "", editMode ? "1" : "0");
    }

    /**
     * Counts the entries whose isChecked is exactly 1; an empty list gives 0.
     */
    private int getCheckedCount() {
        int count = 0;
        for (DownloadInfo downloadInfo : downloadInfos) {
            VoiceDesInfo downloadDes = (VoiceDesInfo) downloadInfo.getDownloadDes();
            if (downloadDes.getIsChecked() == 1) {
                count++;
            }
        }
        return count;
    }


    private void updateChoiceIcon() {
        // With no entries, isAllChecked returns true, so an empty list shows the selected icon.
        if (isAllChecked()) {

            ivChoice.setImageResource(R.drawable.ic_chapter_pre);
        } else {
            ivChoice.setImageResource(R.drawable.ic_chapter_nor);

        }
    }

    private void updateCheckedCountText() {
        tvHasDownloadWithCount.setText(String.format(getString(R.string.txt_delete_with_count), getCheckedCount()));
    }

    private void selectAll() {
        for (DownloadInfo downloadInfo : downloadInfos) {
            VoiceDesInfo downloadDes = (VoiceDesInfo) downloadInfo.getDownloadDes();
            if (downloadDes.getIsChecked() == 0) {
                downloadDes.setIsChecked(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void deselectAll() {
        for (DownloadInfo downloadInfo : downloadInfos) {
            VoiceDesInfo downloadDes = (VoiceDesInfo) downloadInfo.getDownloadDes();
            if (downloadDes.getIsChecked() == 1) {
                downloadDes.setIsChecked(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns false at the first entry whose isChecked is 0. Otherwise it returns true, which
     * includes the empty list.
     */
    private boolean isAllChecked() {
        for (DownloadInfo downloadInfo : downloadInfos) {
            VoiceDesInfo downloadDes = (VoiceDesInfo) downloadInfo.getDownloadDes();
            if (downloadDes.getIsChecked() == 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * Called from onCreatePresenter. The casts of mPresenter to DownloadPresenterImpl elsewhere in
     * this class depend on this returning that type.
     */
    protected DownloadPresenterImpl newPresenter() {
        return new DownloadPresenterImpl(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the views and stops status callbacks, so the dispatcher no longer calls into
        // this fragment once its views are gone.
        ButterKnife.unbind(this);
        ProgressEventDispatcher.getInstance().remove(this);
    }


    @OnClick({R.id.iv_has_download_choice, R.id.tv_has_download_manager, R.id.tv_has_download_with_count})
    public void onViewClicked(View view) {
        // The select-all icon toggles between all and none based on the current state. For
        // example, with 2 of 3 entries checked a tap checks all 3, and a second tap clears all 3.
        switch (view.getId()) {
            case R.id.iv_has_download_choice:
                if (isAllChecked()) {
                    deselectAll();
                } else {
                    selectAll();
                }
                updateChoiceIcon();
                updateCheckedCountText();
                break;
            case R.id.tv_has_download_manager:
                toggleEditMode();
                break;
            case R.id.tv_has_download_with_count:
                // Deleting needs at least one checked entry; otherwise a toast asks for a
                // selection and no dialog opens.
                if (getCheckedCount() == 0) {
                    ToastUtils.showShort("请选择删除文件");
                } else {
                    confirmDialog.showIfAlive(getActivity());
                }
                break;
        }
    }

    @Override
    public void onItemClick(Object o, View view, int position) {
        // position indexes downloadInfos directly, so it matches only while the adapter shows rows
        // in this list's order.
        DownloadInfo downloadInfo = downloadInfos.get(position);
        VoiceDesInfo voiceDesInfo = (VoiceDesInfo) downloadInfo.getDownloadDes();


        // Pay state 3 goes through only for VIP. Pay state 4 goes through for VIP or after the
        // presenter's chapter status check. Any other state goes straight to the activity.
        if (voiceDesInfo.getPayState() == 3) {
            if (vipFlag == 1) {
                activity.onDownloadRequest(voiceDesInfo, voiceDesInfo.getPosition());
            } else {
                ToastUtils.showShort("VIP已过期，开通VIP可以继续收听哦~");
            }
        } else if (voiceDesInfo.getPayState() == 4) {
            // A non-VIP tap on pay state 4 asks the presenter for the chapter status; the answer
            // arrives in onChapterStatusLoaded with the same VoiceDesInfo.
            if (vipFlag == 1) {
                activity.onDownloadRequest(voiceDesInfo, voiceDesInfo.getPosition());
            } else {
                ((DownloadPresenterImpl) mPresenter).loadChapterStatus(voiceDesInfo.getBookId(), voiceDesInfo.getChapterId(), voiceDesInfo);
            }
        } else {
            activity.onDownloadRequest(voiceDesInfo, voiceDesInfo.getPosition());
        }
    }

    @Override
    public void onProgress(String url, long progress, long total) {//ignore
    }

    @Override
    public void onStatus(String url, int status) {
        // Only status 4 or 5 reloads the list and refreshes the labels and icon; the empty view is
        // refreshed for every status.
        switch (status) {
            case 4:
            case 5:
                reloadDownloads();
                updateCheckedCountText();
                updateCountText();
                updateChoiceIcon();
                break;
            default:
                break;
        }

        updateEmptyState();
    }

    @Override
    public void onSelected(VoiceDesInfo voiceDesInfo) {
        // The selection is stored on the entry itself, so it stays across the adapter refresh and
        // feeds getCheckedCount and isAllChecked.
        voiceDesInfo.setIsChecked(1);
        adapter.notifyDataSetChanged();
        //判断是否全部选择
        updateChoiceIcon();
        updateCheckedCountText();
    }

    @Override
    public void onDeselected(VoiceDesInfo voiceDesInfo) {
        // Mirrors onSelected: the flag is cleared, then the icon and the delete count are
        // refreshed.
        voiceDesInfo.setIsChecked(0);
        adapter.notifyDataSetChanged();
        updateChoiceIcon();
        updateCheckedCountText();
    }


    @Override
    public void onVipFlagLoaded(VipFlagInfo vipFlagInfo) {
        // Stores the flag that onItemClick checks against 1.
        vipFlag = vipFlagInfo.getVipFlag();
    }

    @Override
    public void onChapterStatusLoaded(int status, VoiceDesInfo voiceDesInfo) {
        // Status 4 lets the download request through; any other status shows a toast and stops.
        if (status == 4) {
            activity.onDownloadRequest(voiceDesInfo, voiceDesInfo.getPosition());
        } else {
            ToastUtils.showShort("限时免费已经结束，购买或开通VIP后可以继续收听哦~");
        }
    }
}
