/*
 * Runs the main tabbed screen. It hosts five tab fragments swapped by switchTab, the bookshelf's
 * drag-and-drop and multi-select editing, and a startup chain of update and gift dialogs fed by
 * RewardPresenter callbacks. Drag and click callbacks all check the same state: whether
 * shelfGroupLayout exists and is opened decides if the group layout or bookshelfFragment handles
 * them, and selectMode decides whether a tap selects or opens a book. initData must run first: it
 * builds the handler and dialogs, then initViews registers the handler, the two receivers and the
 * GeneralizeManager listener, which onDestroy releases again. MessageCenter messages reach the
 * activity through the static IndexHandler.
 */
package com.ixneren.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.dialog.AddBookDialog;
import com.ixneren.bookshelf.dialog.BookDetailDialog;
import com.ixneren.bookshelf.dialog.DeleteBookDialog;
import com.ixneren.bookshelf.dialog.DeleteUnusedBookDialog;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.bookshelf.shelf.BookshelfFragment;
import com.ixneren.bookshelf.shelf.ShelfItemListener;
import com.ixneren.bookshelf.util.BookShareHelper;
import com.ixneren.bookshelf.util.BookUpdateUtils;
import com.ixneren.bookshelf.view.IndexSelectOptWidget;
import com.ixneren.bookshelf.view.ShelfGroupLayout;
import com.ixneren.bookshelf.view.drag.BookshelfGridView;
import com.ixneren.bookshelf.view.drag.BookshelfItemDragListener;
import com.ixneren.bookshelf.view.drag.BookshelfItemDragModel;
import com.ixneren.bookshelf.view.drag.BookshelfItemView;
import com.ixneren.bookshelf.view.drag.BookshelfLayout;
import com.ixneren.bookshelf.view.drag.CoverCache;
import com.ixneren.bookshelf.view.header.IndexHeaderView;
import com.ixneren.boutique.fragment.BoutiqueNewFragment;
import com.ixneren.browse_history.BrowseHistoryActivity;
import com.ixneren.free.fragment.FreeFragment;
import com.ixneren.generalize.AdSdkBridge;
import com.ixneren.generalize.GeneralizeManager;
import com.ixneren.generalize.beans.AdBean;
import com.ixneren.generalize.beans.RankBookInfo;
import com.ixneren.mine.activity.InputNumActivity;
import com.ixneren.mine.dialog.BindingPhoneDialog;
import com.ixneren.mine.dialog.ConfirmDialog2;
import com.ixneren.mine.dialog.NoviceBagDialog;
import com.ixneren.mine.dialog.VersionDialog;
import com.ixneren.mine.entity.BindRewardInfo;
import com.ixneren.mine.entity.CashRegisterGiftBody;
import com.ixneren.mine.entity.VersionInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.ixneren.mine.fragment.MineFragment;
import com.ixneren.reader.ui.contract.RewardContract;
import com.ixneren.reader.ui.presenter.RewardPresenter;
import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.reader.ui.util.DialogManager;
import com.ixneren.reader.ui.util.DownloadServiceConnector;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.PostChapterThread;
import com.ixneren.reader.ui.util.ReadingUtils;
import com.ixneren.reader.ui.web.WebFragment;
import com.ixneren.reader.ui.widget.DismissPopup;
import com.ixneren.readerapi.beans.BookInfoMesg;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.NameOnlyShelfItem;
import com.ixneren.readerapi.beans.ShelfGroup;
import com.ixneren.readerapi.beans.ShelfItem;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.file.FileUtils;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.search.activity.SearchNewActivity;
import com.cysanor.common.base.BaseActivityNew;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.dialog.ConfirmDialog;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.event.PlayStateManager;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.update.ApkDownloadTask;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.TitleBarView;
import com.cysanor.common.voice.EventReporter;
import com.cysanor.common.voice.PlayEntranceView;
import com.cysanor.common.voice.VoicePrefs;
import com.cysanor.norvorio.service.NorvoRioService;
import com.cysanor.norvorio.util.VoiceServiceHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.norvorio.classify.VoiceClassifyActivity;
import com.norvorio.home.VoiceHomeFragment;
import com.norvorio.voicedetail.activity.VoiceDetailActivity;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Main screen activity. It also acts as the click listener for the bottom tab views, receives ad
 * results from GeneralizeManager, and is the view RewardPresenter reports back to.
 */
public class IndexActivity extends BaseActivityNew implements View.OnClickListener
        , GeneralizeManager.GeneralizeListener, RewardContract.RewardView {

    private static final String TAG = IndexActivity.class.getSimpleName();

    /**
     * Builds a launch intent with no extras, so doOuterMode later reads a null flag and takes its
     * last, one-time upload branch.
     */
    public static Intent createIntent(Context context) {
        return createIntent(context, null, null);
    }

    /**
     * Builds the launch intent for this screen. FLAG_ACTIVITY_CLEAR_TOP clears any activities
     * stacked above an existing instance in its task. Each extra is added only when it is
     * non-empty, so an empty showSubMenu or showUrl reads back as null in doOuterMode.
     */
    public static Intent createIntent(Context context, String showSubMenu, String showUrl) {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(showSubMenu)) {
            intent.putExtra("show_sub_menu", showSubMenu);
        }
        if (!TextUtils.isEmpty(showUrl)) {
            intent.putExtra("show_url", showUrl);
        }
        return intent;
    }

    /**
     * The presenter comes from checkPermissions, which only creates a RewardPresenter. Every
     * presenter call in this class casts mPresenter to RewardPresenter, so this must keep
     * returning that type.
     */
    @Override
    public BasePresenter onCreatePresenter() {
        return checkPermissions();
    }

    private BookshelfLayout bookshelfLayout;
    private TitleBarView titleBarView;
    private BookshelfFragment bookshelfFragment;
    private BoutiqueNewFragment boutiqueFragment;
    private FreeFragment freeFragment;
    private VoiceHomeFragment voiceHomeFragment;
    private MineFragment mineFragment;
    private Fragment currentFragment;
    private View selectedTabView;
    private IndexHeaderView headerView;
    /**
     * Scroll step used while dragging inside an opened group: 20 dp turned into pixels and rounded
     * in initViews. For example, a density of 3.0 gives 20 × 3.0 + 0.5 = 60.5, which truncates to
     * 60 px.
     */
    private int headerOffset = 0;
    private View tabBookshelf;
    private View tabBoutique;
    private View tabFree;
    private View tabMine;
    private View tabNorvoRio;
    /**
     * True while the bookshelf is in multi-select editing. A long press sets it in
     * enterSelectMode; exitSelectMode and switchTab clear it. It decides whether tapping a book
     * toggles its selection or opens it.
     */
    private boolean selectMode = false;
    private IndexSelectOptWidget selectOptWidget;

    private DismissPopup popupDialog;
    private NoviceBagDialog noviceBagDialog;
    private PlayEntranceView playEntranceView;
    private BroadcastReceiver messageReceiver;
    private View xmTipView;
    private ShelfGroupLayout shelfGroupLayout;
    /**
     * Set by swapItems and moveItemTo during a drag. onDragEnd reads it to decide whether to
     * rebuild the group cover and what to pass to bookshelfFragment.endDrag, then resets it to
     * false.
     */
    private boolean shelfChanged = false;
    private BookshelfDragHelper bookshelfHelper;
    private BookShareHelper shelfBookDownloader;
    /**
     * Makes sure doOuterMode posts the upload message at most once for this activity instance,
     * even across later onNewIntent calls.
     */
    private boolean subMenuHandled = false;
    private boolean pageReady = false;
    private String subscribeKey;
    private VersionDialog updateDialog;
    /**
     * Reward amount from showBindRewardInfo, 0 until one arrives. When it is nonzero and the
     * account has no phone number, pressing back on the bookshelf shows the phone-binding dialog
     * instead of counting toward exit.
     */
    private int noviceReward=0;
    /**
     * Tab identifiers. Their names also serve as fragment tags, both when fragments are added in
     * switchTab and when restored ones are looked up in initData. The bottom views map to them as
     * follows: bookshelf to BOOKSHELF, boutique to BOUTIQUE, voice-book to FREE
     * (VoiceHomeFragment), free to RANK (FreeFragment), and mine to CLASSIFY (MineFragment).
     */
    enum Tab2 {
        BOOKSHELF,
        BOUTIQUE,
        FREE,
        RANK,
        CLASSIFY,
    }

    private Tab2 currentTab;
    private IndexHandler handler;
    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
     * closes the screen.
     */
    private long lastBackPressTime;

    @Override
    public int getLayout() {
        return R.layout.act_index_layout;
    }

    public RewardPresenter checkPermissions() {
        return new RewardPresenter(this);
    }

    /**
     * Setup runs in a fixed order. It restores the last voice media, creates the handler, hides
     * any restored tab fragments, builds the views, and prepares the two dialogs. Then it asks for
     * version info, which starts this chain: version check, then the update dialog or the
     * register-gift query, then the novice bag dialog.
     */
    @Override
    public void initData() {
        // If a voice book id was saved, its id and cover are pushed to PlayStateManager so the
        // play entrance can show that book again after a restart.
        String norvoRioId= VoicePrefs.getInstance(this).getString("voice_book_bookId");
        if (!TextUtils.isEmpty(norvoRioId)) {
            PlayStateManager.getInstance().setMedia(norvoRioId,VoicePrefs.getInstance(this).getString("voice_book_cove"));
        }
        // The handler has to exist before initViews, because initViews registers it with
        // MessageCenter and handleIntent posts onto it.
        handler = new IndexHandler(this);
        // 隐藏已恢复的各标签页fragment
        Fragment bs = getSupportFragmentManager().findFragmentByTag(Tab2.BOOKSHELF.name());
        if (bs != null) {
            getSupportFragmentManager().beginTransaction().hide(bs).commitAllowingStateLoss();
        }
        Fragment bf = getSupportFragmentManager().findFragmentByTag(Tab2.BOUTIQUE.name());
        if (bf != null) {
            getSupportFragmentManager().beginTransaction().hide(bf).commitAllowingStateLoss();
        }
        Fragment siBig = getSupportFragmentManager().findFragmentByTag(Tab2.FREE.name());
        if (siBig != null) {
            getSupportFragmentManager().beginTransaction().hide(siBig).commitAllowingStateLoss();
        }
        Fragment botiFragment = getSupportFragmentManager().findFragmentByTag(Tab2.RANK.name());
        if (botiFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(botiFragment).commitAllowingStateLoss();
        }
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag(Tab2.CLASSIFY.name());
        if (mainFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(mainFragment).commitAllowingStateLoss();
        }
        pageReady = true;
        initViews();
        // Registers for ad callbacks (onAdsLoaded, onRankLoaded, onKeyChanged). onDestroy removes
        // the listener.
        GeneralizeManager.getInstance().addListener(this);
        noviceBagDialog = NoviceBagDialog.newInstance();
        // Tapping the bag shows a loading indicator and asks the presenter for the cash gift. Both
        // showCashRegisterGift and showCashRegisterGiftError close the dialog and clear that
        // indicator.
        noviceBagDialog.setListener(new NoviceBagDialog.NoviceBagListener() {
            @Override
            public void onCloseClicked() {
            }

            @Override
            public void onBagClicked() {
                showLoading();
                reportTabEvent("1-2");
                ((RewardPresenter)mPresenter).loadCashRegisterGift();
            }
        });
        // 版本更新相关
        updateDialog = VersionDialog.newInstance();
        updateDialog.setButton("立即更新", new VersionDialog.OnVersionUpdateListener() {
            @Override
            public void onUpdateConfirmed(String url, String versionCode) {
                downloadUpdate(url, versionCode);
            }
        });
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((RewardPresenter)mPresenter).loadRegisterGift();
            }
        });
        ((RewardPresenter)mPresenter).loadVersionInfo();
    }

    /**
     * Stores the VIP flag as a string on the shared account info. When GlobalApp has no instance,
     * the result is dropped.
     */
    @Override
    public void showVipFlag(VipFlagInfo vip) {
        if (GlobalApp.getInstance() != null) {
            GlobalApp.getInstance().getAccountInfo().setVipFlag(vip.getVipFlag() + "");
        }
    }

    /**
     * Compares the server version code with the local version parameter as integers. For example,
     * a server "120" against a local "118" shows the update dialog, while an equal or lower code
     * goes straight to the register-gift query.
     */
    @Override
    public void showVersionInfo(VersionInfo version) {
        // 是否有版本更新
        if (Integer.parseInt(version.getVersionCode()) > Integer.parseInt(CommonParams.getParamValue(CommonParams.ParamType.VERSION))) {
            updateDialog.setVersionInfo(version.getDescription(), version.getVersionCode(), version.getUrl());
            updateDialog.showIfAlive(this);
        } else {
            // 查询是否有新手礼包
            ((RewardPresenter)mPresenter).loadRegisterGift();
        }
    }

    /**
     * Called when the user qualifies for the novice gift. The bag dialog is shown only if the
     * activity is still alive.
     */
    @Override
    public void showRegisterGiftSelected() {
        reportTabEvent("1-1");
        // 显示新手红包
        noviceBagDialog.showIfAlive(IndexActivity.this);
    }

    /**
     * The gift claim succeeded. This shows a success toast, closes the bag dialog if it is still
     * up, and clears the loading indicator that onBagClicked started.
     */
    @Override
    public void showCashRegisterGift(CashRegisterGiftBody giftBody) {
        ToastUtils.showShort(getResources().getString(R.string.txt_vip_lq_sucess));
        if (noviceBagDialog.isShowing()) {
            noviceBagDialog.dismiss();
        }
        dismissLoading();
    }

    /**
     * Same cleanup as the success path, but with a failure toast, so the loading indicator never
     * stays up after a claim.
     */
    @Override
    public void showCashRegisterGiftError(CashRegisterGiftBody giftBody) {
        ToastUtils.showShort(getResources().getString(R.string.txt_vip_lq_fail));
        if (noviceBagDialog.isShowing()) {
            noviceBagDialog.dismiss();
        }
        dismissLoading();
    }

    /**
     * A null result leaves the previous noviceReward unchanged. Otherwise the reward amount
     * replaces it.
     */
    @Override
    public void showBindRewardInfo(BindRewardInfo bindRewardInfo) {
        if(bindRewardInfo != null){
            noviceReward=bindRewardInfo.getReward();
        }
    }

    @Override
    public void showBindRewardError(String msg) {
    }

    /**
     * Downloads the update package for the given version. Each progress callback calls showLoading
     * again with the current percentage, so the same cancellable indicator is updated in place.
     * Cancelling it dismisses the dialog and calls download.cancel(true). A failure only shows a
     * toast.
     */
    private void downloadUpdate(String url, String versionCode) {
        final ApkDownloadTask download = new ApkDownloadTask(this, versionCode);
        download.setCallback(new ApkDownloadTask.DownloadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress) {
                        showLoading(getString(R.string.cmmn_upgrade_downloading, progress + "%"), true
                        , new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        download.cancel(true);
                    }
                });
            }

            @Override
            public void onFailure() {
                ToastUtils.showShort(getResources().getString(R.string.cmmn_upgrade_fail));
            }
        });
        download.execute(url);
    }

    /**
     * Builds the UI and its wiring. findViews has to run before hideLeftText and refreshVipTip,
     * because both use views it looks up. The default tab is BOUTIQUE. Intent handling runs after
     * that default, and is delayed, so a tab requested by the intent replaces it.
     */
    private void initViews() {
        bookshelfHelper = new BookshelfDragHelper(this, BookshelfManager.getInstance());
        GlobalApp.getInstance().initJPush(this, false);
        GlobalApp.getInstance().postPushClientId(this);
        // Converts 20 dp to pixels and rounds to nearest with +0.5f. See the headerOffset field
        // for a worked value.
        headerOffset = (int) (getResources().getDisplayMetrics().density * 20 + 0.5f);
        DownloadServiceConnector.getInstance().bindService(IndexActivity.this);
        findViews();
        hideLeftText();
        refreshVipTip();
        switchTab(Tab2.BOUTIQUE);

        // 监听消息
        MessageCenter.registerHandler(handler);
        DialogManager.getInstance().init(this);
        handleIntent(getIntent());
        // 广播
        messageReceiver = new MessageCenter.MessageReceiver();
        registerReceiver(messageReceiver, new IntentFilter(MessageCenter.getAction()));
        netStateReceiver = new NetStateBroadcastReceiver();
        registerReceiver(netStateReceiver, new IntentFilter(NetStateBroadcastReceiver.CONNECTIVITY_ACTION));
    }

    private NetStateBroadcastReceiver netStateReceiver;

    /**
     * Looks up the title bar and tab views and attaches their listeners. The drag listener is also
     * set on the root BookshelfLayout, which runs the drags.
     */
    private void findViews() {
        bookshelfLayout = (BookshelfLayout)findViewById(R.id.index_main_layout);
        bookshelfLayout.setBookshelfItemDragListener(dragListener);
        titleBarView = (TitleBarView)findViewById(R.id.index_title_bar);
        titleBarView.setBackgroundResource(R.color.white);
        titleBarView.setRight2Drawable(R.drawable.icon_browse_history);
        titleBarView.showSearchHint(null, false);
        titleBarView.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            // Does something only in select mode: it toggles between checking all books and
            // unchecking them. The left text always names the action the next tap will do. After
            // checking all it reads "cancel"; after unchecking it reads "select all".
            @Override
            public void onLeftClick() {
                if (selectMode) {
                    if (bookshelfFragment != null) {
                        if (bookshelfFragment.allBooksChecked()) {
                            bookshelfFragment.uncheckAllBooks();
                            titleBarView.setLeftText(R.string.select_all);
                            reportEvent("1-2");
                        } else {
                            reportEvent("1-1");
                            bookshelfFragment.checkAllBooks();
                            titleBarView.setLeftText(R.string.cancel);
                        }
                        hideSelectOpt();
                    }
                    titleBarView.hideLogo();
                    titleBarView.setRightText(R.string.finish);
                }
            }

            @Override
            public void onRightClick() {
                if (selectMode) {
                    reportEvent("1-3");
                    exitSelectMode();
                }
            }

            // The second right button opens the voice classify screen on the FREE tab and browse
            // history on every other tab.
            @Override
            public void onRightSecondClick() {
                if (currentTab == Tab2.FREE) {
                    startActivity(new Intent(IndexActivity.this, VoiceClassifyActivity.class));
                    EventReporter.reportEvent(13, "", "");
                    return;
                }
                startActivity(new Intent(IndexActivity.this, BrowseHistoryActivity.class));
                EventReporter.reportShare(79, "", "");
            }

            @Override
            public void onTitleClicked() {
                openSearch(currentTab);
            }
        });
        tabBookshelf = findViewById(R.id.index_tab_bookshelf);
        tabBookshelf.setOnClickListener(this);
        tabBoutique = findViewById(R.id.index_tab_boutique);
        tabBoutique.setOnClickListener(this);
        tabNorvoRio = findViewById(R.id.index_tab_voice_book);
        tabNorvoRio.setOnClickListener(this);
        // The tip starts hidden. refreshVipTip can only hide it, so nothing in this class makes it
        // visible.
        xmTipView = findViewById(R.id.index_tab_xm_tip);
        xmTipView.setVisibility(View.GONE);

        tabFree = findViewById(R.id.index_tab_free);
        tabFree.setOnClickListener(this);
        tabMine = findViewById(R.id.index_tab_mine);
        tabMine.setOnClickListener(this);

        playEntranceView = (PlayEntranceView) findViewById(R.id.index_peView);

    }

    private void reportTabEvent(String pft) {
        LogReporter.recordLog("3792", "" + pft);
    }

    /**
     * An empty code records a plain log entry under one event id. A non-empty code records a log
     * with a message under another id. reportEvent always passes an empty code.
     */
    private void reportBookEvent(String pft, String code) {
        if(TextUtils.isEmpty(code)){
            LogReporter.recordLog("3411", pft);
        }else{
            LogReporter.recordLogWithMsg("3422", pft, "", code);
        }
    }

    private void reportEvent(String pft) {
        reportBookEvent(pft, "");
    }

    /**
     * Each tab sends its own source tag to the search screen. CLASSIFY falls through to the
     * default and sends an empty tag. FREE and RANK also record their log entry right away.
     */
    private void openSearch(Tab2 tab) {
        String pft = "";
        switch (tab) {
            case BOOKSHELF:
                pft = "3401";
                break;
            case BOUTIQUE:
                pft = "3201";
                break;
            case FREE:
                pft = "3205";
                LogReporter.recordLog("3205", "");
                break;
            case RANK:
                pft = "3550";
                LogReporter.recordLog("3550", "");
                break;
            default:
                break;
        }
        Intent intent = SearchNewActivity.newIntent(this, pft);
        ActivityNavigator.startActivity(this, intent);
    }

    /**
     * Configures the title bar for the tab: CLASSIFY makes it INVISIBLE, which keeps its space;
     * BOOKSHELF shows the history icon with 10 dp of right padding; every other tab drops the
     * second button, and FREE adds a classify label. Only the selectMode flag is cleared here; the
     * selection set and option widget are reset by exitSelectMode.
     */
    private void switchTab(Tab2 tab) {
        titleBarView.setLeftVisibility(View.GONE);
        currentTab = tab;
        if (tab == Tab2.CLASSIFY) {
            titleBarView.setVisibility(View.INVISIBLE);
        } else if (tab == Tab2.BOOKSHELF) {
            titleBarView.setVisibility(View.VISIBLE);
            titleBarView.setRight2Drawable(R.drawable.icon_browse_history);
            titleBarView.setPadding(0, 0, (int) NetworkUtils.dip2px(IndexActivity.this, 10f), 0);
        } else {
            titleBarView.setVisibility(View.VISIBLE);
            titleBarView.removeRightSecondButton();
            titleBarView.setPadding(0, 0, 0, 0);
            if (tab == Tab2.FREE) {// 听书：分类，同有声书首页（VoiceHomeActivity）的标题栏
                titleBarView.setRight2TextWithStyle(R.string.txt_classify, 1);
            }
        }
        reportTabShow(tab);
        selectMode = false;
        if (selectedTabView != null) {
            selectedTabView.setSelected(false);
        }
        logShelfEnabled(true);
        Fragment targetFragment = null;
        // Each fragment is created the first time its tab is chosen and reused after that. Each
        // case also picks the tab view to highlight and the source tag for the play entrance.
        switch (tab) {
            case BOOKSHELF:
                if (bookshelfFragment == null) {
                    bookshelfFragment = new BookshelfFragment();
                    bookshelfFragment.setShelfListener(shelfItemListener, dragListener);
                }
                if (bookshelfFragment.isIndexHeaderAtFirst()) {
                    logShelfEnabled(true);
                } else {
                    logShelfEnabled(false);
                }
                targetFragment = bookshelfFragment;
                selectedTabView = tabBookshelf;
                if (playEntranceView != null) {
                    playEntranceView.setPft("3410");
                }
                break;
            case BOUTIQUE:
                if (boutiqueFragment == null) {
                    boutiqueFragment = new BoutiqueNewFragment();
                }
                targetFragment = boutiqueFragment;
                selectedTabView = tabBoutique;
                if (playEntranceView != null) {
                    playEntranceView.setPft("3201");
                }
                break;
            case FREE:
                if (voiceHomeFragment == null) {
                    voiceHomeFragment = new VoiceHomeFragment();
                }
                targetFragment = voiceHomeFragment;
                selectedTabView = tabNorvoRio;
                if (playEntranceView != null) {
                    playEntranceView.setPft("3205");
                }
                break;
            case RANK:
                if (freeFragment == null) {
                    freeFragment = new FreeFragment();
                }
                selectedTabView = tabFree;
                targetFragment = freeFragment;
                if (playEntranceView != null) {
                    playEntranceView.setPft("3301");
                }
                break;

            case CLASSIFY:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                targetFragment = mineFragment;
                selectedTabView = tabMine;
                if (playEntranceView != null) {
                    playEntranceView.setPft("3701");
                }
                break;
            default:
                break;
        }

        if (selectedTabView != null) {
            selectedTabView.setSelected(true);
        }

        // Choosing the tab that is already shown still reapplies the title bar and highlight
        // above, but skips the fragment transaction.
        if (currentFragment == targetFragment || targetFragment == null) return;

        // Hides the current fragment, then either shows the target or adds it under its tab name.
        // commitAllowingStateLoss lets this run even after state has been saved, where a plain
        // commit would throw.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        if (targetFragment.isAdded()) {
            ft.show(targetFragment).commitAllowingStateLoss();
        }else{
            ft.add(R.id.index_content_layout, targetFragment, tab.name()).commitAllowingStateLoss();
        }
        currentFragment = targetFragment;
        // Entering FREE broadcasts a message with code 4223. This activity's own IndexHandler
        // handles that code by calling refreshVipTip.
        if (Tab2.FREE.equals(tab)) {
            Message freeMessage = Message.obtain();
            freeMessage.what = 4223;
            MessageCenter.sendMessage(freeMessage);
        }
    }

    private void reportTabShow(Tab2 tab) {
        switch (tab) {
            case BOOKSHELF:
                LogReporter.recordLog("3401", "");
                break;
            case BOUTIQUE:
                LogReporter.recordLog("3201", "");
                break;
            case FREE:
                EventReporter.reportHome();
                break;
            case RANK:
                LogReporter.recordLog("3550", "");
                break;
            case CLASSIFY:
                LogReporter.recordLog("3701", "");
                break;
            default:
                break;
        }
    }

    /**
     * Only hides the tip, and only when BookshelfDragHelper reports no VIP shelf.
     */
    public void refreshVipTip() {
        boolean hasVipShelf = BookshelfDragHelper.hasVipShelf();
        if (!hasVipShelf) {
            xmTipView.setVisibility(View.GONE);
        }
    }

    /**
     * The group layout is inflated from its ViewStub the first time a group opens. A ViewStub
     * leaves the hierarchy once inflated, so looking it up again would return null; the null check
     * on shelfGroupLayout prevents a second inflate.
     */
    private void ensureShelfGroupView() {
        if (shelfGroupLayout == null) {
            ((ViewStub) findViewById(R.id.index_group_stub)).inflate();
            shelfGroupLayout = (ShelfGroupLayout) findViewById(R.id.index_group_layout);
            shelfGroupLayout.setVisibility(View.GONE);
            shelfGroupLayout.setOnItemLongClickListener(itemLongClickListener);
            shelfGroupLayout.setOnItemClickListener(itemClickListener);
            shelfGroupLayout.setBookshelfItemDragListener(dragListener);
            // Closing or changing a group refreshes the bookshelf so group covers and counts
            // match. Closing also refreshes the option widget.
            shelfGroupLayout.setShelfGroupLayoutListener(new ShelfGroupLayout.GroupListener() {
                @Override
                public void onGroupClosed() {
                    if (bookshelfFragment != null) {
                        bookshelfFragment.refresh();
                    }
                    hideSelectOpt();
                }

                @Override
                public void onGroupChanged() {
                    if (bookshelfFragment != null) {
                        bookshelfFragment.refresh();
                    }
                }
            });
        }
    }

    /**
     * Refreshes the option widget, but only while it is showing. The widget is actually hidden by
     * hideSelectOptMenu.
     */
    private void hideSelectOpt() {
        if (selectOptWidget != null && selectOptWidget.isShowing()) {
            selectOptWidget.refresh();
        }
    }

    /**
     * doOuterMode runs 260 ms later on the handler, not immediately. The runnable captures the
     * intent passed in, so a later onNewIntent schedules its own run with its own intent.
     */
    private void handleIntent(final Intent intent) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doOuterMode(intent);
            }
        }, 260);
        intent.getStringExtra("notify_key");
    }

    /**
     * Routes according to the "show_sub_menu" extra. "right" picks a tab from the URL, and
     * account-center URLs do nothing. "left" does nothing. "account" opens the account center.
     * "none" opens a non-empty URL in a web page. Any other value, including null, posts the
     * upload message once, and only if the upload has finished.
     */
    private void doOuterMode(Intent intent) {
        String flag = intent.getStringExtra("show_sub_menu");
        LogUtils.logDebugTag(TAG, "doForSubMenuMode flag: " + flag);
        if("right".equals(flag)) {
            String url = intent.getStringExtra("show_url");
            if (UrlManager.isBookStoreIndexUrl(url)) {
                switchTab(Tab2.BOUTIQUE);
            } else if (!UrlManager.isAccountCentUrl(url)) {
                if (UrlManager.isRankingUrl(url)) {
                    switchTab(Tab2.RANK);
                } else if (UrlManager.isClassifyUrl(url)) {
                    switchTab(Tab2.CLASSIFY);
                } else if (UrlManager.isLimitFreeUrl(url)) {
                    switchTab(Tab2.FREE);
                }
            }
        } else if (!"left".equals(flag)) {
            if ("account".equals(flag)) {
                ActivityNavigator.openAccountCenter(this);
            } else if ("none".equals(flag)) {
                String url = intent.getStringExtra("show_url");
                if (!TextUtils.isEmpty(url)) {
                    ActivityNavigator.openWebPage(this, url);
                }
            } else if (!subMenuHandled && PostChapterThread.getInstance().isUploadFinished()) {
                subMenuHandled = true;
                PostChapterThread.getInstance().postUploadMessage("0");
            }
        }
    }

    /**
     * Both a new intent and the first launch go through the same delayed handleIntent path.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        LogUtils.logErrorTag("IndexHeaderView","onNewIntent>>>>");
    }

    /**
     * Resumes the play entrance and broadcasts code 4215 after 200 ms. It then refreshes the bind
     * reward and VIP flag, and resumes work that onPause put aside: a pending install and a
     * pending novice bag dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playEntranceView != null) {
            playEntranceView.resume();
        }
        MessageCenter.sendMessageDelayed(Message.obtain(null , 4215) , 200);
        ((RewardPresenter)mPresenter).loadBindRewardInfo();
        updateDialog.installIfPending(this);
        noviceBagDialog.showIfPending(this);
        ((RewardPresenter)mPresenter).loadVipFlag();
    }

    /**
     * Pairs with onResume. The novice bag dialog is dismissed and marked pending so showIfPending
     * can bring it back when the screen returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (playEntranceView != null) {
            playEntranceView.pause();
        }
       updateDialog.requestStoragePermission();
       noviceBagDialog.dismissAndMarkPending();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Looks in the opened group first. It falls back to the bookshelf only when the bookshelf
     * fragment is the visible tab, and returns null otherwise.
     */
    public BookshelfItemView getItemView(ShelfItem book) {
        BookshelfItemView v = null;
        if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
            v = shelfGroupLayout.getItemView(book);
        }
        if (v == null && currentFragment != null && currentFragment == bookshelfFragment) {
            v = bookshelfFragment.getItemView(book);
        }
        return v;
    }

    /**
     * With a group open, the group is refreshed. Otherwise only the bookshelf's scroll is reset.
     */
    public void refreshShelf() {
        if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
            shelfGroupLayout.refresh();
        } else if (bookshelfFragment != null) {
            bookshelfFragment.resetScroll();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onKeyChanged(String key) {
    }

    /**
     * Acts only while the activity is not finishing and the key equals subscribeKey. Only result
     * type 9 with at least one ad is handled: the first ad is broadcast as message 4135, and every
     * other ad is ignored.
     */
    @Override
    public void onAdsLoaded(String key, int type, List<AdBean> ads) {
        if (!IndexActivity.this.isFinishing()
                && !TextUtils.isEmpty(subscribeKey)
                && subscribeKey.equals(key)) {
            switch (type) {
                case 9: {
                    if (ads != null && !ads.isEmpty()) {
                        AdBean adBean = ads.get(0);
                        Message message = Message.obtain();
                        message.what = 4135;
                        message.obj = adBean;
                        MessageCenter.sendMessage(message);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onRankLoaded(List<RankBookInfo> rankBooks) {
    }


    /**
     * Releases everything initViews and initData set up. The handler is unregistered and emptied
     * first, so queued doOuterMode and delayed drag runnables cannot run on a destroyed activity.
     * super.onDestroy runs before GlobalApp releases its resources.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            MessageCenter.unregisterHandler(handler);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (playEntranceView != null) {
            playEntranceView.destroy();
        }
        DialogManager.getInstance().release();
        GeneralizeManager.getInstance().setActiveKey(subscribeKey);
        GeneralizeManager.getInstance().removeListener(this);
        DownloadServiceConnector.getInstance().unbindService(this);
        BookUpdateUtils.stopUpdateService(this);
        GlobalApp.getInstance().cancelPushNotify();
        // 注销用户消息广播接收器
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
        // 注销网络状态变化广播接收器
        if (netStateReceiver != null) {
            unregisterReceiver(netStateReceiver);
        }
        if (bookshelfHelper != null) {
            bookshelfHelper.release();
            bookshelfHelper = null;
        }
        if (selectOptWidget != null) {
            selectOptWidget.release();
            selectOptWidget = null;
        }
        if (shelfGroupLayout != null) {
            shelfGroupLayout.release();
            shelfGroupLayout = null;
        }
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        CoverCache.clearCache();
        AdSdkBridge.getInstance().destroyAd(IndexActivity.this);
        super.onDestroy();
        GlobalApp.getInstance().releaseResources();
        System.gc();
        System.gc();
    }

    /**
     * Maps tab views to tabs. Tapping the bookshelf tab while it is already shown does not switch;
     * instead it feeds the rapid-tap counter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_tab_bookshelf:
                if (currentFragment == null || currentFragment != bookshelfFragment) {
                    switchTab(Tab2.BOOKSHELF);
                } else {
                    processMagicHitTest();
                }
                break;
            case R.id.index_tab_boutique:
                switchTab(Tab2.BOUTIQUE);
                break;
            case R.id.index_tab_free:
                switchTab(Tab2.RANK);
                break;
            case R.id.index_tab_mine:
                switchTab(Tab2.CLASSIFY);
                break;
            case R.id.index_tab_voice_book:
                switchTab(Tab2.FREE);
                break;
            default:
                break;
        }
    }

    private long lastTabClickTime = 0;
    private int tabClickCount = 0;

    // 在书架页快速连续点击书架标签8次，打开应用信息页
    private void processMagicHitTest() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastTabClickTime <= 800) {
            tabClickCount++;
        } else {
            tabClickCount = 0;
        }
        lastTabClickTime = currentTimeMillis;
        if (tabClickCount == 8) {
            ActivityNavigator.startActivity(this, AppInfoActivity.createIntent(this));
            // 重置
            tabClickCount = 0;
        }
    }

    /**
     * Set only on the group layout. Long presses are consumed with no effect while the group is
     * animating or closed. Returning true also stops a normal click from firing after the long
     * press.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // 动画中不可拖动
            if (shelfGroupLayout != null && shelfGroupLayout.isAnimating()) {
                return true;
            }
            if (shelfGroupLayout != null && !shelfGroupLayout.isOpened()) {
                return true;
            }
            final ShelfItem book = (ShelfItem) adapterView.getAdapter().getItem(i);
            onShelfItemLongClick(book);
            return true;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            final ShelfItem book = (ShelfItem) adapterView.getAdapter().getItem(i);
            onShelfItemClick(book, (BookshelfItemView) view);
        }
    };

    /**
     * Every callback sends its work to the opened group layout if there is one, and to the
     * bookshelf fragment otherwise. When neither exists, positions fall back to 0 and actions do
     * nothing.
     */
    private BookshelfItemDragListener dragListener = new BookshelfItemDragListener() {
        @Override
        public int getLowerScrollBound() {
            int y = 0;
            int height = 0;
            int[] location = null;
            // 分组界面
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                location = shelfGroupLayout.getLocationInWindow();
                height = shelfGroupLayout.getGridViewHeight();
            } else if (bookshelfFragment != null) {
                location = bookshelfFragment.getScrollLocation();
                height = bookshelfFragment.getScrollHeight();
            }
            return location != null ? location[1] + height : y;
        }

        @Override
        public int getUpperScrollBound() {
            int[] location = null;
            int y = 0;
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                location = shelfGroupLayout.getLocationInWindow();
            } else if (bookshelfFragment != null) {
                location = bookshelfFragment.getScrollLocation();
            }
            return location != null ? location[1] : y;
        }

        // An opened group reports its own layout top. The bookshelf uses the window y of its
        // scroll area.
        @Override
        public int getPreciseBoundaryTop() {
            int[] location = null;
            int y = 0;
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                y = shelfGroupLayout.getGroupLayoutTop();
                LogUtils.logErrorTag("父视图的内容视图距离顶部距离","------"+y);
            } else if (bookshelfFragment != null) {
                location = bookshelfFragment.getScrollLocation();
                y = location != null ? location[1] : 0;
            }
            return y;
        }

        // Inside a group the step is a fixed -headerOffset and delta is ignored. The bookshelf
        // scrolls by delta.
        @Override
        public void scrollUp(int delta) {
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                shelfGroupLayout.smoothScrollBy(-headerOffset, 0);
            } else if (bookshelfFragment != null) {
                bookshelfFragment.smoothScrollBy(delta, 0);
            }
        }

        @Override
        public void scrollDown(int delta) {
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                shelfGroupLayout.smoothScrollBy(headerOffset, 0);
            } else if (bookshelfFragment != null) {
                bookshelfFragment.smoothScrollBy(delta, 0);
            }
        }

        // Runs when a book is dragged out of an opened group. The group closes, the drag view is
        // detached, and the book moves from the group back onto the shelf. After 50 ms the drag
        // view is rebound to the book's view on the shelf.
        @Override
        public void resetItemPosition(final ShelfItem book) {
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened() && bookshelfFragment != null) {
                // 直接关闭界面
                shelfGroupLayout.close();
                bookshelfLayout.setDragView(null);
                final ShelfGroup oldGroup = shelfGroupLayout.getShelfGroup();
                bookshelfFragment.removeBookFromGroup(oldGroup, book);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BookshelfItemView view = bookshelfFragment.getItemView(book);
                        bookshelfLayout.setDragView(view);
                    }
                }, 50);
            }
        }

        // Finds where the book is on screen. A visible item uses its own child view. An item off
        // screen is offset from the first child by rows and columns. For example, with 3 columns,
        // firstVisible 6 and pos 13 off screen: row = (13-6)/3 = 2 and column = 13%3 = 1, so x =
        // 1·width + x0 and y = y0 + 2·height.
        @Override
        public Point getItemPosition(ShelfItem book) {
            BookshelfGridView bookshelfGridView = null;
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                bookshelfGridView = shelfGroupLayout.getGridView();
            } else if (bookshelfFragment != null) {
                bookshelfGridView = bookshelfFragment.getGridView();
            }
            int row = 0;
            int column = 0;
            View dragView = null;
            if (bookshelfGridView != null && bookshelfGridView.getChildCount() > 0) {
                int pos = bookshelfGridView.getPosition(book);
                int firstVisible = bookshelfGridView.getFirstVisiblePosition();
                if (pos >= firstVisible && pos <= bookshelfGridView.getLastVisiblePosition()) {
                    dragView = bookshelfGridView.getChildAt(pos - firstVisible);
                } else {
                    dragView = bookshelfGridView.getChildAt(0);
                    row = (pos - firstVisible) / bookshelfGridView.getNumColumns();
                    column = pos % bookshelfGridView.getNumColumns();
                }
            }
            int[] windowLocation = new int[2];
            if (dragView != null) {
                dragView.getLocationInWindow(windowLocation);
            }
            // From API 19 on, the status bar height is added to the y coordinate.
            if (Build.VERSION.SDK_INT >= 19) {
                windowLocation[1] += NetworkUtils.getStatusBarHeight(IndexActivity.this);
            }
            int location0 = column * dragView.getWidth() + windowLocation[0];
            int location1 = windowLocation[1] + row * dragView.getHeight();
            return new Point(location0, location1);
        }

        @Override
        public BookshelfItemView findItemView(ShelfItem book) {
            BookshelfItemView v = null;
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                v = shelfGroupLayout.getItemView(book);
            } else if (bookshelfFragment != null) {
                v = bookshelfFragment.getItemView(book);
            }
            return v;
        }


        @Override
        public BookshelfItemDragModel hitTest(ShelfItem book, int x, int y) {
            BookshelfItemDragModel dragModel = null;
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                dragModel = shelfGroupLayout.getDragModel(book, x, y);
            } else if (bookshelfFragment != null) {
                dragModel = bookshelfFragment.getDragModel(book, x, y);
            }
            return dragModel;
        }

        // Merging is off inside an opened group. On the shelf, a group can never be dropped onto
        // anything, and the target must be a group or a book. So only a book onto a book, or a
        // book onto a group, can merge.
        @Override
        public boolean canSwapItems(ShelfItem book, ShelfItem swap) {
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                return false;
            }
            return !(book instanceof ShelfGroup) &&
                    (swap instanceof ShelfGroup || swap instanceof ShelfItemBook);
        }

        @Override
        public void swapItems(ShelfItem book, ShelfItem swap) {
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) return;
            if (bookshelfFragment == null) return;
            shelfChanged = true;
            bookshelfFragment.mergeItems(book, swap);
        }

        // Inside a group the list is reordered in place, by removing first and then inserting. For
        // example, [A,B,C,D] moved from 0 to 2 becomes [B,C,D] and then [B,C,A,D]. The drag view
        // is then rebound to the view at the new index. Exceptions are printed and swallowed, and
        // shelfChanged is set either way.
        @Override
        public void moveItemTo(int from, int to) {
            try {
                BookshelfItemView view = null;
                if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                    ShelfGroup hold = shelfGroupLayout.getShelfGroup();
                    List<ShelfItemBook> items = hold.getData();
                    ShelfItemBook book = items.remove(from);
                    items.add(to, book);
                    shelfGroupLayout.updateItems(items, selectMode);
                    view = shelfGroupLayout.getItemViewAt(to);
                } else if (bookshelfFragment != null) {
                    view = bookshelfFragment.moveItem(from, to);
                }
                bookshelfLayout.setDragView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            shelfChanged = true;
        }

        // Finishes a drag. It clears the current shelf entry and shows the option widget, which
        // happens only in select mode. The group cover is regenerated only if items actually moved
        // or merged. The fragment gets the same flag before it is reset for the next drag.
        @Override
        public void onDragEnd(ShelfItem book) {
            BookshelfDragHelper.setCurrentShelfEntry(null);
            showSelectOpt();
            if (bookshelfFragment != null) {
                bookshelfFragment.getItemView(book);
                bookshelfFragment.setEditMode(true);
            }
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                shelfGroupLayout.endDrag();
                shelfGroupLayout.notifyDataChanged();
                if (shelfChanged) {
                    CoverCache.generateGroupCover(shelfGroupLayout.getShelfGroup());
                }
            }
            if (bookshelfFragment != null) {
                bookshelfFragment.endDrag(shelfChanged);
            }
            shelfChanged = false;
        }

        @Override
        public void onDragReleased() {
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                shelfGroupLayout.endDrag();
            } else if (bookshelfFragment != null) {
                bookshelfFragment.cancelPendingCallbacks();
            }
        }
    };

    /**
     * Given to BookshelfFragment in switchTab, so taps on the shelf and taps inside a group share
     * one handler.
     */
    private ShelfItemListener shelfItemListener = new ShelfItemListener() {
        @Override
        public void onItemClick(ShelfItem book, BookshelfItemView view) {
            onShelfItemClick(book, view);
        }

        @Override
        public void onItemLongClick(ShelfItem book) {
            onShelfItemLongClick(book);
        }
    };

    private WebFragment.StateListener webStateListener = new WebFragment.StateListener() {
        @Override
        public void onStateChanged(boolean state) {
        }
    };

    /**
     * The dialog's checkbox state is logged as "1" or "0" and passed as deleteBooks' second
     * argument for the selected books.
     */
    private DeleteBookDialog.DeleteListener deleteListener = new DeleteBookDialog.DeleteListener() {
        @Override
        public void onConfirm(boolean isChecked) {
            reportBookEvent("1-2", isChecked ? "1" : "0");
            BookshelfManager.getInstance().deleteBooks(BookshelfDragHelper.getSelectedBooks(), isChecked);
        }
    };

    private AddBookDialog.AddBookListener addBookListener = new AddBookDialog.AddBookListener() {
        @Override
        public void onGoToBoutique() {
            switchTab(Tab2.BOUTIQUE);
        }
    };

    /**
     * Asks before downloading on a GPRS connection. The right button queues each selected book of
     * type Type_IxneRen. Unlike the Wi-Fi/4G path in onDownloadAll, this loop does not skip books
     * whose isBaoYueBook is true.
     */
    private void confirmDownloadGprs() {
        ConfirmDialog dialog = ConfirmDialog.create(new ConfirmDialog.ClickListener() {

            @Override
            public void onClicked(ConfirmDialog.ConfirmDialogClickedBtn clickedBtn) {
                switch (clickedBtn) {
                    case RIGHT:
                        for (ShelfItemBook b : BookshelfDragHelper.getSelectedBooks()) {
                            if (b.getBookType() == IBookbase.BookType.Type_IxneRen) {
                                DownloadServiceConnector.getInstance().addDownloadRaw(
                                        b.getBookId()
                                        , b.getName()
                                        , b.getCover()
                                        , b.getAuthorName());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }, null, getString(R.string.cancel), getString(R.string.txt_check_download)
                , getString(R.string.download_in_2g_tips), ConfirmDialog.HopeBtn.RIGHT);
        dialog.showIfAlive(this);
    }

    private SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            switch (platform) {
                default:
                    return;
            }
        }
    };


    /**
     * Acts only on Type_IxneRen books. The BookShareHelper is created on first use and then
     * reused.
     */
    private void downloadBook(final ShelfItemBook book) {
        if (book.getBookType() == IBookbase.BookType.Type_IxneRen) {
            if (shelfBookDownloader == null) {
                shelfBookDownloader = new BookShareHelper(IndexActivity.this);
            }
            shelfBookDownloader.shareBookWithListener(book, null, shareListener);
        }
    }

    private void hideLeftText() {
        titleBarView.setLeftVisibility(View.GONE);
    }

    /**
     * Enters multi-select. The group layout, if it exists, switches mode as well. The search views
     * and second button are removed so the title bar can show the select-all and finish actions.
     */
    private void enterSelectMode() {
        LogReporter.recordLog("3410", "");
        selectMode = true;
        if (shelfGroupLayout != null) {
            shelfGroupLayout.setSelectMode(selectMode);
        }
        titleBarView.removeSearchViews();
        titleBarView.removeRightSecondButton();
        refreshSelectTitle();
    }

    /**
     * Left text is "cancel" when every book is checked and "select all" otherwise. Nothing changes
     * while bookshelfFragment is null.
     */
    private void refreshSelectTitle() {
        if (bookshelfFragment != null) {
            if (bookshelfFragment.allBooksChecked()) {
                titleBarView.setLeftText(R.string.cancel);
            } else {
                titleBarView.setLeftText(R.string.select_all);
            }
            titleBarView.hideLogo();
            titleBarView.setRightText(R.string.finish);
            titleBarView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Placeholder items are ignored. The first long press selects the pressed book (groups are not
     * added) and enters select mode. A long press already in select mode hides the option widget.
     * In both cases the drag starts 50 ms later, using whatever view is found for the book at that
     * moment.
     */
    private void onShelfItemLongClick(final ShelfItem book) {
        if (book instanceof NameOnlyShelfItem) return;
        if (!selectMode) {
            if (book instanceof ShelfItemBook) {
                BookshelfDragHelper.addSelected((ShelfItemBook) book);
            }
            enterSelectMode();
        } else {
            hideSelectOptMenu();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BookshelfItemView dragView = null;
                if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                    dragView = shelfGroupLayout.getItemView(book);
                } else if (bookshelfFragment != null) {
                    dragView = bookshelfFragment.getItemView(book);
                }
                bookshelfLayout.startDrag(dragView);
            }
        }, 50);
    }

    /**
     * Clicks are dropped while a group animates. A group opens; a book is logged twice and handed
     * to onBookSelectClick. The name-only placeholder opens AddBookDialog, but only outside select
     * mode.
     */
    private void onShelfItemClick(ShelfItem book, BookshelfItemView itemView) {
        if (shelfGroupLayout != null && shelfGroupLayout.isAnimating()) {
            return;
        }
        if (book instanceof ShelfGroup) {
            LogReporter.recordLog("3420", "");
            openGroup((ShelfGroup) book);
        } else if (book instanceof ShelfItemBook) {
            LogReporter.recordLogWithMsg("3404" , "", ((ShelfItemBook)book).getBookId(), "2");
            onBookSelectClick((ShelfItemBook) book, itemView);
            LogReporter.recordLogWithMsg("3601", "", ((ShelfItemBook) book).getBookId(), "3401");
        }
        if (book instanceof NameOnlyShelfItem && !selectMode) {
            LogReporter.recordLog("3405", "");
            AddBookDialog.newInstance(addBookListener).showIfAlive(this);
        }
    }

    /**
     * In select mode a tap toggles the book's selection and redraws its view. Inside a group, the
     * group and the shelf are updated. On the shelf, the title is refreshed so the select-all text
     * stays correct. Outside select mode the book is opened.
     */
    private void onBookSelectClick(ShelfItemBook book, BookshelfItemView bookView) {
        boolean state = false;
        if (selectMode) {
            if (BookshelfDragHelper.isSelected(book)) {
                BookshelfDragHelper.removeSelected(book);
                state = false;
            } else {
                BookshelfDragHelper.addSelected(book);
                state = true;
            }

            bookView.refresh();
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                shelfGroupLayout.setBookSelected(book, state);
                if (bookshelfFragment != null) {
                    bookshelfFragment.refresh();
                }
            } else {
                refreshSelectTitle();
            }

            hideSelectOpt();
        } else {
            openBook(book);
        }
    }

    /**
     * Remembers which header opened the book, so getHeaderView can return it later, then opens the
     * book and logs the header as its source.
     */
    public void openBookFromHeader(ShelfItemBook book, IndexHeaderView headerView) {
        this.headerView = headerView;
        openBook(book);
        if (book != null) {
            LogReporter.recordLogWithMsg("3404" , "", book.getBookId(), "1");
        }
    }

    /**
     * Rejects a null book or id with a toast. Voice books open their detail screen and record the
     * read time and recent entry. Other books with a stored message first show confirmReadExpired.
     * A Txt book whose id path fails FileUtils.exists2 shows DeleteUnusedBookDialog. All other
     * books go to bookshelfHelper.startDrag.
     */
    public void openBook(ShelfItemBook book) {
        if (book == null || book.getBookId() == null) {
            ToastUtils.showShortResource(R.string.txt_check_book_is_null);
            return;
        }
        if(book.getBookType() == IBookbase.BookType.Type_Voice) {
            Intent intent = VoiceDetailActivity.newIntent( this,book.getBookId() , "3401");
            ActivityNavigator.startActivity(this, intent);
            // 修改时间
            book.setLastReadDate(System.currentTimeMillis());
            BookshelfManager.getInstance().refreshBook(book);
            ReadingUtils.saveRecentBook(book.getBookId() , 0);
            return;
        }
        BookInfoMesg bookInfoMesg = BookshelfManager.getInstance().findMessage(book.getBookId());
        if (bookInfoMesg != null) {
            confirmReadExpired(book, bookInfoMesg);
        } else {
            if (book.getBookType() == IBookbase.BookType.Type_Txt) {
                String bookPath = book.getBookId();
                if (!FileUtils.exists2(bookPath)) {
                    openTxtBook(book);
                } else {
                    bookshelfHelper.startDrag(book);
                }
            } else {
                bookshelfHelper.startDrag(book);
            }
        }
    }

    private void openTxtBook(ShelfItemBook book) {
        DeleteUnusedBookDialog.newInstance(book).showIfAlive(this);
    }

    private void confirmReadExpired(final ShelfItemBook book, final BookInfoMesg bookInfoMesg) {
        ConfirmDialog dialog = ConfirmDialog.create(new ConfirmDialog.ClickListener() {

            @Override
            public void onClicked(ConfirmDialog.ConfirmDialogClickedBtn clickedBtn) {
                switch (clickedBtn) {
                    case LEFT:
                        bookInfoMesg.setClicked(true);
                        BookshelfManager.getInstance().markMessageRead(bookInfoMesg);
                        bookshelfHelper.startDrag(book);
                        break;
                    case RIGHT:
                        bookshelfHelper.startDrag(book);
                        break;
                    default:
                        break;
                }
            }
        }, null, getString(R.string.txt_continue_read), getString(R.string.txt_payAndDownload)
                , getString(R.string.txt_expire_tips, bookInfoMesg.copyRightTime), ConfirmDialog.HopeBtn.RIGHT);
        dialog.showIfAlive(this);
    }

    /**
     * Works only in select mode. The option widget is inflated from its stub once and wired the
     * first time it is needed. Every call then makes sure it is shown and refreshes it against the
     * current selection.
     */
    private void showSelectOpt() {
        if (!selectMode) return;
        if (selectOptWidget == null) {
            ((ViewStub) findViewById(R.id.index_select_opt_menu_stub)).inflate();
            selectOptWidget = (IndexSelectOptWidget) findViewById(R.id.index_select_opt_menu_widget);
            selectOptWidget.setOptListener(new IndexSelectOptWidget.OptListener() {
                @Override
                public void onDetail() {
                    LogReporter.recordLog("3424", "1-1");
                    BookDetailDialog.newInstance(BookshelfDragHelper.getSelectedBooks()).showIfAlive(IndexActivity.this);
                }

                @Override
                public void onDownload() {
                    // Single download uses only the first selected book, if any.
                    ShelfItemBook book = BookshelfDragHelper.getSelectedBook(0);
                    if (book != null) {
                        downloadBook(book);
                    }
                }

                @Override
                public void onDownloadAll() {
                    // Refused with a toast only when there is no Type_IxneRen book in the
                    // selection and BookshelfDragHelper.canDownload is false.
                    if (!BookshelfDragHelper.hasIxneRenBook() && !BookshelfDragHelper.canDownload()) {
                        ToastUtils.showShortResource(R.string.txt_local_book_can_not_download);
                        return;
                    }
                    ConfirmDialog2 dialog = ConfirmDialog2.newInstance("是否下载所有免费章节？");
                    dialog.setCellText("否");
                    dialog.setConfirmText("是");
                    dialog.setCellListener(new ConfirmDialog2.OnCellClickListener() {
                        @Override
                        public void onCellClick() {
                            LogReporter.recordLog("3423", "1-3");
                        }
                    });
                    dialog.setConfirmListener(new ConfirmDialog2.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            LogReporter.recordLog("3423", "1-2");
                            // Wi-Fi and 4G queue the selected Type_IxneRen books straight away,
                            // skipping those whose isBaoYueBook is true. GPRS asks first through
                            // confirmDownloadGprs. No network shows a toast. Any other state does
                            // nothing.
                            NetStateManager.NetState state = NetStateManager.getNetState(IndexActivity.this);
                            if (state == NetStateManager.NetState.NetState_WIFI
                                    || state == NetStateManager.NetState.NetState_4G) {
                                for (ShelfItemBook b : BookshelfDragHelper.getSelectedBooks()) {
                                    if ((b.getBookType() == IBookbase.BookType.Type_IxneRen)
                                            && (!b.isBaoYueBook())) {
                                        DownloadServiceConnector.getInstance().addDownloadRaw(
                                                b.getBookId()
                                                , b.getName()
                                                , b.getCover()
                                                , b.getAuthorName());
                                    }
                                }
                            } else if (state == NetStateManager.NetState.NetState_GPRS) {
                                confirmDownloadGprs();
                            } else if (state == NetStateManager.NetState.NetState_NoNet) {
                                ToastUtils.showShort(getString(R.string.txt_no_network_for_download));
                            }
                        }
                    });
                    dialog.showIfAlive(IndexActivity.this);
                }

                @Override
                public void onDelete() {
                    LogReporter.recordLog("3422", "1-1");
                    DeleteBookDialog.newInstance(deleteListener).showIfAlive(IndexActivity.this);
                }
            });
        }

        if (!selectOptWidget.isShowing()) {
            selectOptWidget.show();
        }

        selectOptWidget.refresh();
    }

    private void hideSelectOptMenu() {
        if (selectOptWidget != null && selectOptWidget.isShowing()) {
            selectOptWidget.hide();
        }
    }

    /**
     * Inflates the group layout if needed, then opens the group in the current select mode so its
     * items show checkboxes to match.
     */
    private void openGroup(ShelfGroup groupItem) {
        ensureShelfGroupView();
        shelfGroupLayout.showGroup(groupItem, selectMode);
    }

    /**
     * Undoes enterSelectMode: the title bar gets back the search hint, the history icon and 10 dp
     * of right padding. The selection is cleared, the group leaves select mode, the option widget
     * hides, and the shelf leaves edit mode.
     */
    private void exitSelectMode() {
        hideLeftText();
        selectMode = false;
        titleBarView.showSearchHint("", false);
        titleBarView.setRight2Drawable(R.drawable.icon_browse_history);
        titleBarView.setPadding(0, 0, (int) NetworkUtils.dip2px(IndexActivity.this, 10f), 0);
        titleBarView.setRightVisibility(View.GONE);
        BookshelfDragHelper.clearSelected();
        if (shelfGroupLayout != null) {
            shelfGroupLayout.setSelectMode(selectMode);
        }
        hideSelectOptMenu();
        if (bookshelfFragment != null) {
            bookshelfFragment.setEditMode(false);
        }
    }

    public void setHeaderView(IndexHeaderView indexHeaderView) {
        headerView = indexHeaderView;
    }

    /**
     * Only writes a log line with the value; it changes no state.
     */
    public void logShelfEnabled(boolean enable) {
        LogUtils.logInfoWithThread("BookShelf", "enabled = " + enable);
    }


    /**
     * Order of handling: first close an opened group. Otherwise clear the selection and then leave
     * select mode. Otherwise, on the bookshelf, show the phone-binding offer or use the
     * double-press exit. Any other tab goes back to the bookshelf, except a WebFragment that can
     * still go back, where nothing happens.
     */
    @Override
    public void onBackPressed() {
        if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
            shelfGroupLayout.close();
        } else {
            BookshelfDragHelper.clearSelected();
            if (selectMode) {
                exitSelectMode();
            } else if (currentFragment == null || currentFragment == bookshelfFragment) {
                if(TextUtils.isEmpty(GlobalApp.getInstance().accountInfo.getTel()) && noviceReward!=0){
                    BindingPhoneDialog dialog=BindingPhoneDialog.newInstance();
                    dialog.setRewardCount(noviceReward);
                    dialog.setListener(new BindingPhoneDialog.BindingPhoneListener() {
                        @Override
                        public void onOkConfirmed() {
                            Intent input_num=new Intent(IndexActivity.this, InputNumActivity.class);
                            input_num.putExtra("action_to_input_num_page_flag",String.valueOf(1007));
                            ActivityNavigator.startActivity(IndexActivity.this,input_num);
                        }

                        @Override
                        public void onCellConfirmed() {
                            stopVoiceService();
                            IndexActivity.super.onBackPressed();
                        }
                    });
                    dialog.showIfAlive(this);
                }else {
                    // Double-press exit. A press at 10000 ms shows the toast and stores 10000. A
                    // press at 11500 exits, because 12000 > 11500. A press at 12500 would show the
                    // toast again and store 12500.
                    long now = System.currentTimeMillis();
                    if (lastBackPressTime + 2000 > now) {
                        lastBackPressTime = 0;
                        ToastUtils.cancel();
                        stopVoiceService();
                        super.onBackPressed();
                    } else {
                        lastBackPressTime = now;
                        ToastUtils.showShort(getResources().getString(R.string.txt_agin_exit_app));
                    }
                }
            } else {
                if (currentFragment instanceof WebFragment) {
                    if (!((WebFragment) currentFragment).canGoBack()) {
                        switchTab(Tab2.BOOKSHELF);
                    }
                } else {
                    switchTab(Tab2.BOOKSHELF);
                }
            }
        }
    }

    /**
     * Does nothing when no fragment is shown yet or the RANK tab's fragment is already current.
     */
    public void showRankTab() {
        if (currentFragment == null || currentFragment == freeFragment) return;
        switchTab(Tab2.RANK);
        EventReporter.reportMode(101);
    }

    /**
     * Stops the voice playback service only if it is running, so the app does not keep playing
     * after the exit paths in onBackPressed.
     */
    private void stopVoiceService() {
        boolean running = NetworkUtils.isServiceRunning(NorvoRioService.class.getName(), this);
        if (running) {
            Intent serviceIntent = VoiceServiceHelper.getServiceIntent();
            this.stopService(serviceIntent);
        }
    }

    /**
     * Runs on the main looper and holds the activity only through a SoftReference. Once the
     * reference is cleared, incoming messages are dropped.
     */
    static class IndexHandler extends Handler {
        private SoftReference<IndexActivity> activityRef;

        public IndexHandler(IndexActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IndexActivity main = activityRef == null ? null : activityRef.get();
            if (main == null) return;
            switch (msg.what) {
                case 4097:
                    LogUtils.logErrorTag("devuser", "接收到更新消息");
                    if (!AppPrefs.getInstance().isBookshelfGuideShown()) {
                        main.refreshVipTip();
                    }
                    break;
                case 4098:
                    GlobalApp.getInstance().refreshUserState();
                    main.refreshVipTip();
                    break;
                case 4100:
                    // Shelf refresh messages are skipped during a drag so item views are not
                    // rebuilt under the dragged view.
                    if (!main.bookshelfLayout.isDragging()) {
                        if (main.bookshelfFragment != null) {
                            main.bookshelfFragment.refresh();
                        }
                        if (main.shelfGroupLayout != null && main.shelfGroupLayout.isOpened()) {
                            main.shelfGroupLayout.notifyDataChanged();
                        }
                    }
                    break;
                case 4101:
                    if (!main.bookshelfLayout.isDragging()) {
                        if (main.bookshelfFragment != null) {
                            main.bookshelfFragment.refresh();
                        }
                        if (main.shelfGroupLayout != null && main.shelfGroupLayout.isOpened()) {
                            main.shelfGroupLayout.notifyDataChanged();
                        }
                    }
                    break;
                case 4102: {
                    // Removes any queued copies of this message that carry the same obj instance.
                    // The obj must be a two-element String array of book id and book name;
                    // anything else is ignored.
                    removeMessages(4102, msg.obj);
                    if (msg.obj != null) {
                        String[] params = (String[]) msg.obj;
                        if (params.length == 2) {
                            main.onDownloadFinish(params[0], params[1]);
                        }
                    }

                    break;
                }
                case 4103: {
                    // obj is a String array whose second element is shown as the toast text, and
                    // the shelf then refreshes unless a drag is running.
                    String[] params = (String[]) msg.obj;
                    ToastUtils.showShort(params[1]);
                    if (!main.bookshelfLayout.isDragging()) {
                        if (main.bookshelfFragment != null) {
                            main.bookshelfFragment.refresh();
                        }
                        if (main.shelfGroupLayout != null && main.shelfGroupLayout.isOpened()) {
                            main.shelfGroupLayout.notifyDataChanged();
                        }
                    }
                    break;
                }
                case 4199:
                    main.resetSelection();
                    break;
                case 4202:
                case 4210:
                    if (main.shelfGroupLayout != null && main.shelfGroupLayout.isOpened()) {
                        main.shelfGroupLayout.notifyDataChanged();
                    }
                    break;

                case 4206:
                    // obj is a Boolean that turns push notifications on or off.
                    final boolean isOpen = (boolean) msg.obj;
                    if(isOpen){
                        GlobalApp.getInstance().turnOnPush(main);
                    }else{
                        GlobalApp.getInstance().turnOffPush(main);
                    }
                    break;

                case 4209:
                    AppPrefs.getInstance().setLastSyncPayInfoDate(0L);
                    break;

                case 4222:
                    main.refreshVipTip();
                    break;

                case 4223:
                    main.refreshVipTip();
                    break;

                case 4227:
                    // obj holds the book name and arg1 holds the number of updates shown in the
                    // notification.
                    String bookName=(String) msg.obj;
                    int updateNum=msg.arg1;
                    BookUpdateUtils.showUpdateNotification(main,main.getResources().getString(R.string.txt_book_update_yes),bookName,updateNum);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the finished-download toast with the book name and refreshes the shelf, plus the group
     * if one is open, unless a drag is running.
     */
    private void onDownloadFinish(String bookId, String bookName) {
        LogUtils.logDebugTag("DownloadService", "finish download task ok:" + bookId  + "," + bookName);
        ToastUtils.showShort(this.getString(R.string.txt_book_download_finish, bookName));
        if (!bookshelfLayout.isDragging()) {
            if (bookshelfFragment != null) {
                bookshelfFragment.refresh();
            }
            if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
                shelfGroupLayout.notifyDataChanged();
            }
        }
    }

    /**
     * Drops the whole editing state: the selection, select mode, and any opened group.
     */
    private void resetSelection() {
        BookshelfDragHelper.clearSelected();
        exitSelectMode();
        if (shelfGroupLayout != null && shelfGroupLayout.isOpened()) {
            shelfGroupLayout.close();
        }
    }

    /**
     * Returns the header last stored by setHeaderView or openBookFromHeader, or null if neither
     * has been called.
     */
    public IndexHeaderView getHeaderView() {
        return headerView;
    }
}
