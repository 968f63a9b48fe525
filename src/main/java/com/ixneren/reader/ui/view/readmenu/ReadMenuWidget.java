/*
 * Builds the reader's overlay menu: a top bar with back, title, share, download and bookmark
 * controls, and a bottom bar with a progress strip, a night-mode float and a row of directory,
 * style, optional TTS and settings items. showMenu fills the bars for a ShelfItemBook, applies the
 * current read style and slides both bars in over 200 ms. hideMenu slides them out and, 200 ms
 * later on the main-thread handler, hides the view, tells the ReadMenuListener and runs an
 * optional follow-up Runnable such as opening the directory, a popup or a download. Only one
 * PopupWindow is tracked at a time, and hideMenu closes that popup instead of the menu while one
 * is open. Book header data requested through BookHeaderPresenter comes back through the
 * HeaderView callbacks, decides whether the download button stays and supplies the text and image
 * for sharing.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BatchDownloadActivity;
import com.ixneren.bookdetail.dialog.VipDialog;
import com.ixneren.bookdetail.entity.BookHeaderInfo;
import com.ixneren.bookshelf.util.BookShareHelper;
import com.ixneren.mine.activity.MyVipActivity;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.contract.BookHeaderContract;
import com.ixneren.reader.ui.presenter.BookHeaderPresenter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.util.TaskWelfUtils;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.plugin.PluginInfo;
import com.ixneren.tts.jar.TTSListener;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.voice.PlayEntranceView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * 阅读页菜单视图。
 */
public class ReadMenuWidget extends RelativeLayout implements View.OnClickListener, BookHeaderContract.HeaderView {

    /**
     * Gate for the bookmark checkbox listener: only while this is true does a checked change call
     * toggleBookmark. It is turned off around every programmatic setChecked made from the page
     * state, so syncing the checkbox is not taken as a user toggle. hideMenu leaves it off until
     * the next showMenu.
     */
    private boolean bookmarkSyncEnabled = false;

    /**
     * One entry in the bottom item row. The view fields stay null until initMenuItems inflates the
     * item's layout.
     */
    public static class MenuItem2 {
        /**
         * Row index into menuItemIcons, so the styled icon can be picked again whenever the read
         * style changes: 0 directory, 1 style, 2 TTS, 3 settings.
         */
        public int iconGroup;
        /**
         * Code that MenuItemClickListener switches on: 0 directory, 2 style popup, 5 TTS, 4
         * settings popup. Any other value only completes the read task.
         */
        public int action;
        public String label;
        public int iconRes;
        public TextView titleView;
        public ImageView iconView;
        /**
         * Marker dot; showMenu shows it only on the directory item, and only when asked to.
         */
        public ImageView pointView;

        public MenuItem2(int iconGroup, int action, String label, int iconRes) {
            this.iconGroup = iconGroup;
            this.action = action;
            this.label = label;
            this.iconRes = iconRes;
        }
    }

    /**
     * Deferred second half of hideMenu. It is posted 200 ms after the slide-out animations start,
     * so the view is hidden only after the bars have left the screen.
     */
    class HideMenuRunnable implements Runnable {
        private Runnable next;

        public HideMenuRunnable(Runnable next) {
            this.next = next;
        }

        @Override
        public void run() {
            // The progress widget is told the menu is gone before the view becomes GONE and before
            // the listener is notified.
            progressWidget.setMenuShowing(false);
            setVisibility(GONE);
            if (menuController != null) {
                menuController.onMenuHidden();
            }
            // The follow-up runs after the menu is fully hidden. It is cleared after one run, so
            // running this instance again does not repeat it.
            if (next != null) {
                next.run();
                next = null;
            }
        }
    }

    /**
     * Header for the current book, set only by showBookHeader. It stays null until the presenter
     * answers, and the download and share actions check it before using it.
     */
    private BookHeaderInfo bookHeaderInfo;

    private Context context;
    private ReadMenuListener menuController;
    private LayoutInflater inflater;
    private View topLayout;
    private View bottomLayout;

    private TextView titleView;
    private ImageView shareButton;
    private ImageView downloadButton;
    private CheckBox bookmarkCheckBox;
    private ImageView backButton;
    private RelativeLayout topMenuLayout;
    private LinearLayout itemLayout;
    private View bottomMask;
    private View bottomLine;
    private ReadStyleMenu stylePopup;
    private TtsMenu settingPopup;
    private ReadProgressWidget progressWidget;
    private ReaderSettingPopupWindow catalogPopup;
    private ReadNightFloatWidget nightFloatWidget;
    private VipDialog vipDialog;
    private List<ReadMenuWidget.MenuItem2> menuItems;
    /**
     * The single popup this widget treats as open. dismissPopup and showPopup keep it in step with
     * what is on screen, and hideMenu consults it first.
     */
    private PopupWindow currentPopup;
    private BookHeaderPresenter bookPresenter;
    private Animation moreCloseAnimation;
    private BookShareHelper shareHelper;
    /**
     * Main-looper handler that carries the delayed hide and bookmark refresh. showMenu and
     * hideMenu clear every pending message on it, which cancels whichever of those was still
     * waiting.
     */
    private Handler mainHandler;
    private ShelfItemBook shelfItemBook;
    /**
     * Measured once in initView and used as the slide distance. The bar's size must not change
     * afterwards, or the slide will no longer fully hide or reveal it.
     */
    private int topLayoutHeight;
    private int bottomLayoutHeight;
    private PlayEntranceView playEntranceView;

    public ReadMenuWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ReadMenuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ReadMenuWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout, wires the click listeners and builds the item row. Both bars are then
     * moved off screen with zero-length slides, so the widget starts hidden even though nothing
     * has called hideMenu. The presenter is created first so header callbacks have a view to
     * reach.
     */
    private void initView() {
        bookPresenter = new BookHeaderPresenter(this);
        // Off during setup so that any checked change made while views are prepared does not reach
        // toggleBookmark; it is turned on once setup ends.
        bookmarkSyncEnabled = false;
        mainHandler = new Handler(Looper.getMainLooper());
        this.setOnClickListener(this);
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.read_menu_gridview, this);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        findViewById(R.id.dissmiss_view).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_title);

        shareButton = (ImageView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        downloadButton = (ImageView) findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        bookmarkCheckBox = (CheckBox) findViewById(R.id.btn_bookmark);
        // The listener reads the current value of the gate each time it fires. Callers that change
        // the checkbox must clear the gate first if the change is not a user action.
        bookmarkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                if (bookmarkSyncEnabled) {
                    toggleBookmark();
                }
            }
        });

        bottomLayout = findViewById(R.id.menu_main_bottom_layout);
        itemLayout = (LinearLayout) findViewById(R.id.menu_main_item_layout);
        bottomMask = findViewById(R.id.menu_main_bottom_mask);

        topMenuLayout = (RelativeLayout) findViewById(R.id.rl_top_menu);
        topLayout = findViewById(R.id.rv3_read_top_main);
        // The top bar is grown by the status-bar height so its content sits below the status bar.
        // For example, a 48 px bar with a 24 px status bar becomes 72 px, with 24 px more top
        // padding, on API 19 and above. Below 19 the bar keeps its height and is pushed down by a
        // top margin instead.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        int statusHeight = NetworkUtils.getStatusBarHeight(getContext());
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.height = layoutParams.height + statusHeight;
            topLayout.setPadding(topLayout.getPaddingLeft(), topLayout.getPaddingTop() + statusHeight,
                    topLayout.getPaddingRight(), topLayout.getPaddingBottom());
        } else {
            layoutParams.topMargin = statusHeight;
        }
        topLayout.setLayoutParams(layoutParams);
        topLayout.setOnClickListener(this);

        // measure(0, 0) passes UNSPECIFIED specs, so the height comes from the bar's own content
        // and layout params before any real layout pass. The status-bar adjustment above must come
        // first for it to count.
        topLayout.measure(0, 0);
        topLayoutHeight = topLayout.getMeasuredHeight();
        // The height is measured on topLayout but the animation moves topMenuLayout, so the slide
        // distance depends on topLayout's height.
        slideTopOut(0);

        progressWidget = (ReadProgressWidget) findViewById(R.id.menu_main_jump_layout);
        progressWidget.setOnReadProgressListener(progressListener);
        nightFloatWidget = (ReadNightFloatWidget) findViewById(R.id.menu_main_night_float_layout);
        bottomLine = findViewById(R.id.menu_bottom_line);
        // Items must be added before the bottom bar is measured, because the row's height is part
        // of bottomLayoutHeight.
        initMenuItems();

        bottomLayout.measure(0, 0);
        bottomLayoutHeight = bottomLayout.getMeasuredHeight();
        slideBottomOut(0);

        // Setup is done, so user taps on the bookmark checkbox now reach toggleBookmark.
        bookmarkSyncEnabled = true;

        initVipDialog();
    }

    /**
     * Built once and reused for each download tap that hits the VIP check. Confirming opens
     * MyVipActivity through ActivityNavigator; cancel has no listener.
     */
    private void initVipDialog() {
        vipDialog = VipDialog.newInstance();
        vipDialog.setTitle("免费下载为VIP特权哦");
        vipDialog.setContent("付费小说免费看，有声书免费听，尊贵头像权益尽在VIP");
        vipDialog.setCancel("再考虑下", null);
        vipDialog.setConfirm("成为VIP", new VipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startActivity(context, MyVipActivity.createIntent(context, 0, "3601"));
            }
        });
    }

    /**
     * Refreshes the float's state before showing it, so it reflects the current settings each time
     * the menu opens.
     */
    private void showNightFloat() {
        nightFloatWidget.refreshState();
        nightFloatWidget.setVisibility(VISIBLE);
    }

    /**
     * Moves the top bar from one bar-height above its place down to rest. With duration 0, as in
     * initView, it jumps there at once.
     */
    private void slideTopIn(long duration) {
        final float distance = topLayoutHeight;
        ObjectAnimator oa = ObjectAnimator.ofFloat(topMenuLayout, "translationY", -distance, 0);
        oa.setDuration(duration);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.start();
    }

    /**
     * Reverse of slideTopIn: moves the top bar up by its measured height so it sits just off the
     * top edge.
     */
    private void slideTopOut(long duration) {
        final float distance = topLayoutHeight;
        ObjectAnimator oa = ObjectAnimator.ofFloat(topMenuLayout, "translationY", 0, -distance);
        oa.setDuration(duration);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.start();
    }

    /**
     * Bottom counterpart of slideTopIn: starts one bar-height below and rises to rest.
     */
    private void slideBottomIn(long duration) {
        final float distance = bottomLayoutHeight;
        ObjectAnimator oa = ObjectAnimator.ofFloat(bottomLayout, "translationY", distance, 0);
        oa.setDuration(duration);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.start();
    }

    /**
     * Pushes the bottom bar down by its measured height, out of view.
     */
    private void slideBottomOut(long duration) {
        final float distance = bottomLayoutHeight;
        ObjectAnimator oa = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, distance);
        oa.setDuration(duration);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.start();
    }

    /**
     * Creates the item models and inflates one view per item into itemLayout. There are four items
     * when CommonParams.showTts is true and three otherwise. The order in the list is the order
     * shown on screen.
     */
    private void initMenuItems() {
        menuItems = new ArrayList<ReadMenuWidget.MenuItem2>();
        menuItems.add(new MenuItem2(0, 0, this.getResources().getString(R.string.txt_directory), R.drawable.rv3_read_menu_item_dir_selector));
        menuItems.add(new MenuItem2(1, 2, this.getResources().getString(R.string.txt_style), R.drawable.rv3_read_menu_item_style_selector));
        // The TTS item exists only when this flag is set at construction time; changing the flag
        // later does not add or remove it.
        if (CommonParams.showTts)
            menuItems.add(new MenuItem2(2, 5, this.getResources().getString(R.string.txt_tts), R.drawable.rv3_read_menu_item_tts_selector));
        menuItems.add(new MenuItem2(3, 4, this.getResources().getString(R.string.setting), R.drawable.rv3_read_menu_item_settings_selector));
        for (ReadMenuWidget.MenuItem2 item : menuItems) {
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.read_menu_gridview_item, null);
            item.iconView = (ImageView) relativeLayout.findViewById(R.id.item_image);
            item.iconView.setImageResource(item.iconRes);
            item.pointView = (ImageView) relativeLayout.findViewById(R.id.iv_point);
            item.pointView.setVisibility(View.GONE);
            item.titleView = (TextView) relativeLayout.findViewById(R.id.item_text);
            item.titleView.setText(item.label);
            // Width 0 with weight 1 makes the items share the row equally. For example, on a 1080
            // px row four items get 270 px each, and three get 360 px each.
            itemLayout.addView(relativeLayout, itemLayout.getChildCount(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            relativeLayout.setOnClickListener(new MenuItemClickListener(item));
        }
        // The row is measured without constraints so the mask behind it can be sized to exactly
        // the row's natural height.
        itemLayout.measure(0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomMask.getLayoutParams();
        // A fresh MATCH_PARENT by WRAP_CONTENT params object is used when the mask has none yet;
        // only its height is then set.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = itemLayout.getMeasuredHeight();
        bottomMask.setLayoutParams(layoutParams);
    }

    /**
     * One listener per item, keyed on the item's action. Each tap first completes the read task,
     * then hides the menu, and the chosen screen opens from the hide's follow-up Runnable.
     */
    class MenuItemClickListener implements View.OnClickListener {

        private MenuItem2 item;

        public MenuItemClickListener(MenuItem2 item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            completeReadTask();
            // Except for TTS, each case hands its next step to hideMenu. If a popup is open at
            // that moment, hideMenu only closes the popup and the step is dropped.
            switch (this.item.action) {
                case 0:
                    reportEvent("3604", "1-8", "", "");
                    hideMenu(showDirectoryRunnable);
                    break;
                case 2:
                    reportEvent("3604", "1-9", "", "");
                    hideMenu(stylePopupRunnable);
                    break;
                case 5:
                    reportEvent("3604", "1-10", "", "");
                    // TTS does not wait for the hide: onTtsClick is called at once, while the menu
                    // is still sliding out. It needs menuController to be set.
                    hideMenu(null);
                    menuController.onTtsClick();
                    break;
                case 4:
                    reportEvent("3604", "1-11", "", "");
                    hideMenu(catalogPopupRunnable);
                    break;
            }
        }

    }

    /**
     * The same listener is shared with the night float, so both report to one controller. Must be
     * called before any path that runs menuController, such as item taps, back or popup dismissal.
     */
    public void setMenuController(ReadMenuListener menuController, TTSListener ttsListener) {
        this.menuController = menuController;
        nightFloatWidget.setMenuListener(this.menuController);
    }

    public void onMenuReset() {

    }

    public void onStateChanged(boolean playing, String bookId) {

    }

    private void reportEvent(String type, String page, String bookId, String action) {
        LogReporter.recordLogWithMsg(type, page, bookId, action);
    }

    /**
     * Fills the bars for the given book and slides them in. A null book hides share and download
     * and leaves the title unchanged. Pending handler messages are cleared first, so a hide still
     * waiting from a quick close cannot hide the menu that is opening now.
     */
    public void showMenu(ShelfItemBook shelfItemBook, boolean showPoint) {
        if (playEntranceView != null)
            playEntranceView.setOneShow(true);
        bookmarkSyncEnabled = false;
        // Removing every callback also drops a pending bookmark refresh; refreshBookmarkState is
        // called directly further down instead.
        mainHandler.removeCallbacksAndMessages(null);
        this.shelfItemBook = shelfItemBook;
        //上报埋点
        reportEvent("3602", "", "", "on");
        // Only the first item with action 0, the directory item, gets the dot shown or hidden; the
        // loop stops there.
        if (shelfItemBook != null) {
            for (ReadMenuWidget.MenuItem2 item : menuItems) {
                if (item.action == 0) {
                    if (showPoint) {
                        item.pointView.setVisibility(View.VISIBLE);
                    } else {
                        item.pointView.setVisibility(View.GONE);
                    }
                    break;
                }
            }
            titleView.setText(shelfItemBook.getName());
            // Share and download are offered only for Type_IxneRen books. Share also depends on
            // CommonParams.useShare, and download may be hidden again later by showBookHeader or
            // showHeaderError.
            if (this.shelfItemBook.getBookType() == IBookbase.BookType.Type_IxneRen) {
                if (!CommonParams.useShare) {
                    shareButton.setVisibility(View.GONE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                }
                downloadButton.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                // Caps the title at half the screen width so it leaves room for the buttons; for
                // example, a 1080 px screen gives a 540 px title.
                layoutParams.width = GlobalApp.getInstance().getScreenWidth() / 2;
                titleView.setLayoutParams(layoutParams);
            } else {
                shareButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
            }
        } else {
            shareButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }
        setVisibility(VISIBLE);
        refreshBookmarkState();
        applyReadStyle();
        progressWidget.setMenuShowing(true);
        // Rebinds the progress widget to the global FBReaderApp instance and the current book each
        // time the menu opens.
        progressWidget.bind((FBReaderApp) FBReaderApp.Instance(), this.shelfItemBook);
        showProgressWidget();
        // 动画
        slideBottomIn(200);
        slideTopIn(200);
        // Turned back on only after refreshBookmarkState has set the checkbox, so that sync does
        // not count as a toggle.
        bookmarkSyncEnabled = true;
        // The header request is made only for Type_IxneRen books. Its answer arrives through
        // showBookHeader or showHeaderError, the HeaderView methods this widget implements.
        if (this.shelfItemBook != null && this.shelfItemBook.getBookType() == IBookbase.BookType.Type_IxneRen) {
            bookPresenter.loadBookHeader(this.shelfItemBook.getBookId());
        }

        // When the text view reports chapter tips, the bookmark checkbox is hidden.
        if (((FBReaderApp) FBReaderApp.Instance()).getTextView().getChapterTips() != null) {
            bookmarkCheckBox.setVisibility(GONE);
        } else {
            bookmarkCheckBox.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads the current ReadStyle and applies it to backgrounds, text, every icon and the divider.
     * showMenu calls it on each open, so a style changed while the menu was hidden shows up on the
     * next open.
     */
    public void applyReadStyle() {
        ReadStyle readStyle = ReadSettings.getCurrentStyle();
        ReadStyleManager.applyStyle(topLayout, readStyle, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BG);
        ReadStyleManager.applyStyle(itemLayout, readStyle, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BG);
        ReadStyleManager.applyStyle(titleView, readStyle, ReadStyleManager.OBJ_TYPE.MENU_ITEM_TEXT);
        shareButton.setImageResource(ReadStyleManager.pickStyleValue(shareIcons, readStyle));
        downloadButton.setImageResource(ReadStyleManager.pickStyleValue(downloadIcons, readStyle));
        backButton.setImageResource(ReadStyleManager.pickStyleValue(backIcons, readStyle));
        bookmarkCheckBox.setButtonDrawable(ReadStyleManager.pickStyleValue(bookmarkIcons, readStyle));
        setMenuItemStyle(readStyle);
        progressWidget.applyStyle();
        bottomLine.setBackgroundColor(context.getResources().getColor(ReadStyleManager.pickStyleValue(ReadStyleManager.dividerLineColors, readStyle)));
    }

    /**
     * Each style table holds seven entries, one per read style, in the same order across tables.
     * ReadStyleManager.pickStyleValue picks one entry for a given style. Adding a style means
     * adding an entry at the matching position in every table.
     */
    private static int[] shareIcons = {
            R.drawable.icon_share_night,
            R.drawable.icon_share,
            R.drawable.icon_share_peachblossom,
            R.drawable.icon_share_comfort,
            R.drawable.icon_share_quiet,
            R.drawable.icon_share_nostalgia,
            R.drawable.icon_share_comfort,
    };
    private static int[] downloadIcons = {
            R.drawable.icon_download_night,
            R.drawable.icon_download,
            R.drawable.icon_download_peachblossom,
            R.drawable.icon_download_comfort,
            R.drawable.icon_download_quiet,
            R.drawable.icon_download_nostalgia,
            R.drawable.icon_download_comfort,
    };
    private static int[] backIcons = {
            R.drawable.selector_icon_read_back_night,
            R.drawable.selector_icon_read_back,
            R.drawable.selector_icon_read_back_peachblossom,
            R.drawable.selector_icon_read_back_comfort,
            R.drawable.selector_icon_read_back_quiet,
            R.drawable.selector_icon_read_back_nostalgia,
            R.drawable.selector_icon_read_back_eyeshield
    };
    /**
     * One row per item kind, chosen by MenuItem2.iconGroup, and each row uses the same seven-style
     * order as the other tables.
     */
    private static int[][] menuItemIcons = {
            {
                    R.drawable.rv3_read_menu_item_dir_night_selector,
                    R.drawable.rv3_read_menu_item_dir_selector,
                    R.drawable.rv3_read_menu_item_dir_peachblossom_selector,
                    R.drawable.rv3_read_menu_item_dir_comfort_selector,
                    R.drawable.rv3_read_menu_item_dir_quiet_selector,
                    R.drawable.rv3_read_menu_item_dir_nostalgia_selector,
                    R.drawable.rv3_read_menu_item_dir_eyeshield_selector
            },
            {
                    R.drawable.rv3_read_menu_item_style_night_selector,
                    R.drawable.rv3_read_menu_item_style_selector,
                    R.drawable.rv3_read_menu_item_style_peachblossom_selector,
                    R.drawable.rv3_read_menu_item_style_comfort_selector,
                    R.drawable.rv3_read_menu_item_style_quiet_selector,
                    R.drawable.rv3_read_menu_item_style_nostalgia_selector,
                    R.drawable.rv3_read_menu_item_style_eyeshield_selector
            },
            {
                    R.drawable.rv3_read_menu_item_tts_night_selector,
                    R.drawable.rv3_read_menu_item_tts_selector,
                    R.drawable.rv3_read_menu_item_tts_peachblossom_selector,
                    R.drawable.rv3_read_menu_item_tts_comfort_selector,
                    R.drawable.rv3_read_menu_item_tts_quiet_selector,
                    R.drawable.rv3_read_menu_item_tts_nostalgia_selector,
                    R.drawable.rv3_read_menu_item_tts_eyeshield_selector
            },
            {
                    R.drawable.rv3_read_menu_item_settings_night_selector,
                    R.drawable.rv3_read_menu_item_settings_selector,
                    R.drawable.rv3_read_menu_item_settings_peachblossom_selector,
                    R.drawable.rv3_read_menu_item_settings_comfort_selector,
                    R.drawable.rv3_read_menu_item_settings_quiet_selector,
                    R.drawable.rv3_read_menu_item_settings_nostalgia_selector,
                    R.drawable.rv3_read_menu_item_settings_eyeshield_selector
            }
    };
    /**
     * Text colour resources for the item labels; every item gets the same colour for a given
     * style.
     */
    private static int[] menuItemTextColors = {
            R.color.menu_item_text_color_night,
            R.color.menu_item_text_color_white,
            R.color.menu_item_text_color_peachblossom_checked,
            R.color.menu_item_text_color_comfort_checked,
            R.color.menu_item_text_color_quiet_checked,
            R.color.menu_item_main_text_color_nostalgia,
            R.color.menu_item_text_color_eyeshield_checked,
    };

    private static int[] bookmarkIcons = {
            R.drawable.read_menu_bookmark_button_night_selector,
            R.drawable.read_menu_bookmark_button_selector,
            R.drawable.read_menu_bookmark_button_peachblossom_selector,
            R.drawable.read_menu_bookmark_button_comfort_selector,
            R.drawable.read_menu_bookmark_button_quiet_selector,
            R.drawable.read_menu_bookmark_button_nostalgia_selector,
            R.drawable.read_menu_bookmark_button_eyeshield_selector,
    };

    public PluginInfo getTtsPlugin() {
        return null;
    }

    /**
     * Each finished drag and each chapter jump completes the read task. Chapter jumps also
     * schedule a bookmark refresh.
     */
    private ReadProgressWidget.ProgressListener progressListener = new ReadProgressWidget.ProgressListener() {
        @Override
        public void onStartTracking() {

        }

        @Override
        public void onStopTracking() {
            //上报任务
            completeReadTask();
        }

        @Override
        public void onNextChapter() {
            //上报任务
            completeReadTask();
            Log.i("ReadMenuWidget", "nextChapter");
            // The bookmark refresh is posted 400 ms later instead of run at once. It is dropped if
            // showMenu or hideMenu clears the handler before it fires.
            mainHandler.postDelayed(refreshBookmarkRunnable, 400);
        }

        @Override
        public void onPreChapter() {
            //上报任务
            completeReadTask();
            mainHandler.postDelayed(refreshBookmarkRunnable, 400);
        }

    };
    /**
     * Syncs the checkbox with the current page while the gate is off, then turns the gate on
     * again.
     */
    private final Runnable refreshBookmarkRunnable = new Runnable() {
        @Override
        public void run() {
            bookmarkSyncEnabled = false;
            refreshBookmarkState();
            bookmarkSyncEnabled = true;
        }
    };

    private void showProgressWidget() {
        progressWidget.setVisibility(VISIBLE);
        showNightFloat();
    }

    /**
     * Counts the menu as showing while the view is visible, or while any of the three popups it
     * created is on screen, even after the bars themselves are hidden.
     */
    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE
                || (stylePopup != null && stylePopup.isShowing())
                || (settingPopup != null && settingPopup.isShowing())
                || (catalogPopup != null && catalogPopup.isShowing());
    }

    /**
     * Drops references to the controller, child widgets, popups and inflater, and releases the
     * progress widget and settings popup. showMenu and hideMenu use progressWidget without a null
     * check, so they must not be called after this.
     */
    public void release() {
        menuController = null;
        nightFloatWidget = null;
        if (progressWidget != null) {
            progressWidget.release();
        }
        progressWidget = null;
        if (catalogPopup != null) {
            catalogPopup.release();
        }
        catalogPopup = null;
        settingPopup = null;
        stylePopup = null;
        currentPopup = null;
        inflater = null;
    }

    /**
     * If a tracked popup is open, this only dismisses it: the bars stay, nothing is reported, and
     * the given Runnable is never run. Otherwise it starts both 200 ms slide-outs and posts a
     * HideMenuRunnable to finish the hide once they end.
     */
    public void hideMenu(Runnable runnable) {
        if (playEntranceView != null)
            playEntranceView.setOneShow(false);
        bookmarkSyncEnabled = false;
        // dismissPopup returns true only when it actually closed a popup, which is what makes this
        // branch the full hide.
        if (!dismissPopup()) {
            progressWidget.dismissPopup();
            slideBottomOut(200);
            slideTopOut(200);
            // Clearing the handler first means repeated taps leave only the latest
            // HideMenuRunnable pending, so only the newest follow-up runs.
            mainHandler.removeCallbacksAndMessages(null);
            // The 200 ms delay matches the slide duration above; changing one without the other
            // would hide the view before or after the bars finish moving.
            mainHandler.postDelayed(new HideMenuRunnable(runnable), 200);
            //上报埋点
            reportEvent("3602", "", "", "off");
        }
    }

    /**
     * Closes and forgets the tracked popup if it is on screen. If the tracked popup exists but is
     * no longer showing, the field is left as it is and false is returned.
     */
    private boolean dismissPopup() {
        boolean result = false;
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
            currentPopup = null;
            result = true;
        }
        return result;
    }

    /**
     * Shows a ReaderSettingPopupWindow after the menu has hidden. The popup is built once, on
     * first use, with its dismiss listener.
     */
    private final Runnable catalogPopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (catalogPopup == null) {
                catalogPopup = new ReaderSettingPopupWindow(getContext(), menuController);
                // When auto-flip is on, closing this popup runs hideMenu and then tells the
                // controller the settings closed. Since the popup has just gone, hideMenu normally
                // takes its full-hide path.
                catalogPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (ReadSettings.isAutoFlip()) {
                            hideMenu(new Runnable() {
                                @Override
                                public void run() {
                                    menuController.onSettingDismiss();
                                }
                            });
                        }
                    }
                });
            }
            // The book is set again on every show, because shelfItemBook can change between menu
            // openings.
            catalogPopup.setBook(shelfItemBook);
            showPopup(catalogPopup, 4);
        }
    };

    /**
     * Lazily builds the style popup and shows it. It runs as a hide follow-up, so the menu is
     * already gone; hideMenu is called again before the popup is shown.
     */
    private Runnable stylePopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (stylePopup == null) {
                stylePopup = new ReadStyleMenu(getContext(), menuController);
            }
            hideMenu(null);
            showPopup(stylePopup, 2);
        }
    };
    private Runnable settingPopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (settingPopup == null) {
                settingPopup = new TtsMenu(getContext(), menuController);
            }
            hideMenu(null);
            showPopup(settingPopup, 5);
        }
    };
    /**
     * Run after the hide completes; needs menuController to be set.
     */
    private Runnable showDirectoryRunnable = new Runnable() {
        @Override
        public void run() {
            menuController.onDirectoryClick();
        }
    };
    private Runnable backRunnable = new Runnable() {
        @Override
        public void run() {
            menuController.onBackClick();
        }
    };

    /**
     * Dismiss listener that plays the share button's close animation.
     */
    private PopupWindow.OnDismissListener onPopupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            playMoreCloseAnimation();
        }
    };

    /**
     * Toggles the given popup. If it is already showing it is dismissed; otherwise any other
     * tracked popup is closed, this one is shown at the bottom of the activity's decor view and
     * becomes currentPopup. The widget's context must be an Activity for the cast to succeed.
     */
    private void showPopup(PopupWindow popup, int type) {
        if (!popup.isShowing()) {
            dismissPopup();
            popup.showAtLocation(((Activity) getContext()).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            currentPopup = popup;
            // Every type currently reports the same event.
            switch (type) {
                case 2://样式
                    reportEvent("3602", "", "", "on");
                    break;
                case 3:
                    reportEvent("3602", "", "", "on");
                    break;
                case 4://设置
                    reportEvent("3602", "", "", "on");
                    break;
                case 5:
                    reportEvent("3602", "", "", "on");
                    break;
            }
        } else {
            // This is the toggle-off path: a second show request for an open popup dismisses it
            // through the tracked reference.
            dismissPopup();
        }
    }

    /**
     * Handles the top-bar buttons and the dismiss area. Back, download and share do their work in
     * a Runnable passed to hideMenu, so each action happens only after the menu has slid away.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dissmiss_view:
                hideMenu(null);
                break;
            case R.id.btn_back:
                hideMenu(backRunnable);
                break;
            case R.id.btn_download:
                hideMenu(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the VIP dialog instead of downloading when the loaded header's
                        // getIsFree() is 1 and the account's VIP flag is false. With no header
                        // loaded the download proceeds directly.
                        if (bookHeaderInfo != null && bookHeaderInfo.getIsFree() == 1 && !GlobalApp.getInstance().getAccountInfo().getVipFlag()) {
                            vipDialog.showIfAlive((Activity) context);
                        } else {
                            LogReporter.recordLogWithMsg("3604", "1-2", shelfItemBook.getBookId(), "");
                            // With chapter tips present, the download screen is opened for that
                            // chapter; otherwise it is opened with just the book id. The context
                            // must be able to start activities.
                            if (((FBReaderApp) FBReaderApp.Instance()).getTextView().getChapterTips() != null) {
                                Chapter chapter = ((FBReaderApp) FBReaderApp.Instance()).getTextView().getChapterTips().getChapter();
                                context.startActivity(
                                        BatchDownloadActivity.buildIntentWithBook(context, shelfItemBook, chapter, "3601")
                                );
                            } else {
                                context.startActivity(BatchDownloadActivity.buildIntent(context, shelfItemBook.getBookId(), "3601"));
                            }
                        }
                    }
                });
                break;
            case R.id.btn_share:
                //上报埋点
                LogReporter.recordLogWithMsg("3604", "1-3", shelfItemBook.getBookId(), "");
                hideMenu(new Runnable() {
                    @Override
                    public void run() {
                        // Sharing needs the loaded header for its text and image, so nothing
                        // happens if the header has not arrived.
                        if (bookHeaderInfo != null) {
                            shareBook(bookHeaderInfo);
                        }
                    }
                });
                break;
        }
    }

    /**
     * The animation is loaded once and reused. Its listener sets the share button's image when the
     * animation ends.
     */
    private void playMoreCloseAnimation() {
        if (moreCloseAnimation == null) {
            moreCloseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_read_setting_more_close);
            moreCloseAnimation.setAnimationListener(new ImageRestoreListener(R.drawable.selector_btn_read_setting_more_open));
        }
        shareButton.startAnimation(moreCloseAnimation);
    }

    /**
     * Keeps the header for download and share. A pay type of 2 hides the download button; any
     * other value shows it, overriding what showMenu set.
     */
    @Override
    public void showBookHeader(BookHeaderInfo bookHeaderInfo) {
        this.bookHeaderInfo = bookHeaderInfo;
        int payTypeIsPay = this.bookHeaderInfo.getPayType();
        if (payTypeIsPay == 2) {
            downloadButton.setVisibility(GONE);
        } else {
            downloadButton.setVisibility(VISIBLE);
        }
    }

    /**
     * A failed header load hides the download button, so a download cannot start without header
     * data.
     */
    @Override
    public void showHeaderError(String message) {
        downloadButton.setVisibility(GONE);
    }


    /**
     * Sets the share button's image to the given resource once an animation ends; start and repeat
     * are ignored.
     */
    class ImageRestoreListener implements Animation.AnimationListener {

        private int imageRes;

        public ImageRestoreListener(int imageRes) {
            this.imageRes = imageRes;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            shareButton.setImageResource(this.imageRes);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Each show or hide then calls setOneShow on this view, with true when showing and false when
     * hiding.
     */
    public void setPlayEntranceView(PlayEntranceView playEntranceView) {
        this.playEntranceView = playEntranceView;
    }

    /**
     * Called on item taps and progress events so the reader-config task check runs on each menu
     * interaction.
     */
    private void completeReadTask() {
        TaskWelfUtils.checkReaderConfigTask();
    }

    /**
     * Applies the icon from each item's iconGroup row and the style's shared text colour to every
     * item currently in the row.
     */
    private void setMenuItemStyle(ReadStyle style) {
        for (ReadMenuWidget.MenuItem2 mi : menuItems) {
            mi.iconView.setImageResource(ReadStyleManager.pickStyleValue(menuItemIcons[mi.iconGroup], style));
            int textColor = GlobalApp.getInstance().getResources().getColor(
                    ReadStyleManager.pickStyleValue(menuItemTextColors, style));
            mi.titleView.setTextColor(textColor);
        }
    }

    /**
     * 根据当前页是否有书签刷新书签按钮的状态。
     */
    private void refreshBookmarkState() {
        final List<Bookmark> bookmarkList = ZLApplication.Instance().getCurrentView().getBookmarksInCurPage();
        // Both a null list and an empty list count as no bookmark on the page.
        if (bookmarkList != null && !bookmarkList.isEmpty()) {
            bookmarkCheckBox.setChecked(true);
        } else {
            bookmarkCheckBox.setChecked(false);
        }
    }

    /**
     * Sets the checkbox from outside. While the gate is on, a change in state also runs
     * toggleBookmark through the listener; setting the value it already has fires nothing.
     */
    public void setBookmark(boolean isAdd) {
        bookmarkCheckBox.setChecked(isAdd);
    }


    /**
     * Casts the context to ReadActivity, so the widget must live inside that activity. After
     * calling the activity's turn and scroll-end hooks, it reads the page's bookmark state back
     * into the checkbox.
     */
    public void toggleBookmark() {
        if (context != null) {
            ((ReadActivity) context).onTurn();
            ((ReadActivity) context).onScrollEnd();
            refreshBookmarkState();
        }
    }

    /**
     * Refreshes shelfItemBook from the activity before sharing, then creates the share helper once
     * and reuses it for later shares.
     */
    public void shareBook(BookHeaderInfo bookHeaderInfo) {
        ReadActivity readActivity = (ReadActivity) context;
        shelfItemBook = readActivity.getShelfItemBook();
        if (shareHelper == null) {
            shareHelper = new BookShareHelper(readActivity);
        }
        // The image address is plain concatenation of the header's domain and image path, for
        // example "a/" and "b.jpg" give "a/b.jpg", so the domain must carry any separator itself.
        String url = bookHeaderInfo.getDomainUrl() + bookHeaderInfo.getImgUrl();
        shareHelper.shareBookWithText(shelfItemBook, bookHeaderInfo.getIntroduction(), url, true, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {

                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.SINA) {

                } else if (share_media == SHARE_MEDIA.WEIXIN) {

                } else if (share_media == SHARE_MEDIA.SMS) {

                }
            }
        });
    }
}
