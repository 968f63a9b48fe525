/*
 * Shows a book's table of contents as one flat list of volume headers, each followed by its
 * chapters, together with each chapter's purchase status. setBookInfo has to run before initData,
 * because initViews sends bookId to the presenter and currentChapter to the adapter. initViews
 * starts three separate presenter requests: the VIP flag, the directory and the paid chapters.
 * Their callbacks fill entries and chapterPayMap, which were handed to the adapter, and then
 * notify it to redraw. Tapping a chapter row opens the reader at that chapter, and volume rows are
 * ignored.
 */
package com.ixneren.bookdetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.adapter.ChapterAdapter;
import com.ixneren.bookdetail.contract.ChapterPayContract;
import com.ixneren.bookdetail.entity.BaseDirInfo;
import com.ixneren.bookdetail.entity.ChapterInfo;
import com.ixneren.bookdetail.entity.ChapterPayedInfo;
import com.ixneren.bookdetail.entity.VolumeInfo;
import com.ixneren.bookdetail.presenter.BookDetailPresenter2;
import com.ixneren.mine.entity.VipFlagInfo;
import com.ixneren.reader.ui.util.ChapterReaderHelper;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目录
 */
public class DirFragment extends BaseFragment implements AdapterView.OnItemClickListener,ChapterPayContract.View2 {
    @Bind(R.id.rv_dir)
    ListView rvDir;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;

    /**
     * Holds VolumeInfo and ChapterInfo objects mixed together in display order. It is given to the
     * adapter once in initViews and afterwards is only cleared and refilled in place, never
     * reassigned.
     */
    private List<Object> entries;
    private ChapterAdapter chapterAdapter;
    /**
     * Maps a chapter id to its pay flag and is filled by showPayedChapters. A later response
     * overwrites the entry for the same id, and entries are never removed.
     */
    private Map<Integer, Integer> chapterPayMap;
    private String bookId;
    private String bookName;
    private int currentChapter;
    private String authorName;
    private String coverUrl;

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_dir_layout;
    }

    @Override
    protected void initData() {
        initViews();
    }

    public void setBookInfo(String bookId,String bookName,String authorName,int currentChapter,String coverUrl){
        this.bookId = bookId;
        this.bookName = bookName;
        this.authorName = authorName;
        this.currentChapter = currentChapter;
        this.coverUrl = coverUrl;
    }

    private void initViews(){
        chapterPayMap = new HashMap<>();
        entries = new ArrayList<>();
        chapterAdapter = new ChapterAdapter(getActivity(),entries);
        chapterAdapter.setBuyStatusMap(chapterPayMap);
        // The value passed here is whatever setBookInfo stored before initData ran; it is not
        // pushed to the adapter again later.
        chapterAdapter.setBookStatus(currentChapter);
        rvDir.setOnItemClickListener(this);
        rvDir.setAdapter(chapterAdapter);
        // Tapping the loading layout's state view retries by repeating the same three requests
        // made on first load.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                ((BookDetailPresenter2) mPresenter).loadVipFlag();
                ((BookDetailPresenter2) mPresenter).loadDirs(bookId);
                ((BookDetailPresenter2) mPresenter).loadChapterPayed(bookId);
            }
        });
        // Loading is shown before the requests start. A directory response, or an error from the
        // directory or paid-chapter request, later replaces it. A successful paid-chapter response
        // and any VIP flag response leave the loading state unchanged.
        loadingLayout.showLoading();
        ((BookDetailPresenter2) mPresenter).loadVipFlag();
        ((BookDetailPresenter2) mPresenter).loadDirs(bookId);
        ((BookDetailPresenter2) mPresenter).loadChapterPayed(bookId);
    }

    protected BookDetailPresenter2 createPresenter() {
        return new BookDetailPresenter2(this);
    }

    @Override
    public void showVipFlag(VipFlagInfo vipFlagInfo) {
        // The flag is written as a string onto the shared account data, and only when the app
        // instance exists; the list is redrawn in either case.
        if(GlobalApp.getInstance()!=null){
            GlobalApp.getInstance().getAccountData().setVipFlag(vipFlagInfo.getVipFlag()+"");
        }
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBaseDir(BaseDirInfo baseDirInfo) {
        // The list is cleared first so that a retry replaces the earlier content instead of
        // appending to it. A null response, a missing result, or an empty or missing volume list
        // all lead to the empty state.
        entries.clear();
        if (baseDirInfo == null || baseDirInfo.getResult() == null || baseDirInfo.getResult().getBookData() == null || baseDirInfo.getResult().getBookData().size() < 1) {
            loadingLayout.showEmpty(R.drawable.common_state_no_data, "暂无数据");
        } else {
            for (VolumeInfo volumeInfo : baseDirInfo.getResult().getBookData()) {
                entries.add(volumeInfo);
                // Each volume is followed directly by all of its chapters. For example, two
                // volumes with 3 and 2 chapters give 7 entries: V1, c1, c2, c3, V2, c4, c5.
                entries.addAll(volumeInfo.getChapter());
            }
            chapterAdapter.notifyDataSetChanged();
            if (entries.size() == 0) {
                loadingLayout.showEmpty(R.drawable.common_state_no_data, "暂无数据");
            } else {
                loadingLayout.showContent();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has built the view, and onDestroyView unbinds it,
        // so rvDir and loadingLayout are non-null only while the view exists.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void showPayedChapters(List<ChapterPayedInfo> chapterPayedInfos) {
        // A null list leaves the map and the list untouched and does not trigger a redraw.
        if (chapterPayedInfos != null) {
            for (ChapterPayedInfo info : chapterPayedInfos) {
                chapterPayMap.put(info.getChapterID(), info.getIsPay());
            }
            chapterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String info) {
        // This null check covers an error that arrives after onDestroyView, when unbind has
        // already cleared loadingLayout; the toast is shown either way.
        if (loadingLayout != null) {
            loadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
        }
        ToastUtils.showShort(info);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into entries.
        Object object = entries.get(position);
        if (object instanceof ChapterInfo) {
            // Builds a minimal book from the fields set by setBookInfo, plus a chapter whose
            // numeric id is converted to a string, for the reader helper.
            ShelfItemBook data = new ShelfItemBook();
            data.setBookId(bookId);
            data.setName(bookName);
            data.setAuthorName(authorName);
            data.setCover(coverUrl);
            Chapter chapter = new Chapter();
            chapter.setName(((ChapterInfo) object).getName());
            chapter.setId(String.valueOf(((ChapterInfo) object).getId()));
            ChapterReaderHelper.getInstance().openChapter(getActivity(), data, chapter, true,null);
            // The log entry is recorded only for chapter rows, after openChapter has been called.
            LogReporter.recordLogWithMsg("3601", "", bookId, "详情目录");
        }
    }
}
