/*
 * Runs the book reading screen on top of ZLAndroidActivity. Static builders pack an
 * IxnerenBookReadStartData into the "StartReadDataKey" extra, fileFromIntent turns that extra into
 * a ZLFile chosen by source type, and the inherited mReadApp model then drives paging, bookmarks,
 * notes and selection popups. Around the page the activity manages a chapter-and-bookmark drawer,
 * a pull-down header that toggles a bookmark on the current page, a tint overlay window,
 * volume-key paging, and ad views whose callbacks change the page size. MainMessageHandler on the
 * main looper receives MessageCenter broadcasts, while a one-shot BackgroundThread loads the
 * book's shelf copy and then quits. Static lifecycleState and resumeTimeMillis span instances so
 * onStop can report reading time.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.detail.NoteEditDialog;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.bookshelf.util.BookShareHelper;
import com.ixneren.generalize.AdSdkBridge;
import com.ixneren.generalize.GeneralizeManager;
import com.ixneren.generalize.beans.AdBean;
import com.ixneren.generalize.beans.RankBookInfo;
import com.ixneren.generalize.GeneralizeManager.GeneralizeListener;
import com.ixneren.generalize.views.AdCallback;
import com.ixneren.generalize.views.ReadChapterInsetView;
import com.ixneren.generalize.views.ReadGeneralizeBannerView;
import com.ixneren.readbusiness.activity.ReadEndActivity;
import com.ixneren.reader.common.ReadExitDialog;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.LaunchHelper;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.util.ReadingUtils;
import com.ixneren.reader.ui.util.SessionState;
import com.ixneren.reader.ui.util.BookVolumeStore;
import com.ixneren.reader.ui.view.TtsReadNotification;
import com.ixneren.reader.ui.view.readmenu.ReadMenuWidget;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;
import com.ixneren.reader.ui.widget.CustomDrawerLayout;
import com.ixneren.reader.ui.widget.ReadGuidePopup;
import com.ixneren.reader.ui.widget.VolumeAndMarkView;
import com.ixneren.readerapi.beans.BookReadNote;
import com.ixneren.readerapi.beans.ChapterAdInfo;
import com.ixneren.readerapi.beans.IBookbase.BookType;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.IxnerenBookReadStartData;
import com.ixneren.readerapi.entity.SOURCE_TYPE;
import com.ixneren.readerapi.entity.Volume;
import com.ixneren.tts.jar.SpeechHelper;
import com.cread.baidu.tts.TtsManager;
import com.cysanor.common.report.LogItem;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.PermissionUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.voice.PlayEntranceView;
import com.cysanor.norvorio.history.BrowseHistoryFacade;
import com.markmao.pullscrollview.ui.widget.ReadPullScrollView;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.PopupPanel;
import org.geometerplus.android.fbreader.ProcessHyperlinkAction;
import org.geometerplus.android.fbreader.SQLiteBooksDatabase;
import org.geometerplus.android.fbreader.SelectionCopyAction;
import org.geometerplus.android.fbreader.SelectionHidePanelAction;
import org.geometerplus.android.fbreader.SelectionNoteAction;
import org.geometerplus.android.fbreader.SelectionPopup;
import org.geometerplus.android.fbreader.SelectionShareAction;
import org.geometerplus.android.fbreader.SelectionShowPanelAction;
import org.geometerplus.android.fbreader.SetScreenOrientationAction;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.M17kPlainTxtBook;
import org.geometerplus.fbreader.book.MTxtBook;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.formats.BasicChapterReader;
import org.geometerplus.fbreader.formats.BookReader;
import org.geometerplus.fbreader.formats.m17k.MTxtNovelReader;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.filesystem.ZL17KPlainTxtFile;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.filesystem.ZLTxtFile;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidActivity;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

/**
 * The drawer callbacks keep drawerOpen and the drawer lock in step with the chapter panel, and the
 * pull-scroll callbacks (onTurn, onScrollStart, onScrollEnd, onMoved2Max) drive the pull-down
 * bookmark gesture.
 */
public final class ReadActivity extends ZLAndroidActivity implements DrawerLayout.DrawerListener, ReadPullScrollView.OnTurnListener {
    /**
     * Holds -1 before any resume, 2 while resumed and 1 after onStop. onResume restarts the
     * reading timer only from -1 or 1, so a pause and resume without a stop keeps the earlier
     * start time. The field is static, so it is shared by every instance.
     */
    private static int lifecycleState = -1;
    /**
     * Both permissions must be granted before any static intent builder returns an intent;
     * otherwise the builders return null.
     */
    private static String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private CustomDrawerLayout drawerLayout;
    private VolumeAndMarkView volumeView;
    /**
     * Set in onDrawerOpened. It is cleared in onDrawerClosed only when a panel existed.
     * openVolumeDrawer builds a fresh panel only while this is false and volumeView is null.
     */
    private boolean drawerOpen;
    private ReadPullScrollView pullScrollView;
    private WindowManager windowManager;
    private PlayEntranceView playEntranceView;
    TextView tipView;
    BookShareHelper shelfHelper;
    private TextView headerTipsView;
    private ZLAndroidWidget mainWidget;
    private ReadGuidePopup guideDialog;
    private LinearLayout groupView;
    private FrameLayout rootView;
    private ReadTtsController readController;
    private ReadMenuWidget menuWidget;
    private LogItem readLog;
    /**
     * Starts at 2. The background handler overwrites it from the shelf manager's stored copy of
     * the book, and getCurrentShelfBook writes it back onto the open book's shelf item on every
     * call.
     */
    protected int autoBuyNextFlag = 2;
    private ShelfItemBook shelfItemBook;
    /**
     * Created lazily by shelfChangeListener for Type_Migu books when the account is not VIP,
     * filled once with up to 20 chapters, and cleared and dropped in onDestroy.
     */
    private ChapterAdInfo adInfo;
    /**
     * Set to true in onCreate and cleared only by message 4309 in MainMessageHandler.
     * insetListener.isAdShowing reports true only while this is set and an inset view exists.
     */
    private boolean insetPending;
    protected boolean intentReadFlag = false;
    /**
     * Filled at most once per activity by requestAdIds. adListener drops any result whose id
     * differs, and a finishing onPause hands this id to GeneralizeManager.setActiveKey.
     */
    private String adRequestId;
    private String bookId;
    /**
     * Becomes true only when the latest change notification for the open book id arrives with from
     * == 1; any other value sets it false. Being volatile, a write made on one thread is seen by
     * reads on others.
     */
    protected volatile boolean volumeReady = false;
    /**
     * Replaced on every fileFromIntent call for non-local books. quitThread sets this field to
     * null, and onDestroy does so as well.
     */
    private BackgroundThread backgroundThread = null;
    private boolean openAnimation = false;
    /**
     * Stamped in onCreate and readable from other classes, since the field is public and static.
     */
    public static long openTimeMillis;
    /**
     * Start of the current reading interval. reportReadDuration measures elapsed time from this
     * value; -1 means no resume has stamped it yet.
     */
    private static long resumeTimeMillis = -1;
    /**
     * When set by other code, the next onResume opens the read-end page once and clears the flag.
     */
    public boolean showEndPage = false;
    private Handler mainHandler = null;
    /**
     * Holds the first ad of the latest slot-1 result that matched adRequestId.
     */
    private AdBean slotOneAd;
    /**
     * Holds the first ad of the latest slot-3 result that matched adRequestId.
     */
    private AdBean slotThreeAd;
    private ReadGeneralizeBannerView bannerView;

    /**
     * Accepts ads only for this activity's own request id. From a non-empty list it keeps just the
     * first entry, filed under slot 1 or 3. Results for other slots are ignored, and a later
     * matching result overwrites the stored ad.
     */
    private GeneralizeListener adListener = new GeneralizeListener() {

        @Override
        public void onAdsLoaded(String requestId, int slot, List<AdBean> ads) {
            if (TextUtils.isEmpty(requestId) || !requestId.equals(adRequestId)) {
                return;
            }
            if (ads == null || ads.isEmpty()) {
                return;
            }

            if (slot == 1) {
                slotOneAd = ads.get(0);

            } else if (slot == 3) {
                slotThreeAd = ads.get(0);

            }
        }

        @Override
        public void onRankLoaded(List<RankBookInfo> ranks) {
        }

        @Override
        public void onKeyChanged(String key) {
        }
    };

    /**
     * The only callback here that acts is onAdReported; isAdShowing returns true unconditionally.
     */
    private AdCallback bannerListener = new AdCallback() {

        @Override
        public void onAdShown() {

        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onContinueReading() {

        }

        @Override
        public void onAdReported(String bookId, boolean disable, int reportTime) {
            // getReadSize subtracts the banner's measured height, so the page area is recomputed
            // before the banner is toggled.
            refreshReadSize();
            if (bannerView != null) {
                // The banner is enabled unless the current bookId is recognised by
                // ShelfItemBook.isMiguBookId.
                bannerView.setAdEnabled(!ShelfItemBook.isMiguBookId(ReadActivity.this.bookId));
            }
        }

        @Override
        public boolean isAdShowing() {
            return true;
        }

        @Override
        public void onAdHeightChanged(int newHeight) {

        }
    };

    private ReadChapterInsetView insetView;
    /**
     * Works as a pair: a report stops listening, auto-flip and volume-key paging through
     * resetReadingState, and continuing reading rebinds the volume keys from the saved setting.
     */
    private AdCallback insetListener = new AdCallback() {

        @Override
        public void onAdShown() {

        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onContinueReading() {
            refreshVolumeKeyBinding();
        }

        @Override
        public void onAdReported(String bookId, boolean disable, int reportTime) {
            resetReadingState();
        }

        @Override
        public boolean isAdShowing() {
            // True only between onCreate and message 4309, and only while an inset view is
            // attached.
            return insetPending && insetView != null;
        }

        @Override
        public void onAdHeightChanged(int newHeight) {
        }

    };

    /**
     * Runs on every global layout pass of the decor view, so the page animation size tracks the
     * window size and banner height. It is registered in onCreate and removed in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            refreshReadSize();

        }
    };

    private boolean startupDone = false;
    /**
     * Registered in onCreate and removed in exitReadPage and onDestroy. Notifications are ignored
     * unless the open model has a book, a file and a shelf item.
     */
    private BookVolumeStore.VolumeListener shelfChangeListener = new BookVolumeStore.VolumeListener() {

        @Override
        public void notifyFail(String bookId) {

        }

        @Override
        public void notifyChanged(String bookId, List<Volume> volumes, boolean paid, int from) {
            if (null != mReadApp && mReadApp.Model != null
                    && mReadApp.Model.Book != null
                    && mReadApp.Model.Book.File != null
                    && mReadApp.Model.Book.File.getShelfBook() != null) {
                ShelfItemBook book = mReadApp.Model.Book.File.getShelfBook();
                // Only a notification for the open book's id changes volumeReady, so updates for
                // other books leave it unchanged.
                if ((book != null) && (!TextUtils.isEmpty(book.getBookId())) && book.getBookId().equals(bookId)) {
                    volumeReady = from == 1;

                }
                // Type_IxneRen passes this check but nothing further happens for it; only
                // Type_Migu books for accounts without VIP build the ad chapter list.
                if (book != null && (book.getBookType() == BookType.Type_IxneRen || book.getBookType() == BookType.Type_Migu)) {
                    if (book.getBookType() == BookType.Type_Migu) {
                        if (!GlobalApp.getInstance().getAccountInfo().getVipFlag()) {

                            // Created once with action "2" and reused by later notifications.
                            if (adInfo == null) {
                                adInfo = new ChapterAdInfo();
                                adInfo.setAction("2");
                            }

                            // collect up to 20 chapters, stopping at the first volume without chapters
                            if (adInfo.getChapterCount() == 0) {
                                // The list is filled only while its count is 0, so it is built
                                // once per adInfo. With volumes of 15 and 10 chapters, all 15 are
                                // taken, then 5 from the second volume, for 20. With volumes of 8,
                                // 0 and 30 chapters, only 8 are taken, because the empty second
                                // volume ends the loop.
                                if (volumes != null && !volumes.isEmpty()) {
                                    for (Volume volume : volumes) {
                                        if (adInfo.getChapterCount() >= 20) {
                                            break;
                                        }

                                        if (volume.getChapters() == null || volume.getChapters().isEmpty())
                                            break;

                                        for (Chapter chapter : volume.getChapters()) {
                                            if (adInfo.getChapterCount() < 20) {
                                                adInfo.addChapter(chapter);
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    };


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Only the flag is updated here; the panel itself was set up by openVolumeDrawer.
        drawerOpen = true;
        LogUtils.logErrorTag("zhongp", "onDrawerOpened:\u6253\u5f00\u4e86>>>>> ");
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        LogUtils.logErrorTag("zhongp", "onDrawerSlide: \u5173\u95ed\u4e86>>>>>");
        // Relocking stops an edge swipe from reopening an empty drawer; openVolumeDrawer unlocks
        // it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (volumeView != null) {
            // The panel is discarded so the next openVolumeDrawer rebuilds it for the chapter
            // being read at that time.
            volumeView.removeAllViews();
            volumeView.clearViews();
            volumeView = null;
            drawerOpen = false;
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Title and book id come from the reading file of BookTextView, so that file must carry a
     * shelf book.
     */
    public void startReadEndPage() {
        Intent intent = ReadEndActivity.newIntent(this, mReadApp.BookTextView.getBookTitle(),
                mReadApp.BookTextView.myReadingFile.getShelfBook().getBookId());
        startActivity(intent);
    }

    /**
     * Reads the field into a local first; quitThread itself sets the field to null when the quit
     * succeeds.
     */
    private void stopBackgroundThread() {
        BackgroundThread background = backgroundThread;
        if (background != null) {
            background.quitThread();
        }
    }


    /**
     * Returns null unless the extras hold a non-null "StartReadDataKey" value, and resets
     * intentReadFlag on every call. Local TXT sources become a ZLTxtFile, local EPUB sources a
     * file opened by path, and every other source a ZL17KPlainTxtFile; only that last branch
     * restarts the background shelf loader. In all three branches the file and the activity share
     * the start data's shelf book.
     */
    @Override
    protected ZLFile fileFromIntent(Intent intent) {
        LogUtils.logErrorTag("FBPaint", "fileFromIntent>>>>");
        ZLFile file = null;
        Bundle bdl = intent.getExtras();

        intentReadFlag = false;
        if (bdl != null) {
            if (bdl.containsKey("StartReadDataKey")) {
                Object o = bdl.get("StartReadDataKey");
                if (o != null) {
                    IxnerenBookReadStartData b = (IxnerenBookReadStartData) o;
                    final String path = b.getBookId();
                    ShelfItemBook book;
                    // An explicit start position also supplies the chapter id through its tag.
                    // Without one, the directory variant opens at position (0,0,0), and plain TXT
                    // keeps no start position.
                    if (b.sourceType == SOURCE_TYPE.ST_LOCALFILE_TXT || b.sourceType == SOURCE_TYPE.ST_LOCALFILE_TXT_DIRECTORY) {
                        ZLTxtFile txtFile = new ZLTxtFile(b.getBookId(), b.getBookName(), b.getChapterId(), b.getChapterName());
                        file = txtFile;
                        txtFile.setChapterName(b.getChapterName());
                        txtFile.setShelfBook(b.getShelfBook());
                        ZLTextPosition position = b.getStartPosition();
                        if (position != null) {
                            txtFile.setStartPositioin(b.getStartPosition());
                            txtFile.setChapterId(position.getTag());
                        } else {
                            if (b.sourceType == SOURCE_TYPE.ST_LOCALFILE_TXT_DIRECTORY) {
                                ZLTextPosition p = new ZLTextFixedPosition(0, 0, 0);
                                txtFile.setStartPositioin(p);
                            }

                        }

                    } else if (b.sourceType == SOURCE_TYPE.ST_LOCALFILE_EPUB || b.sourceType == SOURCE_TYPE.ST_LOCALFILE_EPUB_DIRECTORY) {
                        // The book id doubles as the file path here. Plain EPUB starts with a null
                        // position, while the directory variant takes whatever start position the
                        // start data carries.
                        file = ZLFile.createFileByPath(path);
                        if (b.sourceType == SOURCE_TYPE.ST_LOCALFILE_EPUB) {
                            file.setStartPositioin(null);
                        } else if (b.sourceType == SOURCE_TYPE.ST_LOCALFILE_EPUB_DIRECTORY) {
                            file.setStartPositioin(b.getStartPosition());
                        }

                    } else {
                        ZL17KPlainTxtFile txtFile = new ZL17KPlainTxtFile(b.getBookId(),
                                b.getBookName(), b.getChapterId(), b.getChapterName());
                        file = txtFile;
                        txtFile.setChapterName(b.getChapterName());
                        txtFile.setShelfBook(b.getShelfBook());
                        ZLTextPosition position = b.getStartPosition();
                        if (position != null) {
                            txtFile.setStartPositioin(position);
                            txtFile.setChapterId(position.getTag());
                        } else {
                            // Only ST_BOOKDIRECTORY gets the (0,0,0) default; other sources
                            // without a position leave it unset.
                            if (b.sourceType == SOURCE_TYPE.ST_BOOKDIRECTORY) {
                                ZLTextPosition p = new ZLTextFixedPosition(0, 0, 0);
                                txtFile.setStartPositioin(p);
                            }

                        }
                        book = b.getShelfBook();

                        // This fallback shelf item is used only by the background loader. The
                        // shelfItemBook field below still takes the start data's value, which may
                        // be null.
                        if (book == null) {
                            book = new ShelfItemBook();
                            book.setBookId(b.getBookId());
                            book.setBookType(BookType.Type_IxneRen);
                            book.setName(b.getBookName());
                        }
                        // restart the background thread that loads the shelf state of this book
                        stopBackgroundThread();
                        backgroundThread = null;
                        if (backgroundThread == null) {
                            backgroundThread = new BackgroundThread();
                            backgroundThread.startLoading(book);
                        }
                    }
                    // Runs for every branch and overwrites the shelf book set above with the same
                    // start-data value, including on EPUB files, which had none.
                    shelfItemBook = b.getShelfBook();
                    file.setShelfBook(shelfItemBook);

                    // Broadcasts message 4216 carrying the shelf book, possibly null, to every
                    // handler registered with MessageCenter.
                    final Message msg = Message.obtain();
                    msg.what = 4216;
                    msg.obj = shelfItemBook;
                    MessageCenter.sendMessage(msg);


                    // Ad ids are fetched only for Type_Migu books, and requestAdIds ignores repeat
                    // calls.
                    if (shelfItemBook != null && shelfItemBook.getBookType() == BookType.Type_Migu) {
                        requestAdIds();
                    }

                    return file;
                }
            }
        }
        return null;
    }

    @Override
    protected void initWindowFlags() {
    }

    /**
     * Sets up everything that outlives a single book: the message handler, the TTS and menu
     * controller, the reading engine's actions, key bindings, the tint overlay and the listeners.
     * Each registration made here is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logErrorTag("FBPaint", "onCreate..");
        LogUtils.logErrorTag("zhongp", "onCreate>>>>>>>>>>>>>>>");
        // Stays true until message 4309 arrives, which lets insetListener report the inset as
        // showing.
        insetPending = true;
        ReadingUtils.finishActivitiesAbove("CommonWebActivity");
        // Registered on the decor view so every layout change re-runs refreshReadSize.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Auto-flip is switched off on every start, so it never carries over from an earlier
        // session.
        ReadSettings.setAutoFlip(false);
        final Intent intent = getIntent();
        // finish() reads this flag to decide whether to replace the closing transition.
        openAnimation = intent.getBooleanExtra("key_open_animation", false);
        openTimeMillis = System.currentTimeMillis();
        // The handler must exist before readController, which receives it. Registering it with
        // MessageCenter lets broadcast messages such as the note updates reach this activity.
        mainHandler = new MainMessageHandler(this);
        MessageCenter.addHandler(mainHandler);
        readController = new ReadTtsController(this, menuWidget, mainHandler);

        // FLAG_LAYOUT_NO_LIMITS lets the window draw beyond the screen decorations, which suits
        // full-screen pages.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        readController.applyReadStyle();
        // Night styles lower the screen brightness to 30 through the inherited
        // setScreenBrightness.
        if (ReadStyle.isNight(ReadSettings.getCurrentStyle())) {
            setScreenBrightness(30);
        }

        // A stored value of exactly 180000 is replaced by 300000 and reported once as
        // "3611"/"1-3"; any other value is left alone.
        if (ReadSettings.getSleepTime() == 180000) {
            ReadSettings.setSleepTime(300000);
            reportEvent("3611", "1-3", "", "");
        }

        // Actions are registered under string ids that the engine dispatches by; onNewIntent sends
        // "fbreader-action" URIs to doAction with such an id.
        mReadApp.addAction("screenOrientationPortrait", new SetScreenOrientationAction(this, mReadApp, "portrait"));
        mReadApp.addAction("screenOrientationLandscape", new SetScreenOrientationAction(this, mReadApp, "landscape"));
        mReadApp.addAction("processHyperlink", new ProcessHyperlinkAction(this, mReadApp));

        mReadApp.addAction("selectionShowPanel", new SelectionShowPanelAction(this, mReadApp));
        mReadApp.addAction("selectionHidePanel", new SelectionHidePanelAction(this, mReadApp));
        mReadApp.addAction("selectionCopyToClipboard", new SelectionCopyAction(this, mReadApp));
        mReadApp.addAction("selectionNote", new SelectionNoteAction(this, mReadApp));
        mReadApp.addAction("selectionShare", new SelectionShareAction(this, mReadApp));

        // Created only when absent. The new instance is not stored here, and later code finds it
        // by the id "SelectionPopup".
        if (mReadApp.getPopupById("SelectionPopup") == null) {
            new SelectionPopup(mReadApp);
        }
        // Applies the saved volume-key paging choice; bindVolumeKeys does nothing while mReadApp
        // is null.
        bindVolumeKeys(ReadSettings.isKeyFlip());
        showBrightnessTips();

        BookVolumeStore.getInstance().addListener(shelfChangeListener);

        // Saves the recent-book entry only when fileFromIntent has already set shelfItemBook.
        if (shelfItemBook != null) {
            final ShelfItemBook item = shelfItemBook;
            ReadingUtils.saveRecentBook(item.getBookId(),
                    mReadApp.getReadPercent(item.getBookType()));
        }

        registerPageChangeListener();

    }

    /**
     * The current view must be an FBView for the cast. Each page change asks readController to
     * schedule the next TTS start, which lets listening continue across pages.
     */
    private void registerPageChangeListener() {
        FBView view = (FBView) mReadApp.getCurrentView();
        view.setOnPageChangedListener(new FBView.OnPageChangedListener() {
            @Override
            public void onPageChange() {
                readController.scheduleTtsStart();
            }
        });

    }


    /**
     * mainHandler is non-null between onCreate and onDestroy, so this callback depends on running
     * inside that window. The delayed block rebinds the keys, rebuilds tips, forces a repaint and
     * re-measures the page once the new size is in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        readController.onOrientationChange(newConfig);
        // redraw after the orientation change has settled
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                bindVolumeKeys(ReadSettings.isKeyFlip());
                if (mReadApp != null) {
                    if (mReadApp.getTextView() != null) {
                        mReadApp.getTextView().resetTips();
                    }

                    if (mReadApp.getViewWidget() != null) {
                        mReadApp.getViewWidget().repaintForcely();
                    }

                }
                refreshReadSize();
            }

        }, 500);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While the menu is open the status bar is forced visible when the status-bar option is
        // off; both the close and item-selected paths below remove the flag again.
        if (!((ZLAndroidLibrary) ZLibrary.Instance()).ShowStatusBarOption.getValue()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        if (!((ZLAndroidLibrary) ZLibrary.Instance()).ShowStatusBarOption.getValue()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!((ZLAndroidLibrary) ZLibrary.Instance()).ShowStatusBarOption.getValue()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles a second start request for an activity that is already open. When the request names
     * the book already on screen, the current chapter reader jumps to the new chapter instead of
     * reopening the book; a different book does nothing in the extras block.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.logErrorTag("FBPaint", "onNewIntent..");
        LogUtils.logErrorTag("zhongp", "onCreate>>>>>>>>>>>>>>>");
        final String action = intent.getAction();

        final Uri data = intent.getData();
        final Bundle bdl = intent.getExtras();

        if (bdl != null) {
            if (bdl.containsKey("StartReadDataKey")) {
                ZLFile file = null;
                try {
                    // Any exception thrown while building the file is printed and leaves file
                    // null, which skips the jump below.
                    file = fileFromIntent(intent);
                    if (file instanceof ZL17KPlainTxtFile) {
                        String tag = ((ZL17KPlainTxtFile) file).getChapterId();
                        if (!TextUtils.isEmpty(tag)) {
                            new Chapter().setId(tag);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (file != null && mReadApp != null && mReadApp.Model != null && mReadApp.Model.Book != null && mReadApp.Model.Book.File != null) {

                    // Tips are destroyed before the book ids are compared, so this happens even
                    // when the request is for a different book.
                    mReadApp.getTextView().destroyTips();
                    ShelfItemBook item = mReadApp.Model.Book.File.getShelfBook();
                    if (item != null) {
                        if (TextUtils.equals(file.getShelfBook().getBookId(), String.valueOf(item.getBookId()))) {
                            BookReader currentReader = mReadApp.getBookReader();

                            // Only chapter-based readers can jump. The session time is stamped
                            // just before gotoChapter so it marks the start of the new chapter.
                            if (currentReader instanceof BasicChapterReader) {
                                SessionState.setSessionTime(System.currentTimeMillis());
                                ((BasicChapterReader) currentReader).gotoChapter(file, null);
                            }

                        }

                    }

                }

            }
        }


        // History launches and unrecognised intents go to the base class. View intents with the
        // "fbreader-action" scheme run the engine action named by the scheme-specific part, with
        // the fragment as its argument. Search and TTS notification intents stop here without the
        // base class.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            super.onNewIntent(intent);
        } else if (Intent.ACTION_VIEW.equals(action) && data != null && "fbreader-action".equals(data.getScheme())) {
            mReadApp.doAction(data.getEncodedSchemeSpecificPart(), data.getFragment());
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction()) || TtsReadNotification.viewAction.equals(intent.getAction())) {
            // search and TTS notification intents are consumed here
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logErrorTag("zhongp", "onStart>>>>>>>>>>>>>>>");
        // Re-applies the stored orientation option each time the activity becomes visible.
        SetScreenOrientationAction.setOrientation(this, ((ZLAndroidLibrary) ZLibrary.Instance()).OrientationOption.getValue());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guide check runs every time the window regains focus, not only on first display.
        if (hasFocus) {
            showGuide();
        }
    }

    /**
     * Refreshes the page after returning from elsewhere. It reloads bookmarks, resizes the page
     * animation, repaints the widget, cancels pending page loads and resumes auto reading paused
     * in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The end page is opened at most once per request because the flag is cleared right after.
        if (showEndPage) {
            startReadEndPage();
            showEndPage = false;
        }
        LogUtils.logErrorTag("zhongp", "onResume>>>>>>>>>>>>>>>");
        // Example: first resume (-1) stamps the time, a stop sets 1 and the next resume stamps
        // again, while a resume after only a pause (still 2) keeps the old stamp.
        if (lifecycleState == -1 || lifecycleState == 1) {
            resumeTimeMillis = System.currentTimeMillis();
        }
        lifecycleState = 2;

        // setReady is false while the activity is resumed and true while it is paused.
        ReadSettings.setReady(false);

        hideStatusBar();

        PopupPanel.restoreVisibilities(mReadApp);
        LaunchHelper.onAppStop(this);

        if (mReadApp != null) {
            if (mReadApp.Model != null) {
                // Reloaded so bookmarks added or removed while away, for example from the drawer,
                // show on the page.
                mReadApp.Model.loadBookmarks(null);
            }

            // Uses the same size calculation as refreshReadSize, but here the widget is reset and
            // repainted regardless of whether the size changed.
            if (myAnimationManager != null) {
                Pair<Integer, Integer> pair = getReadSize();
                myAnimationManager.setSize(pair.first, pair.second);
            }

            if (mReadApp.getViewWidget() != null) {
                mReadApp.getViewWidget().reset();
                mReadApp.getViewWidget().repaintForcely();
            }

            if (mReadApp.getCurrentView() != null) {
                mReadApp.getCurrentView().stopPendingLoadPageData();
            }
        }
        // Pairs with pauseAutoRead2 in onPause.
        readController.restoreAutoRead();
    }

    /**
     * Popup windows are removed on an ordinary stop only; when finishing, onDestroy removes them.
     */
    @Override
    public void onStop() {
        if (!isFinishing()) {
            PopupPanel.removeAllWindows(mReadApp, this);
        }
        // Marking the state as stopped makes the next onResume start a new reading interval.
        lifecycleState = 1;
        reportReadDuration();
        super.onStop();
    }

    @Override
    protected boolean isNightMode() {
        return ReadStyle.isNight(ReadSettings.getCurrentStyle());
    }

    @Override
    protected boolean isScreenBrightnessAuto() {
        return ReadSettings.isAutoLight();
    }

    /**
     * The popup that was active is hidden during search and shown again if the search is
     * cancelled. The cancel listener clears itself, so it fires once. The search starts with the
     * last pattern, preselected.
     */
    @Override
    public boolean onSearchRequested() {
        if (mReadApp == null) {
            return false;
        }
        final ZLApplication.PopupPanel as = mReadApp.getActivePopup();

        mReadApp.hideActivePopup();
        final SearchManager manager = (SearchManager) getSystemService(SEARCH_SERVICE);
        manager.setOnCancelListener(new SearchManager.OnCancelListener() {
            @Override
            public void onCancel() {
                if (as != null) {
                    mReadApp.showPopup(as.getId());
                }
                manager.setOnCancelListener(null);
            }
        });
        startSearch(mReadApp.TextSearchPatternOption.getValue(), true, null, false);
        return true;
    }


    /**
     * The selection popup is positioned between the selection's top and bottom edges before being
     * shown; this relies on onCreate having created it.
     */
    public void showSelectionPopup() {
        if (mReadApp != null) {
            final ZLTextView textView = mReadApp.getTextView();
            ((SelectionPopup) mReadApp.getPopupById("SelectionPopup")).move(textView.getEditSelection(),
                    textView.getSelectionStartY(), textView.getSelectionEndY());
            mReadApp.showPopup("SelectionPopup");
        }
    }

    /**
     * Hides the active popup only when it is the selection popup, leaving any other panel open.
     */
    public void hideSelectionPopup() {
        if (mReadApp != null) {
            final ZLApplication.PopupPanel as = mReadApp.getActivePopup();
            if (as != null && "SelectionPopup".equals(as.getId())) {
                mReadApp.hideActivePopup();
            }
        }
    }

    @Override
    public ZLAndroidWidget getZLWidget() {
        return mainWidget;
    }

    /**
     * Links the pull-scroll view to its header and this activity's turn callbacks, and gives the
     * page widget its scroll container. The drawer starts locked closed until openVolumeDrawer
     * unlocks it.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.read_main);
        rootView = (FrameLayout) findViewById(R.id.root_view);
        pullScrollView = (ReadPullScrollView) findViewById(R.id.scroll_view);
        View headerView = findViewById(R.id.header_view);
        pullScrollView.setHeader(headerView);
        pullScrollView.setOnTurnListener(this);
        headerTipsView = (TextView) findViewById(R.id.header_tips_view);
        mainWidget = (ZLAndroidWidget) findViewById(R.id.main_view);
        mainWidget.setParentContainer(pullScrollView);
        groupView = (LinearLayout) findViewById(R.id.read_group_view);

        menuWidget = (ReadMenuWidget) findViewById(R.id.read_main_menu);
        drawerLayout = (CustomDrawerLayout) findViewById(R.id.read_main_drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(this);

        playEntranceView = (PlayEntranceView) findViewById(R.id.index_peView);

        menuWidget.setPlayEntranceView(playEntranceView);
        playEntranceView.setOneShow(false);
        playEntranceView.setPft("3601");

    }


    private void requestAdIds() {
        if (TextUtils.isEmpty(adRequestId)) {
            // Both slots are requested under one id; adListener sorts the results by slot.
            final int slots[] = new int[]{1, 3};
            adRequestId = GeneralizeManager.getInstance().requestAds(slots);
        }
    }

    /**
     * Removing the inset also consumes a back press in onKeyDown.
     */
    private void removeInsetView() {
        if (insetView != null) {

            rootView.removeView(insetView);

            insetView = null;
        }
    }

    private void showBrightnessTips() {
        startupDone = true;
        // Eyecare mode tints with a brightness level of 30; -1 makes the overlay transparent.
        showTipView(this, ReadSettings.isEyecareMode() ? 30 : -1);
    }


    /**
     * Adds or updates a full-screen overlay that tints the page.
     */
    public void showTipView(final Context context, int brightness) {
        // Adds the overlay the first time and updates it afterwards, so at most one overlay exists
        // per activity until finish() removes it.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Not focusable and not touchable, so taps and keys pass through to the page beneath while
        // the tint covers the full screen.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT
        );

        params.gravity = Gravity.TOP;
        params.y = 10;
        // The overlay is built on the application context, and the same view is reused on later
        // calls.
        if (tipView == null) {
            tipView = new TextView(context.getApplicationContext());
            windowManager.addView(tipView, params);
        } else {
            windowManager.updateViewLayout(tipView, params);
        }
        // Any value other than -1 is turned into a colour by ReadSettings.getShadowColor; -1
        // clears the tint.
        if (brightness == -1) {
            tipView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            int color = ReadSettings.getShadowColor(brightness);
            tipView.setBackgroundColor(color);
        }

    }

    /**
     * With key paging on, volume-down pages forward and volume-up pages back; with it off, both
     * keys are bound to "none". The saved setting itself is not changed here.
     */
    public void bindVolumeKeys(boolean key) {

        if (mReadApp != null) {
            if (key) {
                mReadApp.keyBindings().bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "volumeKeyScrollForward");
                mReadApp.keyBindings().bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "volumeKeyScrollBackward");
            } else {
                mReadApp.keyBindings().bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "none");
                mReadApp.keyBindings().bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "none");
            }
        }
    }


    /**
     * Menu toggles the reading menu. A back press releases at most one layer, checked in this
     * order: open menu, TTS playback, auto-flip, inset ad, chapter drawer. Only when none applies
     * does back reach the base class, which calls onBackPressed and exitReadPage. For example,
     * with TTS playing and the menu open, the first back closes the menu and the second stops TTS.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            toggleMenu();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (readController.isMenuShowing()) {
                readController.dismissPopups();
                return true;
            }

            if (TtsManager.getInstance().isPlaying()) {
                // While playing with state 2, TTS is not released, and the press falls through to
                // the later checks.
                if (TtsManager.getInstance().getState() != 2) {
                    TtsManager.getInstance().release();
                    return true;
                }

            }

            // Switching auto-flip off also tells readController so its controls match.
            if (ReadSettings.isAutoFlip()) {
                ReadSettings.setAutoFlip(false);
                readController.onAutoFlipToggle();
                return true;
            }

            if (insetView != null) {
                removeInsetView();
                return true;
            }

            if (volumeView != null && drawerLayout.isDrawerOpen(volumeView)) {
                drawerLayout.closeDrawer(volumeView);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks the activity not ready and pauses auto reading. When the activity is finishing and an
     * ad request was made, its id is passed on to GeneralizeManager as the active key.
     */
    @Override
    public void onPause() {
        LogUtils.logErrorTag("zhongp", "onPause>>>>>>>>>>>>>>>");
        ReadSettings.setReady(true);
        readController.pauseAutoRead2();
        LaunchHelper.onAppStart(this);
        super.onPause();

        if (this.isFinishing()) {
            if (!TextUtils.isEmpty(adRequestId)) {
                final GeneralizeManager man = GeneralizeManager.getInstance();
                man.setActiveKey(adRequestId);

            }
        }

    }


    /**
     * The page view gets the key first; the base class handles it only if the view is missing or
     * declines it.
     */
    @Override

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        final View mainView = findViewById(R.id.main_view);
        return mainView != null && mainView.onKeyUp(keyCode, event)
                || super.onKeyUp(keyCode, event);
    }

    /**
     * Builds a bookmark for the page being read, choosing by shelf type. Type_IxneRen bookmarks
     * the reading chapter unless needPainTips holds for it, Type_Txt bookmarks its reader's
     * chapter, and other types use the default addBookmark. Returns null when the model lacks a
     * shelf book or no chapter is available.
     */
    private Bookmark createCurrentBookmark() {
        Bookmark bookmark = null;
        if (null != mReadApp.Model && mReadApp.Model.Book != null && mReadApp.Model.Book.File != null && mReadApp.Model.Book.File.getShelfBook() != null) {
            ShelfItemBook shelfItemBook = mReadApp.Model.Book.File.getShelfBook();
            // The casts assume the model's book class matches the shelf type, M17kPlainTxtBook for
            // Type_IxneRen and MTxtBook for Type_Txt.
            if (shelfItemBook.getBookType() == BookType.Type_IxneRen) {
                M17kPlainTxtBook m17kNovelBook = (M17kPlainTxtBook) mReadApp.Model.Book;
                MTxtNovelReader reader = m17kNovelBook.getReader();
                if (null != reader) {
                    Chapter rcp = reader.getReadingChapter();
                    if (!mReadApp.BookTextView.needPainTips(rcp) && rcp != null) {
                        bookmark = mReadApp.addBookmark(rcp.getId(), rcp.getName());
                    }
                }
            } else if (shelfItemBook.getBookType() == BookType.Type_Txt) {
                MTxtBook mTxtBook = (MTxtBook) mReadApp.Model.Book;
                if (null != mTxtBook.getReader() && null != mTxtBook.getReader().getReadingChapter()) {
                    bookmark = mReadApp.addBookmark(mTxtBook.getReader().getReadingChapter().getId(), mTxtBook.getReader().getReadingChapter().getName());
                }
            } else {
                bookmark = mReadApp.addBookmark();
            }
        }
        return bookmark;
    }

    private void reportEvent(String pft, String op, String did, String msg) {
        LogReporter.recordLogWithMsg(pft, op, did, msg);
    }


    /**
     * With the menu showing, this closes it; otherwise it calls readController.toggleTts.
     */
    public void toggleMenu() {
        if (readController.isMenuShowing()) {
            readController.dismissPopups();
        } else {
            readController.toggleTts();
        }
    }

    /**
     * Besides returning the open book's shelf item, or null, this writes autoBuyNextFlag onto that
     * shared item on every call.
     */
    public ShelfItemBook getCurrentShelfBook() {
        ShelfItemBook book = null;
        if (null != mReadApp && mReadApp.Model != null && mReadApp.Model.Book != null && mReadApp.Model.Book.File != null && mReadApp.Model.Book.File.getShelfBook() != null) {

            book = mReadApp.Model.Book.File.getShelfBook();

            book.setAutoBuyNextFlag(autoBuyNextFlag);
        }
        return book;
    }


    /**
     * Opens the drawer with the table of contents and bookmarks.
     */
    public void openChapterDrawer() {
        // The drawer's reading position depends on the model's book class. Chapter-based books
        // pass their reader's current chapter, and other books pass the TOC tree only when the
        // shelf type is Type_Epub; any other type opens nothing.
        if (null != mReadApp && mReadApp.Model != null && mReadApp.Model.Book != null && mReadApp.Model.Book.File != null && mReadApp.Model.Book.File.getShelfBook() != null) {

            ShelfItemBook shelfBook = mReadApp.Model.Book.File.getShelfBook();

            if (mReadApp.Model.Book instanceof M17kPlainTxtBook) {

                M17kPlainTxtBook list = (M17kPlainTxtBook) mReadApp.Model.Book;

                if (list != null) {

                    MTxtNovelReader myBookReader = list.getReader();

                    if (myBookReader != null) {
                        openVolumeDrawer(shelfBook, myBookReader.getReadingChapter());
                    }

                }

            } else if (mReadApp.Model.Book instanceof MTxtBook) {
                MTxtBook mTxtBook = (MTxtBook) this.mReadApp.Model.Book;
                openVolumeDrawer(shelfBook, mTxtBook.getReader().getReadingChapter());
            } else {
                if (shelfBook.getBookType() == BookType.Type_Epub) {
                    TOCTree tocTree = ((FBView) ZLApplication.Instance().getCurrentView()).getReadingTOCTree();
                    openVolumeDrawer(shelfBook, tocTree);
                }

            }
        }
    }

    /**
     * Hides the status bar, then builds the panel only on the first open. Later calls reopen the
     * existing panel, and the drawer is unlocked so it can be swiped closed.
     */
    private void openVolumeDrawer(ShelfItemBook shelfBook, final Serializable readingChapter) {
        final ShelfItemBook book = shelfBook;

        hideStatusBar();

        // The panel must be given the book and chapter before initViews, which builds its
        // contents.
        if (volumeView == null && !drawerOpen) {

            volumeView = (VolumeAndMarkView) findViewById(R.id.lift_slide_view);
            volumeView.setmBookData(book);

            volumeView.setReaderChapter(readingChapter);
            volumeView.initViews(this);

            drawerLayout.openDrawer(volumeView);
        } else {
            // While the drawer is still marked open but the panel is gone, this does nothing apart
            // from the unlock below.
            if (volumeView != null) {
                drawerLayout.openDrawer(volumeView);
            }
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * The close is posted to the drawer's queue, so it runs after the current event. It happens
     * only while drawerOpen is set.
     */
    public void closeVolumeDrawer() {
        if (drawerLayout != null && drawerOpen) {
            drawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (volumeView != null) {
                        drawerLayout.closeDrawer(volumeView);
                    }
                }
            });
        }
    }

    /**
     * Releases the text readers, then closes the screen directly for shelved books or through the
     * exit dialog for unshelved ones. The shelf listener is removed at once, even while the dialog
     * is still waiting for an answer.
     */
    public void exitReadPage() {
        if (mReadApp != null) {
            if (null != mReadApp.Model && mReadApp.Model.Book != null && mReadApp.Model.Book.File != null && mReadApp.Model.Book.File.getShelfBook() != null) {
                // Only the two text book classes own readers that need destroying.
                if (mReadApp.Model.Book instanceof MTxtBook) {
                    MTxtBook mTxtBook = (MTxtBook) mReadApp.Model.Book;
                    mTxtBook.getReader().destory();
                } else if (mReadApp.Model.Book instanceof M17kPlainTxtBook) {
                    M17kPlainTxtBook m17kNovelBook = (M17kPlainTxtBook) mReadApp.Model.Book;
                    m17kNovelBook.getReader().destory();
                }

                final ShelfItemBook item = mReadApp.Model.Book.File.getShelfBook();
                Log.i("ReadActivity", "ShelfItemBook \u603b\u6570 = " + item.getNewChapterCount() + " \u767e\u5206\u6bd4 = " + item.getReadPercent());
                if (BookshelfManager.getInstance().containsBook(item)) {
                    mReadApp.closeWindow();
                    // Shelved M17kPlainTxtBook books just close; other shelved books also start
                    // IndexActivity.
                    if (!(mReadApp.Model.Book instanceof M17kPlainTxtBook)) {
                        startActivity(IndexActivity.createIntent(getApplication()));
                    }
                } else {// not on the bookshelf yet
                    // The close runs from the dialog in both the confirm and cancel paths, so the
                    // screen closes either way.
                    showExitDialog(item, new Runnable() {
                        @Override
                        public void run() {
                            if (mReadApp != null) {
                                mReadApp.closeWindow();
                            }
                        }
                    });
                }
                BookVolumeStore.getInstance().removeListener(shelfChangeListener);
            } else {
                // Without a shelf book there is nothing to save, so the window closes straight
                // away.
                mReadApp.closeWindow();
            }
        }
    }

    /**
     * Showing the dialog reports op "1-1". Confirm adds the book to the shelf before running
     * onExit and reports "2-1"; cancel runs onExit and reports "2-2". All three use pft "3603" and
     * the background-loaded bookId.
     */
    public void showExitDialog(final ShelfItemBook book, final Runnable onExit) {
        final ReadExitDialog dialog = ReadExitDialog.newInstance();
        dialog.setListener(new ReadExitDialog.ExitListener() {
            @Override
            public void onConfirm() {
                BookshelfManager.getInstance().addBook(book);
                if (onExit != null) {
                    onExit.run();
                }
                reportEvent("3603", "2-1", bookId, "");
            }

            @Override
            public void onCancel() {
                if (onExit != null) {
                    onExit.run();
                }
                reportEvent("3603", "2-2", bookId, "");
            }
        });
        dialog.showIfAlive(this);
        reportEvent("3603", "1-1", bookId, "");


    }

    /**
     * Back goes through the shelf check in exitReadPage instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        exitReadPage();
    }


    /**
     * Returns null without storage permission, and the context must be an Activity for the cast.
     * The bookmark's tag becomes the chapter id and the bookmark itself is the start position.
     * Types other than Type_IxneRen, Type_Epub and Type_Txt keep the start data's default source
     * type. Unlike the other builders, it clears activities above an existing reader.
     */
    public static Intent buildBookmarkIntent(Context context, ShelfItemBook book, Bookmark cmark) {
        if (!hasStoragePermission((Activity) context)) {
            return null;
        }
        // Browse history is recorded before the intent is built, so a caller that never starts it
        // still leaves a history entry.
        BrowseHistoryFacade.addBrowseHistory(book.getBookId(), book.getName(), 0);

        Intent readActivityIntent = new Intent(context, ReadActivity.class);
        IxnerenBookReadStartData b = new IxnerenBookReadStartData();
        if (book.getBookType() == BookType.Type_IxneRen) {
            IxnerenBookReadStartData cb = b;
            cb.setChapterId(cmark.getTag());
            cb.setChapterName(cmark.getBookTitle());
            cb.setSourceType(SOURCE_TYPE.ST_BOOKINTRODUCTION);
        } else if (book.getBookType() == BookType.Type_Epub) {
            b.setSourceType(SOURCE_TYPE.ST_LOCALFILE_EPUB);
        } else if (book.getBookType() == BookType.Type_Txt) {
            IxnerenBookReadStartData cb = b;
            cb.setSourceType(SOURCE_TYPE.ST_LOCALFILE_TXT);
            cb.setChapterId(cmark.getTag());
            cb.setChapterName(cmark.getBookTitle());
        }
        b.setStartPosition(cmark);
        b.setShelfBook(book);
        readActivityIntent.putExtra("StartReadDataKey", b);

        readActivityIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
        return readActivityIntent;
    }

    /**
     * Always uses ST_BOOKINTRODUCTION whatever the book type, starting at the note's chapter and
     * saved mark position.
     */
    public static Intent buildNoteIntent(Context context, ShelfItemBook book, BookReadNote cmark) {
        if (!hasStoragePermission((Activity) context)) {
            return null;
        }
        BrowseHistoryFacade.addBrowseHistory(book.getBookId(), book.getName(), 0);

        Intent readActivityIntent = new Intent(context, ReadActivity.class);
        IxnerenBookReadStartData b = new IxnerenBookReadStartData();
        b.setChapterId(cmark.chapterId);
        b.setSourceType(SOURCE_TYPE.ST_BOOKINTRODUCTION);
        b.setStartPosition(cmark.getMarkPosition());
        b.setShelfBook(book);
        readActivityIntent.putExtra("StartReadDataKey", b);

        readActivityIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        return readActivityIntent;
    }

    /**
     * Opens from the book's start with no start position. Chapter-based types get an empty chapter
     * id and ST_BOOKINTRODUCTION, TXT gets ST_LOCALFILE_TXT, and EPUB gets ST_LOCALFILE_EPUB.
     */
    public static Intent buildOpenIntent(Context context, ShelfItemBook book) {
        if (!hasStoragePermission((Activity) context)) {
            return null;
        }
        BrowseHistoryFacade.addBrowseHistory(book.getBookId(), book.getName(), 0);

        Intent readActivityIntent = new Intent(context, ReadActivity.class);
        IxnerenBookReadStartData b = new IxnerenBookReadStartData();
        if (book.getBookType() == BookType.Type_IxneRen || book.getBookType() == BookType.Type_Migu) {
            IxnerenBookReadStartData cb = b;
            cb.setChapterId("");
            cb.setSourceType(SOURCE_TYPE.ST_BOOKINTRODUCTION);
        } else if (book.getBookType() == BookType.Type_Epub) {
            b.setSourceType(SOURCE_TYPE.ST_LOCALFILE_EPUB);
        } else if (book.getBookType() == BookType.Type_Txt) {
            IxnerenBookReadStartData cb = b;
            cb.setChapterId("");
            cb.setSourceType(SOURCE_TYPE.ST_LOCALFILE_TXT);
        }
        b.setShelfBook(book);
        readActivityIntent.putExtra("StartReadDataKey", b);

        readActivityIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        return readActivityIntent;
    }

    /**
     * Returns null for types other than Type_IxneRen, Type_Migu, Type_Txt and Type_Epub. No start
     * position is set, so fileFromIntent places ST_BOOKDIRECTORY and ST_LOCALFILE_TXT_DIRECTORY at
     * position (0,0,0), while the EPUB directory variant takes the unset start position.
     */
    public static Intent buildChapterIntent(Context context, ShelfItemBook book, Chapter cmark) {
        if (!hasStoragePermission((Activity) context)) {
            return null;
        }
        BrowseHistoryFacade.addBrowseHistory(book.getBookId(), book.getName(), 0);

        Intent readActivityIntent;
        if (book.getBookType() == BookType.Type_IxneRen || book.getBookType() == BookType.Type_Migu) {
            readActivityIntent = new Intent(context, ReadActivity.class);
            readActivityIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);

            IxnerenBookReadStartData b = new IxnerenBookReadStartData();
            IxnerenBookReadStartData cb = b;
            cb.setChapterId("" + cmark.getId());
            cb.setChapterName(cmark.getName());
            // "" + getId() turns the chapter id into a string whatever its declared type.
            cb.setSourceType(SOURCE_TYPE.ST_BOOKDIRECTORY);
            b.setShelfBook(book);
            readActivityIntent.putExtra("StartReadDataKey", b);


        } else if (book.getBookType() == BookType.Type_Txt) {
            readActivityIntent = new Intent(context, ReadActivity.class);
            IxnerenBookReadStartData b = new IxnerenBookReadStartData();
            IxnerenBookReadStartData cb = b;
            cb.setChapterId("" + cmark.getId());
            cb.setChapterName(cmark.getName());
            cb.setSourceType(SOURCE_TYPE.ST_LOCALFILE_TXT_DIRECTORY);
            b.setShelfBook(book);
            readActivityIntent.putExtra("StartReadDataKey", b);

            readActivityIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);

        } else if (book.getBookType() == BookType.Type_Epub) {
            readActivityIntent = new Intent(context, ReadActivity.class);
            IxnerenBookReadStartData b = new IxnerenBookReadStartData();
            IxnerenBookReadStartData cb = b;
            cb.setChapterId("" + cmark.getId());
            cb.setChapterName(cmark.getName());
            cb.setSourceType(SOURCE_TYPE.ST_LOCALFILE_EPUB_DIRECTORY);
            b.setShelfBook(book);
            readActivityIntent.putExtra("StartReadDataKey", b);

            readActivityIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);

        } else {
            readActivityIntent = null;
        }

        return readActivityIntent;
    }

    /**
     * Checks that the storage read and write permissions are granted.
     */
    public static boolean hasStoragePermission(Activity activity) {
        // Both the write and read permissions must be granted for this to return true.
        return PermissionUtils.checkPermissions(activity, storagePermissions);
    }


    /**
     * The menu's bookmark icon is on exactly when the current page has at least one bookmark.
     */
    private void updateBookmarkIcon() {
        final List<Bookmark> list = ZLApplication.Instance().getCurrentView().getBookmarksInCurPage();
        if (list == null || list.isEmpty()) {
            hideBookmarkIcon();
        } else {
            showBookmarkIcon();
        }
    }

    public void showBookmarkIcon() {
        if (menuWidget != null) {
            menuWidget.setBookmark(true);
        }
    }

    public void hideBookmarkIcon() {
        if (menuWidget != null) {
            menuWidget.setBookmark(false);
        }
    }

    /**
     * Called when the pull-down gesture completes. A page without bookmarks gets one added to the
     * model list; a page with bookmarks has each deleted from the database and the model list. The
     * icon and page are refreshed afterwards in both cases.
     */
    @Override
    public void onTurn() {
        if (mReadApp != null && mReadApp.Model != null) {
            List<Bookmark> list = ZLApplication.Instance().getCurrentView().getBookmarksInCurPage();
            // Report op "1-1" carries message "1" for an add and "0" for a removal; the add path
            // uses bookId, the removal path the model book id.
            if (list == null || list.isEmpty()) {
                List<Bookmark> bookmarks = mReadApp.Model.getAllBookmarks();
                Bookmark bookmark = createCurrentBookmark();
                if (bookmark != null) {
                    bookmarks.add(bookmark);
                    reportEvent("3604", "1-1", bookId, "1");
                    ToastUtils.showShort("\u4e66\u7b7e\u6dfb\u52a0\u6210\u529f");
                }
            } else {
                // Each bookmark on the page is deleted, not just the first one.
                for (Bookmark bk : list) {
                    SQLiteBooksDatabase.Instance().deleteBookmark(bk);
                }

                List<Bookmark> bookmarks = mReadApp.Model.getAllBookmarks();
                if (bookmarks != null) {
                    bookmarks.removeAll(list);
                }

                reportEvent("3604", "1-1", "" + mReadApp.Model.Book.getId(), "0");
                ToastUtils.showShort("\u4e66\u7b7e\u5220\u9664\u6210\u529f");
            }

            // Repainting redraws the page with the changed bookmark set.
            updateBookmarkIcon();
            getZLWidget().repaintForcely();
        }
    }


    /**
     * The overlay window is removed only on the first finish call, while the activity is not yet
     * finishing, and any exception from that removal is printed and ignored.
     */
    @Override
    public void finish() {
        if (!isFinishing() && tipView != null && windowManager != null) {
            try {
                windowManager.removeView(tipView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.finish();
        // Activities opened with "key_open_animation" close with the keep animation for both
        // sides.
        if (openAnimation) {
            overridePendingTransition(R.anim.common_anim_act_keep, R.anim.common_anim_act_keep);
        }

    }

    /**
     * Undoes the registrations made in onCreate and releases the controllers, views and ads this
     * activity owns, then clears the decor view before the base class runs.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        LogUtils.logErrorTag("zhongp", "onDestroy>>>>>>>>>>>>>>>");
        // removeOnGlobalLayoutListener exists from JELLY_BEAN on; older platforms use the
        // deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }

        if (playEntranceView != null) {
            playEntranceView.destroy();
        }

        if (guideDialog != null) {
            guideDialog.dismiss();
        }

        if (readController != null) {
            readController.release();
            readController = null;
        }

        BookVolumeStore.getInstance().removeListener(shelfChangeListener);

        if (mainHandler != null) {
            // Removing the handler stops broadcasts reaching a dead activity, and the null lets
            // later code see that it is gone.
            MessageCenter.removeHandler(mainHandler);
            mainHandler = null;
        }

        if (backgroundThread != null) {
            // Quitting stops the background looper in case its one-shot message never ran.
            backgroundThread.quitThread();
            backgroundThread = null;
        }

        AdSdkBridge.getInstance().destroyAd(this);

        if (adInfo != null) {
            adInfo.clear();
        }
        adInfo = null;

        layoutListener = null;
        shelfItemBook = null;

        if (menuWidget != null) {
            menuWidget.release();
            menuWidget = null;
        }

        if (shelfHelper != null) {
            shelfHelper.release();
        }

        ZLAndroidWidget widget = getZLWidget();
        if (widget != null) {
            widget.destroy();
        }

        // The selection popup must have been created in onCreate; its panel info is cleared before
        // all popup windows are removed.
        PopupPanel selectionPopup = (PopupPanel) mReadApp.getPopupById("SelectionPopup");
        selectionPopup.setPanelInfo(null, null);

        PopupPanel.removeAllWindows(mReadApp, this);

        if (drawerLayout != null) {
            if (volumeView != null) {
                volumeView.clearViews();
                volumeView.removeAllViews();
            }
        }
        // Removing every child of the decor view is the last step before the base class's
        // onDestroy.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        viewGroup.removeAllViews();

        super.onDestroy();
    }

    /**
     * At the start of a pull the page's bookmark marker is hidden, and the header shows the "pull"
     * hint for the page's bookmark state.
     */
    @Override
    public void onScrollStart() {
        ((FBView) ZLApplication.Instance().getCurrentView()).setForceHideBookMark(true);
        getZLWidget().repaintForcely();
        updateBookmarkIcon();
        showBookmarkHint(false);
    }

    /**
     * When the pull ends the marker is shown again and the menu icon cleared; onTurn, if fired,
     * refreshes it.
     */
    @Override
    public void onScrollEnd() {
        ((FBView) ZLApplication.Instance().getCurrentView()).setForceHideBookMark(false);
        getZLWidget().repaintForcely();
        hideBookmarkIcon();
    }

    /**
     * Picks one of four header texts from two facts: whether the page already has bookmarks, and
     * the flag, which is true from onMoved2Max and false from onScrollStart. The flag also picks
     * the up or down arrow drawable.
     */
    private void showBookmarkHint(boolean delete) {
        final List<Bookmark> list = ZLApplication.Instance().getCurrentView().getBookmarksInCurPage();
        if (list == null || list.isEmpty()) {
            if (delete) {
                headerTipsView.setText("\u91ca\u653e\u6dfb\u52a0\u4e66\u7b7e");
            } else {
                headerTipsView.setText("\u4e0b\u62c9\u6dfb\u52a0\u4e66\u7b7e");
            }
        } else {
            if (delete) {
                headerTipsView.setText("\u91ca\u653e\u5220\u9664\u4e66\u7b7e");
            } else {
                headerTipsView.setText("\u4e0b\u62c9\u5220\u9664\u4e66\u7b7e");
            }
        }

        // setCompoundDrawables draws nothing until the drawables have bounds, so each is sized to
        // its intrinsic dimensions first.
        Drawable end = getResources().getDrawable(R.drawable.rv3_read_top_add_bookmark_tip);
        end.setBounds(0, 0, end.getIntrinsicWidth(), end.getIntrinsicHeight());
        Drawable drawable;
        if (delete) {
            drawable = getResources().getDrawable(R.drawable.rv3_read_top_add_bookmark_up);
        } else {
            drawable = getResources().getDrawable(R.drawable.rv3_read_top_add_bookmark_down);
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        headerTipsView.setCompoundDrawables(drawable, null, end, null);
        hideBookmarkIcon();
    }

    @Override
    public void onMoved2Max() {
        showBookmarkHint(true);
    }

    /**
     * Runs on the main looper and holds the activity through a soft reference, so a message
     * arriving after the activity is gone is dropped.
     */
    static class MainMessageHandler extends Handler {
        private SoftReference<ReadActivity> softReference;

        public MainMessageHandler(ReadActivity activityIn) {
            super(Looper.getMainLooper());
            softReference = new SoftReference<ReadActivity>(activityIn);
        }

        @Override
        public void handleMessage(Message msg) {
            ReadActivity activity = softReference == null
                    ? null : softReference.get();

            if (activity == null) {
                return;
            }

            // The current view is cast to FBView before the switch, for every message.
            FBView view = (FBView) activity.mReadApp.getCurrentView();

            switch (msg.what) {
                case 4110:
                    if (msg.arg1 == 1) {
                        Pair pair = (Pair) msg.obj;
                    } else if (msg.arg1 == -1) {
                        Pair pair = (Pair) msg.obj;
                    }
                    break;

                case 4205:
                    // Message 4205 carries a Boolean that is stored as the data manager's flag.
                    GlobalApp.getInstance().getDataManager().setFlag(((Boolean) msg.obj).booleanValue());
                    break;


                case 4212:
                    // Messages 4212 to 4214 apply note add, delete and update to the page view;
                    // delete also removes the note from the model's note list.
                    view.doAddNewNote((BookReadNote) msg.obj);
                    break;

                case 4213:
                    BookReadNote bookmark = (BookReadNote) msg.obj;

                    LogUtils.logDebugTag("ReadNote", "\u5220\u9664\u7b14\u8bb0:" + ((BookReadNote) msg.obj).bookContent + " " + bookmark.note_Id);
                    activity.mReadApp.Model.getAllNotes().remove(msg.obj);
                    view.doDeleteNewNote((BookReadNote) msg.obj);
                    break;

                case 4214:
                    // Update failures are printed and ignored, so the page keeps its previous note
                    // state.
                    try {
                        view.doUpdateNewNote((BookReadNote) msg.obj);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    break;

                case 4309:
                    // Message 4309 ends the inset-pending window, after which insetListener
                    // reports no inset.
                    activity.insetPending = false;
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Flattens a TOC tree into its leaf entries in depth-first order. For a root with children A
     * (holding A1 and A2) and B (a leaf), the list is [A1, A2, B]. A root without children yields
     * just the root.
     */
    static public class TocTreeCollector {
        private ZLTree<?> root;
        private List<TOCTree> chapters = new ArrayList<TOCTree>();
        private ShelfItemBook shelfBook;

        public TocTreeCollector(TOCTree root, ShelfItemBook shelfBook) {
            this.root = root;
            this.chapters = new ArrayList<TOCTree>();
            this.shelfBook = shelfBook;
            collectLeaves(this.root);
        }

        /**
         * Only leaves are kept; parent nodes serve only to reach their children.
         */
        private void collectLeaves(ZLTree<?> node) {
            if (!node.hasChildren()) {
                chapters.add((TOCTree) node);
            } else {
                for (ZLTree<?> child : node.subtrees()) {
                    collectLeaves(child);
                }
            }
        }

        /**
         * Returns one volume named after the book that holds every collected leaf.
         */
        public List<Volume> buildVolumes() {
            List<Volume> volumes = new ArrayList<Volume>();
            Volume vl = new Volume();
            vl.setVn(shelfBook.getName());
            vl.setTreeList(chapters);
            volumes.add(vl);
            return volumes;
        }

        public List<TOCTree> getChapters() {
            return chapters;
        }

        /**
         * Compares with equals, so the result depends on ShelfItemBook's own equality.
         */
        public boolean matchesBook(ShelfItemBook shelfBook) {
            return this.shelfBook.equals(shelfBook);
        }

        /**
         * The existing list is cleared and reused, so callers holding getChapters() see the new
         * leaves.
         */
        public void reset(TOCTree root, ShelfItemBook shelfBook) {
            this.root = root;
            this.chapters.clear();
            this.shelfBook = shelfBook;
            collectLeaves(this.root);
        }
    }

    /**
     * Created on first use and released in onDestroy.
     */
    public BookShareHelper getShelfHelper() {
        if (shelfHelper == null) {
            shelfHelper = new BookShareHelper(this);
        }
        return shelfHelper;
    }

    /**
     * A single-use worker: startLoading starts it and posts one load message, and the handler
     * quits the thread after handling that message.
     */
    private class BackgroundThread extends HandlerThread {
        private Handler messageHandler;

        public BackgroundThread() {
            super("back_util_thread");
        }

        private void startLoading(final ShelfItemBook book) {
            start();

            // HandlerThread.getLooper blocks until the looper is ready and returns null only if
            // the thread is not alive, in which case no message is sent.
            Looper loop = getLooper();

            if (loop != null) {
                messageHandler = new ReadActivity.BackgroundMessageHandler(loop, ReadActivity.this);
            }

            if (messageHandler != null) {
                final Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = book;
                messageHandler.sendMessage(msg);
            }

        }

        /**
         * Quits only after a handler was created. It sets the activity's field to null, whichever
         * instance that field currently holds.
         */
        public void quitThread() {
            if (null != messageHandler) {
                try {
                    quit();

                    backgroundThread = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the background looper and reaches the activity through a soft reference, doing
     * nothing once it is gone.
     */
    static class BackgroundMessageHandler extends Handler {
        private SoftReference<ReadActivity> softReference;

        public BackgroundMessageHandler(Looper loop, ReadActivity activityIn) {
            super(loop);
            softReference = new SoftReference<ReadActivity>(activityIn);
        }

        @Override

        public void handleMessage(Message msg) {
            ReadActivity activity = softReference == null
                    ? null : softReference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    final ShelfItemBook shelfItemBook = (ShelfItemBook) msg.obj;

                    if (shelfItemBook != null) {
                        // bookId and autoBuyNextFlag are written on this background thread and
                        // read later on the main thread by reports and getCurrentShelfBook.
                        activity.bookId = shelfItemBook.getBookId();
                        ShelfItemBook tmp = BookshelfManager.getInstance().getBookById(activity.bookId);
                        if (tmp != null) {
                            // The flag comes from the shelf manager's stored copy, so a book not
                            // on the shelf keeps the current value.
                            activity.autoBuyNextFlag = tmp.getAutoBuyNextFlag();

                        }
                        if (shelfItemBook.getBookType() == BookType.Type_IxneRen) {

                        }
                        try {
                            ShelfItemBook tm = BookshelfManager.getInstance().getBookById(activity.bookId);
                            if (tm == null) {
                                if (shelfItemBook.getBookType() == BookType.Type_IxneRen) {
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // A null book returns before stopBackgroundThread, so the thread keeps
                        // running until the next fileFromIntent or onDestroy.
                        return;
                    }
                    break;
                default:
                    break;
            }

            // Any other message, handled or not, ends the worker.
            activity.stopBackgroundThread();
        }

    }

    /**
     * The popup is created once and shown each time this runs while the data manager's flag is
     * set.
     */
    private void showGuide() {
        if (GlobalApp.getInstance().getDataManager().isReadGuideShown()) {
            if (guideDialog == null) {
                guideDialog = new ReadGuidePopup(this);
            }
            guideDialog.showGuide();
        }
    }

    @Override
    protected boolean allowNightMode() {
        return false;
    }

    /**
     * Applies the current read size to the page animation and refreshes the banner's night mode.
     */
    private void refreshReadSize() {
        // Nothing happens until the animation manager exists. The widget is reset and repainted
        // only when setSize reports a change, so layout passes with an unchanged size cost no
        // repaint.
        if (myAnimationManager != null) {
            Pair<Integer, Integer> pair = getReadSize();
            boolean sizeChanged = myAnimationManager.setSize(pair.first, pair.second);

            if (sizeChanged && mReadApp != null && mReadApp.getViewWidget() != null) {
                mReadApp.getViewWidget().reset();
                mReadApp.getViewWidget().repaintForcely();
            }

            // The banner's night mode follows the current style on every call.
            if (bannerView != null) {
                bannerView.setNightMode(ReadStyle.isNight(ReadSettings.getCurrentStyle()));
            }
        }
    }

    /**
     * Returns the page size as (width, height). For example, a laid-out root of 1080x1920 with a
     * banner measuring 150 high gives (1080, 1770).
     */
    @Override
    protected Pair<Integer, Integer> getReadSize() {
        final View paintView = getWindow().getDecorView().getRootView();
        int maxDisplayHeight = GlobalApp.getInstance().getScreenHeight();
        int maxDisplayWidth = GlobalApp.getInstance().getScreenWidth();

        // Before the root view has been laid out, its size is zero, so the screen size from
        // GlobalApp is used instead.
        if (paintView.getHeight() != 0 && paintView.getWidth() != 0) {
            maxDisplayHeight = paintView.getHeight();
            maxDisplayWidth = paintView.getWidth();
        }

        if (bannerView != null) {

            // Both specs are unconstrained, so the banner reports its preferred height.
            bannerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            maxDisplayHeight -= bannerView.getMeasuredHeight();
        }

        return Pair.create(maxDisplayWidth, maxDisplayHeight);
    }

    /**
     * Stops listening and auto-flip and unbinds the volume keys, without changing the saved
     * key-flip setting; refreshVolumeKeyBinding can therefore restore the keys later.
     */
    private void resetReadingState() {
        // \u5173\u95ed\u542c\u4e66
        if (SpeechHelper.getInstance().isWorking()) {
            SpeechHelper.getInstance().stop();
        }

        // \u5173\u95ed\u81ea\u52a8\u9605\u8bfb
        if (ReadSettings.isAutoFlip()) {
            ReadSettings.setAutoFlip(false);
            readController.onAutoFlipToggle();
        }

        // \u5173\u95ed\u97f3\u91cf\u952e\u7ffb\u9875
        if (ReadSettings.isKeyFlip()) {
            bindVolumeKeys(false);
        }
    }

    /**
     * Rebinding from the saved setting undoes the unbinding done by resetReadingState.
     */
    private void refreshVolumeKeyBinding() {
        bindVolumeKeys(ReadSettings.isKeyFlip());

    }

    /**
     * Reports whole seconds read since resumeTimeMillis under pft "3623", using the
     * background-loaded bookId. The LogItem is created once and reused.
     */
    private void reportReadDuration() {
        Long duration = System.currentTimeMillis() - resumeTimeMillis;
        // Integer division truncates, so 95500 ms is reported as 95, and anything under 1000 ms
        // becomes 0 and is not sent.
        duration = duration / 1000;

        if (readLog == null) {
            readLog = new LogItem();
        }

        if (duration != null && duration > 0) {
            readLog.setPft("3623");
            readLog.setMsg(duration.toString());
            readLog.setDid(bookId);
            LogReporter.submitLog(readLog);
        }
    }

    /**
     * Returns the shelf book taken from the last start data, which may be null and is cleared in
     * onDestroy.
     */
    @Override

    public ShelfItemBook getShelfItemBook() {
        return shelfItemBook;
    }

    /**
     * Does nothing when finishing. The status bar stays visible while the note dialog is open and
     * is hidden again when the dialog is dismissed.
     */
    public void showNoteDialog(BookReadNote bookmark) {
        if (this.isFinishing()) {
            return;
        }

        showStatusBar();

        final NoteEditDialog dlg = NoteEditDialog.newInstance(bookmark, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideStatusBar();
            }
        });

        dlg.showIfAlive(this);
    }

    /**
     * The status bar is shown before the notes screen opens for the current shelf book. Nothing
     * happens without one.
     */
    public void openNotes(BookReadNote bookmark) {
        if (mReadApp.Model != null && mReadApp.Model.Book != null && mReadApp.Model.Book.File != null && mReadApp.Model.Book.File.getShelfBook() != null) {
            showStatusBar();
            ShelfItemBook shelfBook = mReadApp.Model.Book.File.getShelfBook();
            final Intent intent = MyReadNotesActivity.createIntent(getApplicationContext(), shelfBook);
            startActivity(intent);
        }
    }

    /**
     * Clears only FLAG_FULLSCREEN; the window's other flags are kept.
     */
    public void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    /**
     * Sets only FLAG_FULLSCREEN; the window's other flags are kept.
     */
    public void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

}
