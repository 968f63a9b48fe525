/*
 * Shows a book's chapter list in a paged recycler, asking the chapter-list presenter for pages and
 * drawing the results it sends back through the view callbacks. The hosting detail activity calls
 * loadDirectory to store the book fields and request the first page. showChapterPage replaces the
 * list, and showNextChapterPage appends pages fetched by load-more, footer retries, getChapterInfo
 * or auto-location. With autoScroll on, each arriving page is searched for the playing chapter id,
 * paging on until it is found and then scrolling to it. The download button opens batch download
 * after network, storage-permission and VIP checks.
 */
package com.norvorio.voicedetail.fragment;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.PermissionUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.voice.EventReporter;
import com.norvorio.batchdownload.activity.VoiceBatchDownloadActivity;
import com.norvorio.voicedetail.activity.VoiceDetailActivity;
import com.norvorio.voicedetail.adapter.VoiceDirAdapter;
import com.norvorio.voicedetail.contract.ChapterListContract;
import com.norvorio.voicedetail.entity.ChapterInfo;
import com.norvorio.voicedetail.entity.ChapterPageInfo;
import com.norvorio.voicedetail.presenter.ChapterListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书详情界面 - 目录界面
 */
public class VoiceDirFragment extends BaseFragment implements BaseEasyAdapter.OnFooterClickListener, EasyRecyclerView.RecyclerRefreshListener, ChapterListContract.ChapterListView {
    @Bind(R.id.rv_voice_detail_dir)
    EasyRecyclerView rvDir; //章节列表
    @Bind(R.id.tv_voice_detail_dir_count)
    TextView tvCount; //已下载章节数
    @Bind(R.id.tv_voice_detail_dir_download)
    TextView tvDownload; //下载按钮
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;

    /**
     * Never changed, so first-page and retry requests always ask for page 1; later pages take
     * their number from rvDir's page index instead.
     */
    private int pageNo = 1; //章节页码
    private int pageSize = 20; //每页章节数
    private int totalCount;// 总章节数
    private int freeCount;// 免费章节数
    private int lastIndex;// 已听至的章节
    /**
     * One-based count of chapters scanned across all pages up to and including the playing
     * chapter, so the list index to scroll to is chapterPosition - 1.
     */
    private int chapterPosition = 0; //定位到的当前播放章节位置
    private int selectedChapterId; //正在播放的章节id
    private int payType;
    private int sourceType; //是否为vip小说
    private int vipStatus;
    private int downloadType;
    private String bookId, bookName, bookCover;
    /**
     * Once true, later pages no longer add to chapterPosition.
     */
    private boolean selectedFound = false; //是否定位到当前播放章节
    private boolean scrolledToSelected = false; //是否已自动滚动到当前播放章节
    /**
     * Allows the extra page loaded before scrolling to happen only once.
     */
    private boolean firstAutoLoad = true; //是否为首次自动加载
    private boolean showCheckbox = false; //是否显示checkbox
    private boolean autoScroll = false; //是否自动定位当前播放章节

    private VoiceDetailActivity detailActivity;
    private List<ChapterInfo> chapters;
    private VoiceDirAdapter chapterAdapter;

    @Override
    protected BasePresenter onCreatePresenter() {
        return newPresenter();
    }

    protected ChapterListPresenterImpl newPresenter() {
        return new ChapterListPresenterImpl(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a VoiceDetailActivity or this cast throws; taps and downloads hand work
        // to it.
        detailActivity = (VoiceDetailActivity) activity;
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_voice_dir_layout;
    }

    @Override
    protected void initData() {
        initRecycler();
    }

    private void initRecycler() {
        chapters = new ArrayList<>();
        chapterAdapter = new VoiceDirAdapter(getActivity(), chapters);
        // Applies any playing chapter and checkbox setting given through setAdapterConfig before
        // the adapter existed.
        chapterAdapter.updatePlayState(showCheckbox, selectedChapterId);
        rvDir.setAdapter(chapterAdapter);
        rvDir.setEnabled(false);
        rvDir.getmRv_recycler().setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDir.setOnRecyclerRefreshListener(this);
        chapterAdapter.setOnItemClickListener(this);

        // Retrying from the error or empty state reloads page 1 with the stored bookId.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                ((ChapterListPresenterImpl) mPresenter).loadChapterPage(bookId, pageNo, pageSize);
            }
        });

        // The loading state stays until showChapterPage or showError replaces it.
        loadingLayout.showLoading();
    }

    /**
     * 加载章节目录
     */
    public void loadDirectory(String bookId, String bookName, String bookCover, int totalCount, int freeCount, int lastIndex, int sourceType, int payType, boolean autoScroll) {
        // These fields feed every later page request, the auto-location and the batch download
        // intent.
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookCover = bookCover;
        this.totalCount = totalCount;
        this.freeCount = freeCount;
        this.lastIndex = lastIndex;
        this.sourceType = sourceType;
        this.payType = payType;
        this.autoScroll = autoScroll;

        ((ChapterListPresenterImpl) mPresenter).loadChapterPage(bookId, pageNo, pageSize);
        // Reports event code 43 for this book; the code is passed as it stands.
        EventReporter.reportPlayer(43, bookId, "", "");
    }

    /**
     * 设置下载相关参数
     */
    public void setDownloadParams(int downloadType, int vipStatus) {
        this.downloadType = downloadType;
        this.vipStatus = vipStatus;
    }

    /**
     * 将所有章节置为已付费
     */
    public void markPaidChapters() {
        // Any status other than 0 or 1 becomes 1; for example a chapter with status 2 then plays
        // on tap instead of going to purchase.
        if (chapters == null || chapters.size() == 0)
            return;
        for (ChapterInfo ch : chapters) {
            if (ch.getPayStatus() != 1 && ch.getPayStatus() != 0) {
                ch.setPayStatus(1);
            }
        }

        if (chapterAdapter != null) {
            chapterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置当前播放章节及是否显示checkbox
     *
     * @param showCheckbox      是否显示checkbox
     * @param selectedChapterId 当前播放章节id
     */
    public void setAdapterConfig(boolean showCheckbox, int selectedChapterId) {
        // Kept in fields so initRecycler can apply them if the adapter is created later.
        this.selectedChapterId = selectedChapterId;
        this.showCheckbox = showCheckbox;
        if (chapterAdapter != null) {
            chapterAdapter.updatePlayState(showCheckbox, selectedChapterId);
        }
    }

    /**
     * 返回指定位置的章节信息
     */
    public ChapterInfo getChapterInfo(int position) {
        //取到最后一项时加载下一页
        if (chapters != null && mPresenter != null && (chapters.size() - 1) == position) {
            // Reading the last loaded chapter also starts loading the next page; with 20 loaded,
            // position 19 moves the page index up by one and requests that page, and the chapter
            // returned still comes from the current list.
            rvDir.increasePageIndex();
            ((ChapterListPresenterImpl) mPresenter).loadNextChapterPage(bookId, Integer.parseInt(rvDir.getPageIndex()), pageSize);
        }
        return chapters.get(position);
    }

    /**
     * 显示无网页面
     */
    public void showNoNetwork() {
        if (loadingLayout != null) {
            loadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
        }
    }

    /**
     * 定位到当前播放章节，未找到时继续加载下一页
     */
    private void locateSelectedChapter(List<ChapterInfo> subChapters) {
        // An empty page before the chapter is found ends the search without asking for more pages.
        if (!selectedFound && subChapters.size() == 0) return;
        for (ChapterInfo chapter : subChapters) {
            if (!selectedFound) {
                // For a match at the third chapter of the second 20-chapter page this reaches 23,
                // so the scroll target is index 22.
                chapterPosition++;
            }
            if (chapter.getId() == selectedChapterId) {
                selectedFound = true;
                break;
            }
        }
        //没有找到定位章节，则继续加载下一页内容
        if (!selectedFound) {
            // The requested page returns through showNextChapterPage, which calls this method
            // again, so the search repeats page by page until a match or an empty page.
            rvDir.increasePageIndex();
            ((ChapterListPresenterImpl) mPresenter).loadNextChapterPage(bookId, Integer.parseInt(rvDir.getPageIndex()), pageSize);
        }
        //找到定位章节
        if (selectedFound) {
            // On a full page with the match in the first eleven slots of its page, one more page
            // is loaded first; for chapterPosition 23, 22 % 20 = 2 qualifies. The next page
            // re-enters here with firstAutoLoad false and scrolls.
            if (subChapters.size() == pageSize && (chapterPosition - 1) % 20 <= 10 && firstAutoLoad) {
                //首次自动加载，且定位章节在当前页前半部分时，再加载下一页
                rvDir.increasePageIndex();
                ((ChapterListPresenterImpl) mPresenter).loadNextChapterPage(bookId, Integer.parseInt(rvDir.getPageIndex()), pageSize);
                firstAutoLoad = false;
            } else {
                // Putting the item at offset 0 places the playing chapter at the top of the list.
                rvDir.scrollToItem(chapterPosition - 1);
                ((LinearLayoutManager) rvDir.getmRv_recycler().getLayoutManager()).scrollToPositionWithOffset(chapterPosition - 1, 0);
                scrolledToSelected = true;
            }
        }
        // Redraws the rows for both the appended page and any scroll.
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * 检查存储权限
     */
    public static boolean checkStoragePermission(final Activity activity) {
        // Only read access is checked; a false result makes the download click do nothing.
        return PermissionUtils.checkPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @Bind fields to the inflated view; they are unbound in onDestroyView.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void showChapterPage(ChapterPageInfo info) {
        // A null page means the first request failed, and marking no more stops load-more.
        if (info == null) {
            //请求失败
            rvDir.setNoMore();
        } else {
            if (info.getDataList() == null || info.getDataList().size() == 0) {
                //无数据
                loadingLayout.showEmpty(R.drawable.common_state_no_data, "内容正在建设中...");
            } else {
                loadingLayout.showContent();
            }
            // Records total and current page so later next-page requests count up from here.
            rvDir.setPageInfo(String.valueOf(info.getPages()), String.valueOf(info.getPageNo()));
            if (info.getPageNo() == info.getPages()) {
                rvDir.setNoMore();
            }
            // The first page replaces anything already listed, as after a retry.
            chapters.clear();
            if (info.getDataList() != null) {
                chapters.addAll(info.getDataList());
            }
            chapterAdapter.updateData(chapters, rvDir.hasMore());
            chapterAdapter.notifyDataSetChanged();
            // The count text uses the total reported by the page.
            tvCount.setText(String.format(getString(R.string.txt_has_download_count), info.getTotal()));
            tvDownload.setVisibility(View.VISIBLE);
            // Auto-location runs only while autoScroll is on and no scroll has happened yet.
            if (!scrolledToSelected && autoScroll && info.getDataList() != null) {
                locateSelectedChapter(info.getDataList());
            }
        }
    }

    @Override
    public void showNextChapterPage(ChapterPageInfo info) {
        if (info == null) {
            //请求失败,点击重试
            chapterAdapter.updateData(null, false);
            rvDir.finishLoading();
            rvDir.setNoMore();
        } else {
            rvDir.setPageInfo(String.valueOf(info.getPages()), String.valueOf(info.getPageNo()));
            if (info.getPageNo() == info.getPages())//最后一页
                rvDir.setNoMore();
            if (info.getDataList() != null) {
                // Unlike the first page, the adapter is given only the new page's chapters here.
                chapters.addAll(info.getDataList());
            }
            chapterAdapter.updateData(info.getDataList(), rvDir.hasMore());
            rvDir.finishLoading();
            if (!scrolledToSelected && autoScroll && info.getDataList() != null) {
                locateSelectedChapter(info.getDataList());
            }
        }
    }

    @Override
    public void showError(String message) {
        if (loadingLayout != null) {
            loadingLayout.showLoadState(R.drawable.common_state_no_net, "请检查网络");
        }
        ToastUtils.showShort(message);//加载失败 提示
    }

    @Override
    public void showNextError(String message) {
        // Puts the footer in its failed state; tapping it calls onFooterClick to retry.
        chapterAdapter.setFooterState(BaseEasyAdapter.FooterState.LOADING_LOSER);
        chapterAdapter.notifyDataSetChanged();
        ToastUtils.showShort(message);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page index moves up even when the adapter is already loading and no request is sent.
        rvDir.increasePageIndex();
        if (!chapterAdapter.isLoading())
            ((ChapterListPresenterImpl) mPresenter).loadNextChapterPage(bookId, Integer.parseInt(rvDir.getPageIndex()), pageSize);
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        // Adapter positions index straight into chapters.
        ChapterInfo chapter = chapters.get(adapterPosition);
        if (detailActivity != null) {
            // Status 2 goes to purchase: single-chapter purchase through purchaseChapterAt when
            // sourceType is 2, otherwise onChapterSelected; any other status plays.
            if (chapter.getPayStatus() != 2) {//非付费章节
                detailActivity.playChapter(chapter, adapterPosition);
            } else {
                if (sourceType == 2) {// vip小说
                    detailActivity.purchaseChapterAt(adapterPosition);
                } else {// 普通小说单章购买
                    detailActivity.onChapterSelected(adapterPosition);
                }
            }
        }
    }

    @Override
    public void onFooterClick(View view, int adapterPosition) {
        ((ChapterListPresenterImpl) mPresenter).loadNextChapterPage(bookId, Integer.parseInt(rvDir.getPageIndex()), pageSize);
        // Retries with the current page index unchanged, since it was already raised before the
        // failed request.
        chapterAdapter.showFooterLoading();
    }

    @OnClick(R.id.tv_voice_detail_dir_download)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_voice_detail_dir_download:
                // A network type of "none" or "unknown" shows a toast and stops.
                String netType = NetworkUtils.getNetworkType();
                if (netType.equals("none") || netType.equals("unknown")) {
                    ToastUtils.showShortResource(R.string.txt_no_network);
                    return;
                }

                if (checkStoragePermission(getActivity())) {
                    if (sourceType == 2) {
                        // With sourceType 2, batch download opens for a VIP user, for vipStatus 1,
                        // or for downloadType 1; otherwise purchaseChapterAt(-1) is called. Any
                        // other sourceType always opens batch download.
                        if (GlobalApp.getInstance().getUserInfo().getVipFlag() || vipStatus == 1) {
                            ActivityNavigator.startActivity(getActivity(),
                                    VoiceBatchDownloadActivity.createIntent(getActivity(), bookId, bookName, bookCover,
                                            totalCount, freeCount, lastIndex, payType, "3054"));
                        } else {
                            if (downloadType == 1) {
                                ActivityNavigator.startActivity(getActivity(),
                                        VoiceBatchDownloadActivity.createIntent(getActivity(), bookId, bookName, bookCover,
                                                totalCount, freeCount, lastIndex, payType, "3054"));
                            } else {
                                detailActivity.purchaseChapterAt(-1);
                            }
                        }
                    } else {
                        ActivityNavigator.startActivity(getActivity(),
                                VoiceBatchDownloadActivity.createIntent(getActivity(), bookId, bookName, bookCover,
                                        totalCount, freeCount, lastIndex, payType, "3054"));
                    }
                    // Event 44 is reported after every branch that passes the permission check,
                    // including the purchase one.
                    EventReporter.reportPlayer(44, bookId, "", "");
                }
                break;
        }
    }
}
