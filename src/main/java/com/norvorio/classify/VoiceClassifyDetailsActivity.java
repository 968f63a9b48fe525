/*
 * Shows one category of audio books as a paged, pull-to-refresh list and lets the user play, pause
 * or open each book. The category list arrives as JSON in the launching intent, and the chosen
 * entry's id goes into every ClassifyPresenter.loadDetails call. Results return through
 * showDetails or showError, which keep bookList as the loaded books followed by one footer item
 * whose loading type reflects more pages, no more pages or a failed load. Play taps go to
 * voiceService. The player callbacks then rewrite each book's play and loading flags and notify
 * the adapter.
 */
package com.norvorio.classify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.boutique.view.EmptyView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.TitleBarView;
import com.cysanor.common.voice.EventReporter;
import com.cysanor.norvorio.base.BaseVoiceActivity;
import com.norvorio.classify.adapter.VoiceClassifyDetailsAdapter;
import com.norvorio.classify.bean.AudioBookListBean;
import com.norvorio.classify.bean.VoiceClassifyDetailsInfo;
import com.norvorio.classify.bean.VoiceClassifyInfo;
import com.norvorio.classify.popup.ClassifyPopupWindow;
import com.norvorio.classify.popup.ClassifyView;
import com.norvorio.classify.presenter.ClassifyPresenter;
import com.norvorio.voicedetail.activity.VoiceDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class VoiceClassifyDetailsActivity extends BaseVoiceActivity implements ClassifyView {

    @Bind(R.id.vc_title_bar)
    TitleBarView vcTitleBar;
    @Bind(R.id.vc_recyclerView)
    RecyclerView vcRecyclerView;
    @Bind(R.id.vc_swipeRefreshLayout)
    VpSwipeRefreshLayout vcSwipeRefreshLayout;
    @Bind(R.id.vc_empty_view)
    EmptyView vcEmptyView;

    /**
     * Id of selectedClassify, sent with every page request. It is updated together with
     * selectedClassify at startup and on picker selection.
     */
    private String classifyId;
    /**
     * Copied from the last page received; it picks the footer type and decides whether scrolling
     * may load more.
     */
    private boolean hasNextPage;

    private VoiceClassifyInfo.ResultBean selectedClassify;
    private List<VoiceClassifyInfo.ResultBean> classifyList;
    private VoiceClassifyDetailsAdapter detailsAdapter;
    /**
     * pageNo holds the page last requested or, after a response, the page the server reports.
     * Several calls reset it to 1 by assigning inside the argument list.
     */
    private int pageNo = 1, pageSize = 20;
    /**
     * Backing list for the adapter. After a non-empty page arrives, its last entry is a footer
     * built from an int loading type rather than a book.
     */
    private List<AudioBookListBean> bookList = new ArrayList<>();
    /**
     * The book last started from this screen. A pause or stop request leaves it null, so later
     * callbacks refresh every row instead.
     */
    private AudioBookListBean playingBook;
    /**
     * Keeps the scroll listener from sending a second request. It is set when a scroll load
     * starts, and after each page it stays true if no further page exists.
     */
    private boolean loadingMore = false;

    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Always restarts at the first page of the current category.
     */
    @Override
    protected void reloadData() {
        ((ClassifyPresenter) mPresenter).loadDetails(classifyId, pageNo = 1, pageSize);
    }


    /**
     * Callers pass the category list as JSON plus the index to open; initData reads both back
     * under the same keys.
     */
    public static void start(Activity activity, String list, int pitchPos) {
        Intent intent = new Intent(activity, VoiceClassifyDetailsActivity.class);
        intent.putExtra("classify_list", list);
        intent.putExtra("classify_pitch_id", pitchPos);
        activity.startActivity(intent);
    }

    @Override
    public String getPft() {
        // The same code is passed to VoiceDetailActivity when a book is opened.
        return "3912";
    }

    @Override
    public int getLayout() {
        return R.layout.activity_voice_classify;
    }

    @Override
    public void initData() {
        String json = getIntent().getStringExtra("classify_list");
        int pitchPos = getIntent().getIntExtra("classify_pitch_id", 0);
        // Without the JSON list there is nothing to show, so the screen closes at once.
        if (TextUtils.isEmpty(json)) {
            finish();
            return;
        }

        // The TypeToken keeps the generic element type, so Gson builds ResultBean objects rather
        // than maps.
        classifyList = new Gson().fromJson(json, new TypeToken<List<VoiceClassifyInfo.ResultBean>>() {
        }.getType());
        // pitchPos defaults to 0 when the extra is absent, so the first category opens.
        selectedClassify = classifyList.get(pitchPos);
        if (selectedClassify == null) {
            finish();
            return;
        }
        // The flag is set on the same list instance that is later handed to the picker popup.
        selectedClassify.setSelect(true);
        classifyId = selectedClassify.getId();

        setupTitleBar();

        // Pull-to-refresh requests page 1. showDetails then clears bookList when the response
        // reports page 1.
        vcSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ClassifyPresenter) mPresenter).loadDetails(classifyId, pageNo = 1, pageSize);
            }
        });

        vcEmptyView.setOnClickListener(new EmptyView.EmptyViewListener() {
            @Override
            public void onEmptyViewClick(EmptyView.EmptyViewType type) {
                vcSwipeRefreshLayout.setRefreshing(true);
                ((ClassifyPresenter) mPresenter).loadDetails(classifyId, pageNo = 1, pageSize);
            }
        });

        // Measuring first gives the layout dimensions, so the refresh indicator turned on next can
        // be shown during setup.
        vcSwipeRefreshLayout.measure(0, 0);
        vcSwipeRefreshLayout.setRefreshing(true);

        vcRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        detailsAdapter = new VoiceClassifyDetailsAdapter(this);

        vcRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPitchPos = manager.findLastVisibleItemPosition();
                // Loads the next page only when scrolling down, the last adapter position is
                // visible and no load is pending. For example, 20 books plus a footer make 21
                // items, so seeing position 20 requests page 2. pageNo is incremented before the
                // call.
                if (!loadingMore && lastPitchPos == detailsAdapter.getItemCount() - 1 && dy > 0) {
                    loadingMore = true;
                    ((ClassifyPresenter) mPresenter).loadDetails(classifyId, ++pageNo, pageSize);
                }
            }
        });

        vcRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, including the first, gets 10dp of space above it.
                outRect.top = (int) NetworkUtils.dpToPx(VoiceClassifyDetailsActivity.this, 10.0F);
            }
        });

        detailsAdapter.setOnItemClickListener(new VoiceClassifyDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, AudioBookListBean bean) {
                // handleBookAction reads the adapter's first argument as an action code, not as a
                // list index.
                handleBookAction(pos, bean);
            }
        });

        vcRecyclerView.setAdapter(detailsAdapter);

        EventReporter.reportCampaign(22, selectedClassify.getId(), selectedClassify.getName(), "");
    }

    /**
     * Action 1 toggles playback, and 2 opens the book's detail screen and reports it. Action 3
     * retries from the footer: the footer goes back to loading type 1, is redrawn, and the current
     * pageNo is requested again. Other values do nothing.
     */
    private void handleBookAction(int action, AudioBookListBean book) {
        if (action == 1) {
            togglePlay(book);
        } else if (action == 2) {
            startActivity(VoiceDetailActivity.newIntent(this, book.getBookId(), "3912"));
            EventReporter.reportCampaign(26, book.getBookId(), selectedClassify.getName(), "");
        } else if (action == 3) {
            bookList.get(bookList.size() - 1).setLoadingType(1);
            detailsAdapter.notifyItemChanged(bookList.size() - 1);
            ((ClassifyPresenter) mPresenter).loadDetails(classifyId, pageNo, pageSize);
        }

    }

    /**
     * Chooses between pause and start from the tapped row's play flag, then rewrites every row.
     * For example, tapping an unmarked book calls play and sets isStart, so the loop marks entries
     * with that id as playing and loading and clears the rest. A pause, or a tap on a marked row
     * while another book plays, clears all rows.
     */
    private void togglePlay(AudioBookListBean bean) {
        if (voiceService != null) {
            boolean isStart = false;
            try {
                // Cleared first, so only a start sets it again. After a pause it stays null, and
                // onPlayPaused then falls back to updatePlayState.
                playingBook = null;

                if (bean.isPlay()) {
                    if (voiceService.isPlaying()) {
                        if (bean.getBookId().equals(voiceService.getBookId())) {
                            voiceService.pause();
                            isStart = false;
                            EventReporter.reportCampaign(25, bean.getBookId(), selectedClassify.getName(), EventReporter.buildPlayState(1));
                        } else {
                            isStart = false;
                            ToastUtils.showShort("请刷新后操作...");
                        }
                    } else {
                        // A marked row tapped while the service is not yet playing returns here,
                        // before the loop, so the row flags stay as they are.
                        ToastUtils.showShort("正在准备播放...");
                        return;
                    }
                } else {
                    voiceService.play(bean.getBookId(), bean.getTitle(), bean.getImgUrl(), bean.getAudioStatus());
                    isStart = true;
                    EventReporter.reportCampaign(25, bean.getBookId(), selectedClassify.getName(), EventReporter.buildPlayState(0));
                }

                for (AudioBookListBean eachBook : bookList) {
                    if (isStart) {
                        if (bean.getBookId().equals(eachBook.getBookId())) {
                            playingBook = eachBook;
                            eachBook.setPlay(true);
                            eachBook.setLoading(true);
                        } else {
                            eachBook.setPlay(false);
                            eachBook.setLoading(false);
                        }
                    } else {
                        eachBook.setPlay(false);
                        eachBook.setLoading(false);
                    }
                }

                detailsAdapter.notifyDataSetChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                ToastUtils.showShort("请稍后重试...");
            }
        } else {
            ToastUtils.showShort("请稍后重试...");
        }
    }

    @Override
    public void onPlayStarted(String message) {
        if (playingBook != null) {
            playingBook.setLoading(false);
            detailsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayPaused() {
        if (playingBook != null) {
            playingBook.setPlay(false);
            detailsAdapter.notifyDataSetChanged();
        } else {
            updatePlayState("");
        }
    }

    /**
     * An empty id clears every row; otherwise only rows whose id equals it are marked playing.
     * Loading is cleared on all rows either way, and null entries are skipped.
     */
    private void updatePlayState(String id) {
        for (AudioBookListBean book : bookList) {
            if (book != null) {
                if (TextUtils.isEmpty(id)) {
                    book.setPlay(false);
                    book.setLoading(false);
                } else {
                    if (!TextUtils.isEmpty(book.getBookId()) && book.getBookId().equals(id)) {
                        book.setPlay(true);
                        book.setLoading(false);
                    } else {
                        book.setPlay(false);
                        book.setLoading(false);
                    }
                }
            }
        }
        detailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayStopped() {
        updatePlayState("");
    }

    @Override
    public void syncPlayState() {
        try {
            updatePlayState(voiceService.getBookId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayCompleted() {
        onPlayStopped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupTitleBar() {

        vcTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        vcTitleBar.setTitleTextColor(Color.parseColor("#333333"));
        // The arrow beside the title shows the picker state: down while closed, and up while open.
        vcTitleBar.setRightCenter(R.drawable.ic_arrow_down);
        vcTitleBar.setTitle(selectedClassify.getName() == null ? "" : selectedClassify.getName());
        vcTitleBar.setOnTitleBarClickListener(new TitleBarView.SimpleOnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClicked() {
                vcTitleBar.setRightCenter(R.drawable.ic_arrow_up);
                showClassifyPicker();
                EventReporter.reportCampaign(23, "", "", "");
            }
        });

    }

    private void showClassifyPicker() {

        // The popup receives classifyList itself. Choosing an entry switches selectedClassify and
        // classifyId, retitles the bar and reloads from page 1, and the spinner stays on until
        // showDetails or showError stops it.
        ClassifyPopupWindow.getInstance(this).setData(classifyList).setOnSelectListener(new ClassifyPopupWindow.OnSelectListener() {
            @Override
            public void onDismissed() {
                // Restores the down arrow set before the title was clicked.
                vcTitleBar.setRightCenter(R.drawable.ic_arrow_down);
            }

            @Override
            public void onSelected(VoiceClassifyInfo.ResultBean selected) {
                vcSwipeRefreshLayout.setRefreshing(true);
                selectedClassify = selected;
                classifyId = selected.getId();
                vcTitleBar.setTitle(selectedClassify.getName() == null ? "" : selectedClassify.getName());
                ((ClassifyPresenter) mPresenter).loadDetails(classifyId, pageNo = 1, pageSize);
                EventReporter.reportCampaign(24, classifyId, selectedClassify.getName(), "");
            }
        }).showAsDropDown(vcTitleBar);
    }

    public ClassifyPresenter createPresenter() {
        return new ClassifyPresenter(this);
    }

    @Override
    public void showClassifies(List<VoiceClassifyInfo.ResultBean> classifies) {

    }

    @Override
    public void showError(int type, String msg) {
        vcSwipeRefreshLayout.setRefreshing(false);

        if (pageNo == 1 && bookList.size() == 0) {
            vcEmptyView.showType(type == 2 ? EmptyView.EmptyViewType.NO_DATA : EmptyView.EmptyViewType.NET_ERR);
            return;
        }

        bookList.get(bookList.size() - 1).setLoadingType(type == 1 ? 3 : 2);
        detailsAdapter.notifyItemChanged(bookList.size() - 1);
    }

    @Override
    public void showDetails(VoiceClassifyDetailsInfo.ResultBean details) {
        if (details == null) {
            showError(2, "无更多记录！");
        } else {
            vcSwipeRefreshLayout.setRefreshing(false);
            pageNo = details.getPageNo();
            hasNextPage = details.isHasNextPage();
            List<AudioBookListBean> aBookList = details.getAudioBookList();
            if (aBookList == null || aBookList.size() <= 0) {
                showError(2, "无更多记录！");
            } else {
                if (pageNo == 1) {
                    bookList.clear();
                } else {
                    bookList.remove(bookList.size() - 1);
                }
                bookList.addAll(aBookList);

                bookList.add(new AudioBookListBean(hasNextPage ? 1 : 2));
                try {
                    if (voiceService.isPlaying()) {
                        //判断正在播放的，并更新已有状态
                        ((ClassifyPresenter) mPresenter).markPlaying(bookList, voiceService.getBookId());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                detailsAdapter.setItems(bookList);
                // When no page follows, loadingMore stays true and the scroll listener stops
                // requesting; otherwise it is cleared so the next page can load.
                loadingMore = !hasNextPage;
            }
        }
    }
}
