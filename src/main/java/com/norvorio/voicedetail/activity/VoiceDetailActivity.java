/*
 * Shows an audio book's detail page: it takes the book id from the launching Intent, asks the
 * presenter for the details, and fills a header, a description tab and a chapter-directory tab
 * from the result. A small bottom play bar mirrors the bound voice service. While this book is the
 * one playing, a Handler tick re-posted every second refreshes the elapsed/total time. Service
 * callbacks (prepared, loading, paused, resumed, stopped, completed, need-pay, released) update
 * that bar, the large play panel dialog and the directory's highlighted chapter. Chapter purchases
 * go through a buy dialog whose listener marks chapters paid and then plays them at once or after
 * a reload. Leaving the page can first offer to add the book to the shelf.
 */
package com.norvorio.voicedetail.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.bookshelf.util.BookShareHelper;
import com.ixneren.bookshelf.util.ShareTypeEnum;
import com.ixneren.reader.common.ReadExitDialog;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.TabSwitcher;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.beans.entity.Tab;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.event.PlayStateManager;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.report.PlayRecordTable;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.PermissionUtils;
import com.cysanor.common.utils.StatusBarUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.voice.EventReporter;
import com.cysanor.norvorio.NorvoRioService2;
import com.cysanor.norvorio.base.BaseVoiceActivity;
import com.cysanor.norvorio.history.BrowseHistoryFacade;
import com.cysanor.norvorio.manager.PlayRecordManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.norvorio.download.activity.DownloadActivity;
import com.norvorio.download.dialog.DownloadTipDialog;
import com.norvorio.voicedetail.adapter.FragmentListAdapter;
import com.norvorio.voicedetail.buy.PlayPanelDialog;
import com.norvorio.voicedetail.buy.VoiceBuyDialog;
import com.norvorio.voicedetail.contract.VoiceDetailContract;
import com.norvorio.voicedetail.entity.ChapterInfo;
import com.norvorio.voicedetail.entity.VoiceDetailInfo;
import com.norvorio.voicedetail.fragment.VoiceDesFragment;
import com.norvorio.voicedetail.fragment.VoiceDirFragment;
import com.norvorio.voicedetail.popup.DownloadOptionPopWindow;
import com.norvorio.voicedetail.presenter.VoiceDetailPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书详情页
 */

public class VoiceDetailActivity extends BaseVoiceActivity implements VoiceDetailContract.VoiceDetailView {

    /**
     * Extra key for the book id read back in readIntentExtras; the value "enterance" makes the
     * page open on whatever book the voice service currently holds.
     */
    public static final String ACTION_TO_VOICE_DETAIL_BOOK_ID = "action_to_voice_detail_book_id";
    public static final String ACTION_TO_VOICE_DETAIL_BOOK_PFT = "action_to_voice_detail_book_pft";//来源（给上报使用）

    /**
     * Builds the launch Intent with both extras; pft may be null, it is only passed on to event
     * reporting.
     */
    public static Intent newIntent(Context context, String bookId, String pft) {
        Intent intent = new Intent(context, VoiceDetailActivity.class);
        intent.putExtra(ACTION_TO_VOICE_DETAIL_BOOK_ID, bookId);
        intent.putExtra(ACTION_TO_VOICE_DETAIL_BOOK_PFT, pft);
        return intent;
    }

    /**
     * MSG_UPDATE_PLAY_PROGRESS runs updatePlayProgress, which re-posts itself every 1000 ms and so
     * forms the tick chain. MSG_FORCE_UPDATE_PLAY_STATE is posted once, one second after
     * preparation, to run resumePlayPanel.
     */
    private static final int MSG_UPDATE_PLAY_PROGRESS = 1;//刷新进度和时间
    private static final int MSG_FORCE_UPDATE_PLAY_STATE = 2;//强制刷新进度和时间

    @Bind(R.id.rl_small_play_panel)
    RelativeLayout rlPlayPanelPlay;
    @Bind(R.id.iv_small_play_panel_play)
    ImageView ivPlay;
    @Bind(R.id.pb_small_play_panel_play)
    ProgressBar pbPlay;
    @Bind(R.id.tv_small_play_panel_name)
    TextView tvPlayPanelName;
    @Bind(R.id.tv_small_play_panel_time)
    TextView tvPlayPanelTime;
    /**
     * Its scroll offset drives the toolbar fade in setupAppBarListener.
     */
    @Bind(R.id.al_voice_detail)
    AppBarLayout alVoiceDetail;
    @Bind(R.id.detail_back)
    RelativeLayout detailBack;
    @Bind(R.id.detail_move)
    ImageView detailMore;
    @Bind(R.id.detail_title)
    TextView detailTitle;
    @Bind(R.id.iv_voice_detail_add_shelf)
    ImageView ivAddShelf;
    @Bind(R.id.iv_voice_detail_cover)
    ImageView ivCover;
    @Bind(R.id.tv_voice_detail_limit_free_day)
    TextView tvFreeDay;
    @Bind(R.id.tv_voice_detail_old_price)
    TextView tvOldPrice;
    @Bind(R.id.tv_voice_detail_voice_name)
    TextView tvVoiceName;
    @Bind(R.id.tv_voice_detail_author)
    TextView tvAuthor;
    @Bind(R.id.tv_voice_detail_price)
    TextView tvPrice;
    @Bind(R.id.tv_voice_detail_status)
    TextView tvStatus;
    @Bind(R.id.iv_voice_detail_cover_tip)
    ImageView ivBookTip;
    @Bind(R.id.tb_voice_detail_title)
    Toolbar tbTitle;
    @Bind(R.id.ts_voice_detail)
    TabSwitcher tsVoiceDetail;
    @Bind(R.id.iv_small_add_shelf)
    ImageView ivSmallAddShelf;
    /**
     * Its height sets the blurred background size in bindDetail and the fade range in
     * setupAppBarListener.
     */
    @Bind(R.id.ll_voice_detail_header)
    RelativeLayout llHeader;
    @Bind(R.id.ll_voice_detail_header_same_book)
    LinearLayout llSameBook;
    @Bind(R.id.i_voice_detail_book_bg)
    ImageView ivBookBg;
    /**
     * Page 0 is the description, page 1 the directory. It gets 100dp of bottom padding once the
     * play bar is shown, so the bar does not cover the last rows.
     */
    @Bind(R.id.vp_voice_detail)
    ViewPager vpVoiceDetail;//内容区域

    /**
     * List order sets the pager index: description first, directory second.
     */
    private List<Fragment> fragments;
    private FragmentListAdapter pagerAdapter;
    private VoiceDirFragment dirFragment;
    private VoiceDesFragment desFragment;

    private DownloadOptionPopWindow morePopup;
    /**
     * Play record for this book, taken from PlayRecordManager or built from the service. Its
     * presence shows the play bar, enables the exit-to-shelf dialog and sets the last argument of
     * loadDirectory.
     */
    private PlayRecordTable playRecord;
    private BookShareHelper shareHelper;
    private DownloadTipDialog downloadDialog;
    private ReadExitDialog exitDialog;
    private PlayPanelDialog playPanel;
    private VoiceBuyDialog chapterPayController;

    private VoiceDetailInfo voiceDetail;
    private String bookId;
    /**
     * 0 means off and any other value on. It is set from showBuyState and flipped locally by the
     * more-menu option.
     */
    private int autoBuyEnabled = 0;//自动订阅开关
    private int currentPage;//当前详情页
    /**
     * 1 selects the directory tab at start.
     */
    private int initialTab = 1;
    private String pageFrom;

    /**
     * Set by initData; onResume only re-checks shelf and play-bar state when it is true.
     */
    private boolean needsRefresh = false;//是否回到页面前台刷新界面
    /**
     * Set when an auto-buy reloads the book that is playing. onVoiceReleased(1) plays
     * pendingChapter at this index and then resets it to -1.
     */
    private int pendingChapterIndex = -1;//购买完成后数据，-1 无
    private ChapterInfo pendingChapter;

    /**
     * No-arg Handler bound to the looper of the thread creating the activity. onDestroy clears its
     * messages and nulls it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PLAY_PROGRESS:
                    updatePlayProgress();
                    break;
                case MSG_FORCE_UPDATE_PLAY_STATE:
                    resumePlayPanel();
                    break;
            }
        }
    };

    /**
     * Always a VoiceDetailPresenterImpl, which is why mPresenter is cast to that type throughout.
     */
    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_voice_detail_layout;
    }

    /**
     * 状态栏图片,字体色值设置
     */
    @Override
    protected void initWindowFlags() {
        // Sets the status bar to opaque white.
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#ffffff"));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-requests the auto-buy state each time the window regains focus, e.g. after a dialog
        // closes.
        if (hasFocus && mPresenter != null) {
            ((VoiceDetailPresenterImpl) mPresenter).loadBuyState(bookId);
        }

    }

    @Override
    public boolean getIsSuspension() {
        return false;
    }

    @Override
    public void initData() {
        // Arms the refresh in onResume.
        needsRefresh = true;
    }

    @Override
    public int getStatusBarColor() {
        // API 23 and up gets white, API 21–22 mid grey, older versions transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Color.parseColor("#ffffff");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Color.parseColor("#999999");
        } else {
            return Color.TRANSPARENT;
        }
    }

    public VoiceDetailPresenterImpl createPresenter() {
        return new VoiceDetailPresenterImpl(this);
    }

    /**
     * The order matters. readIntentExtras must run first because every later step uses bookId.
     * initViewPager creates the fragments that showVoiceDetail and restorePlayState write into.
     * initDialogsAndListeners creates playPanel before restorePlayState hands it a record. The
     * detail load is requested only once the fragments exist.
     */
    @Override
    protected void initViews() {
        readIntentExtras();
        setupAppBarListener();
        updateAddShelfState();
        initShareHelper();
        initViewPager();
        initTabs();
        initMoreMenu();
        initDialogsAndListeners();
        loadDetail();
        restorePlayState();

        EventReporter.reportPlayer(33,bookId,pageFrom,"");
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Binds the @Bind fields and @OnClick handler.
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
       // Back goes through the same shelf prompt as the toolbar back button.
       confirmExit();
    }


    @OnClick({R.id.detail_back, R.id.iv_voice_detail_add_shelf, R.id.detail_move, R.id.rl_small_play_panel, R.id.iv_small_play_panel_play, R.id.iv_small_add_shelf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.detail_back:
                confirmExit();
                break;
            case R.id.iv_voice_detail_add_shelf:
                // Nothing happens until details have loaded. The shelf entry is built entirely
                // from the loaded detail, stamped with the current time, and both shelf buttons
                // are then disabled.
                if (voiceDetail != null) {
                    ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_Voice);
                    book.setBookId(voiceDetail.getBookId());
                    book.setName(voiceDetail.getBookName());
                    book.setAuthorName(voiceDetail.getLecturer());
                    book.setCover(voiceDetail.getImgUrl());
                    book.setBookType(IBookbase.BookType.Type_Voice);
                    book.setLastReadDate(System.currentTimeMillis());
                    BookshelfManager.getInstance().addBook(book);

                    disableAddShelfButtons();
                    EventReporter.reportPlayer(35, bookId,"","");
                }
                break;
            case R.id.iv_small_add_shelf:
                // Same as the large shelf button, for the copy shown in the collapsed toolbar.
                if (voiceDetail != null) {
                    ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_Voice);
                    book.setBookId(voiceDetail.getBookId());
                    book.setName(voiceDetail.getBookName());
                    book.setAuthorName(voiceDetail.getLecturer());
                    book.setCover(voiceDetail.getImgUrl());
                    book.setBookType(IBookbase.BookType.Type_Voice);
                    book.setLastReadDate(System.currentTimeMillis());
                    BookshelfManager.getInstance().addBook(book);
                    disableAddShelfButtons();
                    EventReporter.reportPlayer(35, bookId,"","");
                }
                break;
            case R.id.detail_move:
                // The options popup drops down under the more icon.
                morePopup.showAsDropDown(detailMore);
                break;
            case R.id.rl_small_play_panel:
                playPanel.showIfAlive(this);
                break;
            case R.id.iv_small_play_panel_play:
                // The bound service may not be ready yet; the user gets a toast instead of a
                // crash.
                if (voiceService == null) {
                    ToastUtils.showShort("正在准备资源!");
                    return;
                }
                try {
                    // Toggles only when the service already holds this book; otherwise this book's
                    // playback is started from scratch through playVoice.
                    if (bookId.equals(voiceService.getBookId())) {
                        if (voiceService.isPlaying()) {
                            voiceService.pause();
                            ivPlay.setImageResource(R.drawable.selector_small_player_start);
                            handler.removeMessages(MSG_UPDATE_PLAY_PROGRESS);
                            // An empty chapter id maps to "0" before parsing, so "" gives 0 and
                            // "57" gives 57. The false flag tells the directory the chapter is not
                            // playing.
                            dirFragment.setAdapterConfig(false, Integer.parseInt(voiceService.getChapterId().equals("") ? "0" : voiceService.getChapterId()));
                            PlayStateManager.getInstance().reset();
                        } else {
                            voiceService.play();
                            ivPlay.setImageResource(R.drawable.selector_small_player_pause);
                            // Restarts the one-second tick chain that updatePlayProgress keeps
                            // alive.
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, 1000);
                            dirFragment.setAdapterConfig(true, Integer.parseInt(voiceService.getChapterId().equals("") ? "0" : voiceService.getChapterId()));
                        }
                    } else {
                        if (voiceDetail != null)
                            playVoice(bookId, voiceDetail.getBookName(), voiceDetail.getImgUrl(), voiceDetail.getBookStatus());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 填充页面
     */
    @Override
    public void showVoiceDetail(VoiceDetailInfo detail) {
        // A null result is ignored. Otherwise the detail is cached and drives the header, both
        // fragments, the play panel and a browse-history entry of type 1.
        if (detail != null) {
            voiceDetail = detail;
            bindDetail(detail);
            desFragment.loadVoiceDes(detail.getBookId(), detail.getCategoryId(), detail.getIntroduction());
            dirFragment.loadDirectory(detail.getBookId(), detail.getBookName(), detail.getImgUrl(), detail.getPrice(), detail.getSpecialPrice(), detail.getIsSpecial(),
                    detail.getPayType(), detail.getBookStatus(), playRecord != null);
            dirFragment.setDownloadParams(detail.getIsPay(), detail.getIsLimitFree());
            if (playPanel != null)
                playPanel.setDetailInfo(voiceDetail);
            BrowseHistoryFacade.addBrowseHistory(detail.getBookId(), detail.getBookName(), 1);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Both fragments show the no-network state only once they exist, but the toast is shown
        // either way.
        if (dirFragment != null && desFragment != null) {
            dirFragment.showNoNetwork();
            desFragment.showNoNetwork();
        }
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void showBuyState(int autoSub) {
        // Keeps the value so the menu toggle and showSubscribeSuccess can read it.
        autoBuyEnabled = autoSub;
        if (morePopup != null)
            morePopup.setAutomaticState(autoBuyEnabled);
    }

    @Override
    public void showSubscribeSuccess() {
        // By the time this runs, the menu has already flipped autoBuyEnabled, so the message
        // reports the new setting.
        if (autoBuyEnabled == 0) {
            ToastUtils.showShort("已关闭自动购买功能");
        } else {
            ToastUtils.showShort("已开启自动购买功能");
        }
    }

    @Override
    public void onVoicePrepared(String msg) {
        if (playPanel != null && playPanel.isShowing())
            playPanel.onBufferingEnded();
        try {
            // Reacts only when the prepared audio belongs to this book. The spinner is hidden, the
            // pause icon shown, and one second later resumePlayPanel fills the bar and starts the
            // tick.
            if (bookId.equals(voiceService.getBookId())) {
                pbPlay.setVisibility(View.INVISIBLE);
                ivPlay.setImageResource(R.drawable.selector_small_player_pause);
                handler.sendEmptyMessageDelayed(MSG_FORCE_UPDATE_PLAY_STATE, 1000);
                dirFragment.setAdapterConfig(true, Integer.parseInt(voiceService.getChapterId().equals("") ? "0" : voiceService.getChapterId()));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVoiceCompleted() {
        try {
            if (playPanel != null && playPanel.isShowing())
                playPanel.stopProgressUpdates();
            ivPlay.setImageResource(R.drawable.selector_small_player_start);
            dirFragment.setAdapterConfig(false, Integer.parseInt(voiceService.getChapterId().equals("") ? "0" : voiceService.getChapterId()));
            // Clears every pending tick and forced update, so the bar stops counting at the end of
            // playback.
            handler.removeCallbacksAndMessages(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVoiceLoading(int state) {
        if (playPanel != null && playPanel.isShowing())
            playPanel.setLoading(state);
        try {
            if (bookId.equals(voiceService.getBookId())) {
                // State 1 shows the buffering spinner and 2 hides it; any other value leaves it
                // unchanged.
                switch (state) {
                    case 1:
                        pbPlay.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        pbPlay.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVoiceStopped() {
        if (playPanel != null && playPanel.isShowing())
            playPanel.onPlaybackStopped();
        try {
            // Icon and tick change only for this book's playback; the play panel is notified in
            // any case.
            if (bookId.equals(voiceService.getBookId())) {
                ivPlay.setImageResource(R.drawable.selector_small_player_start);
                handler.removeCallbacksAndMessages(null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVoiceResumed() {
        if (playPanel != null && playPanel.isShowing())
            playPanel.onPlaybackResumed();
        try {
            // Restarts the one-second time refresh for this book.
            if (bookId.equals(voiceService.getBookId())) {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, 1000);
                ivPlay.setImageResource(R.drawable.selector_small_player_pause);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVoicePaused() {
        if (playPanel != null && playPanel.isShowing())
            playPanel.onPlaybackPaused();
        try {
            // Stops the tick but keeps other messages, and marks the current chapter as not
            // playing in the directory.
            if (bookId.equals(voiceService.getBookId())) {
                handler.removeMessages(MSG_UPDATE_PLAY_PROGRESS);
                ivPlay.setImageResource(R.drawable.selector_small_player_start);
                dirFragment.setAdapterConfig(false, Integer.parseInt(voiceService.getChapterId().equals("") ? "0" : voiceService.getChapterId()));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVoiceNeedPay(int index) {
        try {
            if (bookId.equals(voiceService.getBookId())) {
                if (playPanel != null && playPanel.isShowing())
                    playPanel.dismiss();
                // Pay type 2 goes through purchaseChapterAt, any other type through
                // onChapterSelected. Both close the play panel and open the buy dialog for the
                // chapter at index.
                if (voiceDetail.getPayType() == 2)
                    purchaseChapterAt(index);
                else
                    onChapterSelected(index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVoiceReleased(int status) {
        // Status 1 follows the reload started by onChapterAutoBought. The deferred chapter is
        // played, and the marker is cleared even when nothing was pending.
        if (status == 1) {
            if (pendingChapterIndex != -1)
                playChapter(pendingChapter, pendingChapterIndex);
            pendingChapterIndex = -1;
        }
    }

    public void confirmExit() {//退出界面,有从书架历史加记录的

        ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_Voice);
        book.setBookId(bookId);
        // The shelf prompt appears only when the book is not on the shelf, a play record exists
        // and details have loaded. In every other case the page just closes.
        if (!BookshelfManager.getInstance().containsBook(book) && playRecord != null && voiceDetail != null) {
            exitDialog.showIfAlive(this);
        } else {
            finish();
        }
    }

    public void purchaseChapterAt(int index) {
        if (playPanel != null && playPanel.isShowing())//点击收费章节，退出播放面板
            playPanel.dismiss();
        ChapterInfo info = null;
        // Index -1 binds a null chapter; the play panel's onPayRequired uses this to open the
        // dialog without a specific chapter.
        if (index != -1) info = dirFragment.getChapterInfo(index);
        chapterPayController.bindData(voiceDetail, info, index);
        chapterPayController.showIfAlive(this);
    }


    public void onChapterSelected(int index) {
        if (playPanel != null && playPanel.isShowing())//点击收费章节，退出播放面板
            playPanel.dismiss();
        // Always looks the chapter up, so index must be a valid directory position.
        ChapterInfo info = dirFragment.getChapterInfo(index);
        chapterPayController.bindData(voiceDetail, info, index);
        chapterPayController.showIfAlive(this);
    }

    public void playChapter(ChapterInfo info, int pos) {
        // Without a bound service or loaded details there is nothing to play.
        if (voiceService == null || voiceDetail == null)//如果服务没有启动,或者详情数据没有处理
            return;
        try {
            // On the first play the bar is revealed and the pager padded by 100dp so the bar does
            // not hide content.
            if (rlPlayPanelPlay.getVisibility() != View.VISIBLE) {
                rlPlayPanelPlay.setVisibility(View.VISIBLE);
                vpVoiceDetail.setPadding(0, 0, 0, (int) NetworkUtils.dipToPx(this, 100));
                EventReporter.reportPlayer(45, bookId,"1","");
            }
            // Compares the chapter's id with the service's current chapter id. A match only opens
            // the large panel; a mismatch clears all ticks, shows the spinner and has the service
            // play position pos.
            if (info.getId() == Integer.parseInt(voiceService.getChapterId().equals("") ? "0" : voiceService.getChapterId())) {
                //如果播放的就是当前点击的,弹出来大框播放器就可以了
                playPanel.showIfAlive(this);
            } else {
                //重置刷新
                handler.removeCallbacksAndMessages(null);
                pbPlay.setVisibility(View.VISIBLE);
                voiceService.playAt(voiceDetail.getBookId(),
                        pos,
                        voiceDetail.getBookName(),
                        voiceDetail.getImgUrl(),
                        voiceDetail.getBookStatus());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void playVoice(String bookId, String bookName, String bookCover, int bookFinish) {
        if (voiceService == null || voiceDetail == null)//如果服务没有启动,或者详情数据没有处理
            return;
        // Clears any running tick and shows the spinner. onVoicePrepared later hides the spinner
        // and restarts the refresh.
        try {
            //重置刷新
            handler.removeCallbacksAndMessages(null);
            pbPlay.setVisibility(View.VISIBLE);
            voiceService.play(bookId, bookName, bookCover, bookFinish);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void bindDetail(final VoiceDetailInfo detail) {
        // A status of 0 or below opens the non-cancelable "taken down" dialog, whose confirm
        // button closes the page.
        if (detail.getStatus() <= 0) downloadDialog.showIfAlive(this);

        // Stretches the blurred backdrop to the header's current height.
        ViewGroup.LayoutParams vp = ivBookBg.getLayoutParams();
        vp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vp.height = llHeader.getHeight();
        ivBookBg.setLayoutParams(vp);
        
        ImageLoader2.getInstance().loadWithPlaceholder(this, detail.getImgUrl(), ivCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
        ImageLoader2.getInstance().loadBlurred(this, detail.getImgUrl(), ivBookBg);

        // The limit-free badge wins over the special-price badge. Only limit-free books show the
        // free-until text.
        if (detail.getIsLimitFree() == 1) {
            ivBookTip.setImageResource(R.drawable.ic_shadow_limit_free);
            tvFreeDay.setVisibility(View.VISIBLE);
            tvFreeDay.setText(detail.getLimitFreeEndDesc());
        } else if (detail.getIsSpecial() == 1) {
            ivBookTip.setImageResource(R.drawable.ic_shadow_special_price);
        }

        // A non-empty same-book id shows a row that opens the matching text book's detail page and
        // reports the click.
        if (detail.getSameBookId() != null && !detail.getSameBookId().equals("")) {
            llSameBook.setVisibility(View.VISIBLE);
            EventReporter.reportPlayer(39, detail.getSameBookId(),"","");
            llSameBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    ActivityNavigator.startActivity(VoiceDetailActivity.this, BookDetailActivity.newIntent(VoiceDetailActivity.this, detail.getSameBookId(),""));
                    EventReporter.reportPlayer(40, detail.getBookId(),"","");
                }
            });
        }
        tvVoiceName.setText(detail.getBookName());
        tvAuthor.setText(detail.getLecturer());
        // Without a special price, both prices are GONE for limit-free books and INVISIBLE (space
        // kept) otherwise. With a special price the old price is struck through. The texts are set
        // in every case.
        if (detail.getIsSpecial() == 0) {
            if (detail.getIsLimitFree() == 1) {
                tvPrice.setVisibility(View.GONE);
                tvOldPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.INVISIBLE);
                tvOldPrice.setVisibility(View.INVISIBLE);
            }
        } else {
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        tvOldPrice.setText(detail.getPriceText());
        tvPrice.setText(detail.getSpecialPriceText());
        tvStatus.setText(detail.getBookStatusName());
    }

    /**
     * Runs one second after onVoicePrepared. If no record exists yet, one is built from the
     * service with a listened time of 0 and handed to the panel. The bar then gets the service's
     * chapter and time, and the tick starts.
     */
    private void resumePlayPanel() {
        NorvoRioService2 service = voiceService;
        try {
            if (service != null) {
                if (playRecord == null) {
                    playRecord = new PlayRecordTable();
                    playRecord.setBookId(voiceService.getBookId());
                    playRecord.setChapterId(voiceService.getChapterId());
                    playRecord.setVoiceDuration(0);
                    playRecord.setAllDuration(voiceService.getDuration());
                    playRecord.setChapterName(voiceService.getChapterName());
                    playPanel.setPlayRecord(playRecord);
                }
                dirFragment.setAdapterConfig(true, Integer.parseInt(voiceService.getChapterId().equals("") ? "0" : voiceService.getChapterId()));
                tvPlayPanelName.setText(voiceService.getChapterName());
                tvPlayPanelTime.setText(NetworkUtils.formatTime(voiceService.getCurrentPosition()) + "/" + NetworkUtils.formatTime(voiceService.getDuration()));
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, 1000);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    private void updatePlayProgress() {
        if (voiceService != null) {
            try {
                if (bookId.equals(voiceService.getBookId())) {
                    int position = voiceService.getCurrentPosition();
                    int duration = voiceService.getDuration();
                    // Clamps the shown position to the duration; e.g. position 130 with duration
                    // 120 displays 120/120.
                    int prog = position > duration ? duration : position;
                    tvPlayPanelTime.setText(NetworkUtils.formatTime(prog) + "/" + NetworkUtils.formatTime(duration));
                    // Re-posts only while the service holds this book. Once it switches books or
                    // throws, the chain ends by itself.
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, 1000);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void resetPlayPanelState() {
        try {
            if (voiceService != null) {
                // When the service has moved on to another book, this book's recorded chapter is
                // shown as not playing and the play icon is reset.
                if (!bookId.equals(voiceService.getBookId())) {
                    if (playRecord != null) {
                        dirFragment.setAdapterConfig(false, Integer.parseInt(playRecord.getChapterId().equals("") ? "0" : playRecord.getChapterId()));
                        ivPlay.setImageResource(R.drawable.selector_small_player_start);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks only READ_EXTERNAL_STORAGE; the download option does nothing when it is missing.
     */
    public static boolean hasStoragePermission(Activity act) {
        return PermissionUtils.hasPermissions(act, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    private void readIntentExtras() {
        bookId = getIntent().getStringExtra(ACTION_TO_VOICE_DETAIL_BOOK_ID);
        pageFrom = getIntent().getStringExtra(ACTION_TO_VOICE_DETAIL_BOOK_PFT);
        // For "enterance", bookId is replaced by the service's current book, and a play record
        // with listened time 0 is built from the service if none exists.
        if (bookId.equals("enterance")) {
            try {
                bookId= voiceService.getBookId();
                if (playRecord == null) {
                    playRecord = new PlayRecordTable();
                    playRecord.setBookId(voiceService.getBookId());
                    playRecord.setChapterId(voiceService.getChapterId());
                    playRecord.setVoiceDuration(0);
                    playRecord.setAllDuration(voiceService.getDuration());
                    playRecord.setChapterName(voiceService.getChapterName());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void setupAppBarListener() {
        alVoiceDetail.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtils.logErrorTag("滑动", "verticalOffset===" + verticalOffset + ",,,,,,,,llHeader.getHeight()==" + llHeader.getHeight());
                // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
                // this is the header height still visible. With a 600px header and offset -200, it
                // is 400.
                int rangeHeight = llHeader.getHeight() - -verticalOffset;
                float dt60 = NetworkUtils.dipToPx(VoiceDetailActivity.this, 60);
                detailTitle.setText(voiceDetail == null ? "" : voiceDetail.getBookName());
                // Three zones. Less than 60dp left gives a solid white toolbar, dark title and the
                // small shelf button. Between 60dp and the full height the toolbar fades. Fully
                // expanded gives a transparent toolbar and title.
                if (rangeHeight < dt60) {
                    //当前位置是toolbar范围
                    if (ivSmallAddShelf.getVisibility() != View.VISIBLE) //防止刷新
                    {
                        detailTitle.setTextColor(getResources().getColor(R.color.gray_333333));
                        tbTitle.setBackgroundResource(R.color.white);
                        ivSmallAddShelf.setVisibility(View.VISIBLE);
                    }
                } else if (dt60 <= rangeHeight && rangeHeight < llHeader.getHeight()) {
                    if (ivSmallAddShelf.getVisibility() != View.INVISIBLE)
                        ivSmallAddShelf.setVisibility(View.INVISIBLE);

                    // Example with a 600px header and 60dp = 180px: rangeAlpha is 420 and mAlpha
                    // 280. At offset -140 the toolbar alpha is 140/280 × 255 = 127 and the title
                    // stays at 0. At offset -300 the toolbar reaches 255 and the title gets (300 −
                    // 180)/420 × 255 = 72.
                    double rangeAlpha = llHeader.getHeight() - dt60;
                    double mAlpha = rangeAlpha / 3.0 * 2.0;// 使得完整透明的点是从 1 - 2/3 计算
                    double alpha = -verticalOffset / mAlpha;
                    alpha = alpha > 1 ? 1 : alpha;
                    alpha = alpha * 255;// 计算bar所显示的 alpha程度

                    double baseAlpha = 0;
                    if (-verticalOffset >= dt60) {// 保证结束需要显示的是完全不透明的
                        baseAlpha = (-verticalOffset - dt60) / rangeAlpha * 255;
                    }

                    tbTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    // 51,51,51 is the 0x333333 grey used for the solid-toolbar title, so the fade
                    // ends on the same color.
                    detailTitle.setTextColor(Color.argb((int) baseAlpha, 51, 51, 51));

                } else {
                    // Fully expanded: the header itself carries the title, so the toolbar and its
                    // text are clear.
                    detailTitle.setTextColor(getResources().getColor(R.color.transparent));
                    tbTitle.setBackgroundResource(R.color.transparent);
                    ivSmallAddShelf.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Shelf membership is checked with an entry carrying only the id and the voice type. Both
     * shelf buttons are enabled or disabled together.
     */
    private void updateAddShelfState() {
        //判断是否是在书架
        ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_Voice);
        book.setBookId(bookId);

        if (BookshelfManager.getInstance().containsBook(book)) {
            ivAddShelf.setEnabled(false);
            ivSmallAddShelf.setEnabled(false);
            ivAddShelf.setImageResource(R.drawable.ic_has_add_shelf);
            ivSmallAddShelf.setImageResource(R.drawable.ic_small_has_add_shelf);
        } else {
            ivAddShelf.setEnabled(true);
            ivSmallAddShelf.setEnabled(true);
            ivAddShelf.setImageResource(R.drawable.ic_add_shelf);
            ivSmallAddShelf.setImageResource(R.drawable.ic_small_add_shelf);
        }
    }

    /**
     * Applies the same view changes as disableAddShelfButtons, through a public method.
     */
    public void showAddedToShelf() {
        ivAddShelf.setEnabled(false);
        ivSmallAddShelf.setEnabled(false);
        ivAddShelf.setImageResource(R.drawable.ic_has_add_shelf);
        ivSmallAddShelf.setImageResource(R.drawable.ic_small_has_add_shelf);
    }

    private void initShareHelper() {
        shareHelper = new BookShareHelper(VoiceDetailActivity.this);
    }

    /**
     * Builds the two fragments; their list order has to match the tab titles set in initTabs.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        desFragment = new VoiceDesFragment();
        dirFragment = new VoiceDirFragment();
        fragments.add(desFragment);
        fragments.add(dirFragment);

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        vpVoiceDetail.setAdapter(pagerAdapter);

        tsVoiceDetail.setViewPager(vpVoiceDetail);
        setSlidingEnable(false);
    }

    private void initTabs() {
        // The titles follow the fragment order. The tab strip and pager are both moved to
        // initialTab so they start on the same page.
        Tab[] tabs = new Tab[]{new Tab("简介", false), new Tab("节目", false)};
        tsVoiceDetail.setTitles(tabs);
        tsVoiceDetail.setTabItem(initialTab);
        vpVoiceDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vpVoiceDetail.setCurrentItem(initialTab);
    }

    /**
     * 这里首先判断有没有存在最近听过的,没有的话拿当前服务播放的对比
     * 将底层高度留出来
     */
    private void restorePlayState() {

        List<PlayRecordTable> playRecords = PlayRecordManager.getInstance().getPlayRecords();
        if (playRecords != null && playRecords.size() > 0) {
            for (PlayRecordTable table : playRecords) {
                if (table.getBookId().equals(bookId)) {
                    playRecord = table;
                    break;
                }
            }
        }
        // A stored record alone is enough to show the bar, even before the service is checked.
        if (playRecord != null) {
            rlPlayPanelPlay.setVisibility(View.VISIBLE);
            vpVoiceDetail.setPadding(0, 0, 0, (int) NetworkUtils.dipToPx(this, 100));
            playPanel.setPlayRecord(playRecord);
            EventReporter.reportPlayer(45, bookId,"2","");
        }

        NorvoRioService2 service = voiceService;
        try {
            if (service != null) {
                if (bookId.equals(voiceService.getBookId())) {
                    if (voiceService.isPlaying()) {
                        tvPlayPanelName.setText(voiceService.getChapterName());
                        tvPlayPanelTime.setText(NetworkUtils.formatTime(voiceService.getCurrentPosition()) + "/" + NetworkUtils.formatTime(voiceService.getDuration()));
                        ivPlay.setImageResource(R.drawable.selector_small_player_pause);
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, 1000);
                        dirFragment.setAdapterConfig(true, Integer.parseInt(voiceService.getChapterId().equals("") ? "0" : voiceService.getChapterId()));

                        // Opening the page while this book plays brings up the large panel
                        // straight away.
                        playPanel.showIfAlive(this);
                        // Unlike readIntentExtras and resumePlayPanel, this record takes the live
                        // position as its listened time.
                        if (playRecord == null) {
                            playRecord = new PlayRecordTable();
                            playRecord.setBookId(voiceService.getBookId());
                            playRecord.setChapterId(voiceService.getChapterId());
                            playRecord.setVoiceDuration(voiceService.getCurrentPosition());
                            playRecord.setAllDuration(voiceService.getDuration());
                            playRecord.setChapterName(voiceService.getChapterName());

                            rlPlayPanelPlay.setVisibility(View.VISIBLE);
                            vpVoiceDetail.setPadding(0, 0, 0, (int) NetworkUtils.dipToPx(this, 100));
                            playPanel.setPlayRecord(playRecord);

                            EventReporter.reportPlayer(45, bookId,"1","");
                        }

                    } else {
                        if (playRecord != null) {
                            tvPlayPanelName.setText(playRecord.getChapterName());
                            tvPlayPanelTime.setText(NetworkUtils.formatTime((int) playRecord.getVoiceDuration()) + "/" + NetworkUtils.formatTime((int) playRecord.getAllDuration()));
                            dirFragment.setAdapterConfig(false, Integer.parseInt(playRecord.getChapterId().equals("") ? "0" : playRecord.getChapterId()));
                        }
                    }
                } else {
                    if (playRecord != null) {
                        tvPlayPanelName.setText(playRecord.getChapterName());
                        tvPlayPanelTime.setText(NetworkUtils.formatTime((int) playRecord.getVoiceDuration()) + "/" + NetworkUtils.formatTime((int) playRecord.getAllDuration()));
                        dirFragment.setAdapterConfig(false, Integer.parseInt(playRecord.getChapterId().equals("") ? "0" : playRecord.getChapterId()));
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化更多弹窗
     */
    private void initMoreMenu() {
        // The popup holds three options: share, download and auto-buy.
        morePopup = new DownloadOptionPopWindow(this, new int[]{R.id.ll_pop_share, R.id.ll_pop_download, R.id.ll_pop_auto_buy});
        morePopup.setOnOptionClickListener(new DownloadOptionPopWindow.OnOptionClickListener() {
            @Override
            public void onOptionClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_pop_share:
                        if (voiceDetail != null) {
                            // Shares using an entry with only the id and name; the share callbacks
                            // do nothing.
                            ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                            book.setBookId(bookId);
                            book.setName(voiceDetail.getBookName());
                            shareHelper.shareBookByType(book, voiceDetail.getIntroduction(), voiceDetail.getImgUrl(), false, ShareTypeEnum.TYPE_VOICE, new SocializeListeners.SnsPostListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                                }
                            });
                            EventReporter.reportPlayer(36,bookId,"","");
                        }
                        break;
                    case R.id.ll_pop_download:
                        if (hasStoragePermission(VoiceDetailActivity.this)) {
                            // Opens the download list with argument 1, but only when storage
                            // permission is already held.
                            ActivityNavigator.startActivity(VoiceDetailActivity.this,DownloadActivity.createIntent(VoiceDetailActivity.this,1));
                            EventReporter.reportPlayer(37,bookId,"","");
                        }
                        break;
                    case R.id.ll_pop_auto_buy:
                        // Flips the local value first and updates the popup at once, then sends
                        // the new value to the presenter. showSubscribeSuccess reads the flipped
                        // value for its toast.
                        if (autoBuyEnabled == 0) {
                            autoBuyEnabled = 1;
                        } else {
                            autoBuyEnabled = 0;
                        }
                        ((VoiceDetailPresenterImpl) mPresenter).setAutomaticSub(bookId, autoBuyEnabled);
                        morePopup.setAutomaticState(autoBuyEnabled);
                        //自动订阅改变开关的上报
                        EventReporter.reportPlayer(38,bookId,autoBuyEnabled+"","");
                        break;
                }
            }
        });
        ((VoiceDetailPresenterImpl) mPresenter).loadBuyState(bookId);
    }

    /**
     * 图书下架弹窗,
     * 带数据的退出弹窗,
     * 播放面板,
     * 章节购买面板
     */
    private void initDialogsAndListeners() {
        // The "taken down" dialog has only a confirm button and cannot be dismissed, so the only
        // way out is closing the page.
        downloadDialog = DownloadTipDialog.newInstance();
        downloadDialog.hideCancelButton();
        downloadDialog.setCancelable(false);
        downloadDialog.setTitleText("该图书已下架");
        downloadDialog.setContentText("内容正在建设中");
        downloadDialog.setConfirmButton("确认", new DownloadTipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                VoiceDetailActivity.this.finish();
            }
        });

        exitDialog = ReadExitDialog.newInstance();
        // Confirming adds the book to the shelf and disables the buttons before closing;
        // cancelling just closes. Each choice is reported with "1" or "0".
        exitDialog.setListener(new ReadExitDialog.ExitListener() {
            @Override
            public void onConfirm() {
                ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_Voice);
                book.setBookId(voiceDetail.getBookId());
                book.setName(voiceDetail.getBookName());
                book.setAuthorName(voiceDetail.getLecturer());
                book.setCover(voiceDetail.getImgUrl());
                book.setBookType(IBookbase.BookType.Type_Voice);
                book.setLastReadDate(System.currentTimeMillis());
                BookshelfManager.getInstance().addBook(book);
                disableAddShelfButtons();
                EventReporter.reportPlayer(34,bookId,"1","");
                finish();
            }

            @Override
            public void onCancel() {
                EventReporter.reportPlayer(34,bookId,"0","");
                finish();
            }
        });

        // Created with bookId and the voiceService reference held at this moment, so it relies on
        // readIntentExtras having run.
        playPanel = PlayPanelDialog.newInstance(bookId);
        playPanel.setVoiceService(voiceService);
        playPanel.setListener(new PlayPanelDialog.PlayPanelListener() {
            @Override
            public void onPlayRequested() {
                if (voiceDetail != null)
                    playVoice(voiceDetail.getBookId(), voiceDetail.getBookName(), voiceDetail.getImgUrl(), voiceDetail.getBookStatus());
            }

            @Override
            public void onPlayStarted() {
                try {
                // The hasMessages check stops a second tick chain from starting, which would
                // refresh the time twice a second.
                if (!handler.hasMessages(MSG_UPDATE_PLAY_PROGRESS))
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, 1000);
                dirFragment.setAdapterConfig(true, Integer.parseInt(voiceService.getChapterId().equals("") ? "0" : voiceService.getChapterId()));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPlayPaused() {
                try {
                    handler.removeMessages(MSG_UPDATE_PLAY_PROGRESS);
                    dirFragment.setAdapterConfig(false, Integer.parseInt(voiceService.getChapterId().equals("") ? "0" : voiceService.getChapterId()));
                    // A pause from the panel mirrors the small play button: the tick stops, the
                    // chapter is unhighlighted and the shared play state is reset.
                    PlayStateManager.getInstance().reset();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPayRequired() {
                // Opens the buy dialog without a chapter (index -1).
                if (voiceDetail != null)
                    purchaseChapterAt(-1);
            }
        });

        chapterPayController = VoiceBuyDialog.newInstance();
        chapterPayController.setBuyListener(new VoiceBuyDialog.BuyListener() {
            @Override
            public void onChapterBought(ChapterInfo chapter, int chapterIndex) {
                // Marks the bought chapter paid. The service's copy is updated only if the service
                // holds this book, then the chapter is played.
                if (voiceService != null) {
                    try {
                        chapter.setPayStatus(1);
                        if (voiceService.getBookId().equals(bookId))
                            voiceService.setChapterPayStatus(chapterIndex, chapter.getPayStatus());
                        playChapter(chapter, chapterIndex);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onChapterAutoBought(ChapterInfo chapter, int chapterIndex) {
                // Auto-buy marks the whole book paid and refreshes the directory's download and
                // paid state. If the service holds this book it is reloaded, and playback waits
                // for onVoiceReleased(1) using the pending fields. Otherwise a non-null chapter
                // plays at once.
                if (voiceService != null) {
                    try {
                        voiceDetail.setIsPay(1);
                        dirFragment.setDownloadParams(voiceDetail.getIsPay(), voiceDetail.getIsLimitFree());
                        dirFragment.markPaidChapters();
                        if (voiceService.getBookId().equals(bookId)) {
                            voiceService.reload();
                            pendingChapter = chapter;
                            pendingChapterIndex = chapterIndex;
                        } else if (chapter != null) {
                            playChapter(chapter, chapterIndex);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Results come back through showVoiceDetail or showError.
     */
    private void loadDetail() {
        ((VoiceDetailPresenterImpl) mPresenter).loadVoiceDetail(bookId);
    }

    /**
     * Shows both shelf buttons in their added, non-clickable state.
     */
    private void disableAddShelfButtons() {
        ivAddShelf.setEnabled(false);
        ivSmallAddShelf.setEnabled(false);
        ivAddShelf.setImageResource(R.drawable.ic_has_add_shelf);
        ivSmallAddShelf.setImageResource(R.drawable.ic_small_has_add_shelf);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only after initData has armed the flag: rechecks shelf membership and the play bar,
        // which may have changed on another page.
        if (needsRefresh) {
            updateAddShelfState();//刷新判断是否加入书架
            resetPlayPanelState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending ticks so no refresh runs after destruction; the field is then nulled.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
