/*
 * Renders one bookshelf grid cell for an add-new placeholder, a group of books or a single book,
 * and exposes the cover's size, drawable and window position. A caller sizes the cell with
 * layoutItem, sets the item with setShelfItem, and can redraw it with refresh after changing
 * select mode. Each refresh hides every badge, clears the cover and calls exactly one bind method
 * chosen by the item's class. Covers come from CoverCache memory first; otherwise a placeholder is
 * shown and a shared listener swaps in the loaded bitmap only if it still matches the item this
 * reused view currently holds.
 */
package com.ixneren.bookshelf.view.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.bookshelf.view.CircleProgressBar;
import com.ixneren.content.aidl.DownloadState;
import com.ixneren.reader.ui.BookshelfDragHelper;
import com.ixneren.reader.ui.util.DownloadServiceConnector;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.IBookbase.BookType;
import com.ixneren.readerapi.beans.NameOnlyShelfItem;
import com.ixneren.readerapi.beans.ShelfGroup;
import com.ixneren.readerapi.beans.ShelfItem;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.utils.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import static com.ixneren.readerapi.beans.IBookbase.BookType.Type_IxneRen;
import static com.ixneren.readerapi.beans.IBookbase.BookType.Type_Epub;
import static com.ixneren.readerapi.beans.IBookbase.BookType.Type_Gift;
import static com.ixneren.readerapi.beans.IBookbase.BookType.Type_Migu;
import static com.ixneren.readerapi.beans.IBookbase.BookType.Type_Txt;
import static com.ixneren.readerapi.beans.IBookbase.BookType.Type_Voice;

public class BookshelfItemView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private View coverLayout;
    private ImageView coverView;
    //排名图标
    private ImageView rankingView;
    /**
     * Corner flag; refresh hides it and only a non-select-mode book of the download type that is a
     * monthly-package book shows it.
     */
    private ImageView flagView;
    private TextView nameView;
    private CheckBox checkBox;
    private ImageView voiceView;
    /**
     * Shown only when BookshelfManager has a message for the book, and then it replaces the update
     * badge.
     */
    private ImageView shelveView;
    private TextView numView;
    private TextView updateView;
    /**
     * Shows the selected count inside a group in select mode; books always hide it.
     */
    private TextView groupNumView;
    /**
     * Built lazily from a ViewStub the first time a book reports download progress, so both stay
     * null until then.
     */
    private View downloadLayout;
    private CircleProgressBar progressBar;
    private ShelfItem shelfItem;
    /**
     * Read only while binding, so changing it takes effect on the next refresh or setShelfItem.
     */
    private boolean selectMode = false;
    private int coverMargin;
    private int checkboxSize;
    private int screenWidth;

    public BookshelfItemView(Context context) {
        super(context);
        init(context);
    }

    public BookshelfItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookshelfItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All constructors end here, so every field below is set before the view can be laid out or
     * bound.
     */
    private void init(Context context) {
        this.context = context;
        this.screenWidth = GlobalApp.getInstance().getScreenWidth();
        LayoutInflater.from(this.context).inflate(R.layout.wgt_bookshelf_item_layout, this);
        coverLayout = findViewById(R.id.wgt_bookshelf_item_cover_layout);
        coverView = (ImageView) findViewById(R.id.wgt_bookshelf_item_cover_view);
        rankingView = (ImageView) findViewById(R.id.iv_book_ranking);
        flagView = (ImageView) findViewById(R.id.wgt_bookshelf_item_flag_view);
        nameView = (TextView) findViewById(R.id.wgt_bookshelf_item_name_view);

        coverMargin = (int) NetworkUtils.dpToPx(context, 12.0F);

        // Drives checkbox and badge size and margins and the cover's top offset in layoutItem.
        checkboxSize = getResources().getDimensionPixelSize(R.dimen.shelf_item_checkbox_size);

        checkBox = (CheckBox) findViewById(R.id.wgt_bookshelf_item_checkbox);

        voiceView = (ImageView) findViewById(R.id.wgt_bookshelf_item_voice);

        numView = (TextView) findViewById(R.id.wgt_bookshelf_item_num_view);
        updateView = (TextView) findViewById(R.id.tv_book_update);

        shelveView = (ImageView) findViewById(R.id.iv_book_shelve);

        groupNumView = (TextView) findViewById(R.id.wgt_bookshelf_group_num_view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the item makes late image callbacks fail their shelfItem checks, so a detached
        // view is not repainted.
        context = null;
        shelfItem = null;
        coverView.setImageBitmap(null);
    }

    /**
     * Shared by every load this view starts; since the view is reused, each callback first checks
     * that the image URI still matches the current item's cover before touching the view.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failure for an older item's cover is ignored, so a stale request cannot wipe the
            // current cover.
            if (imageUri != null
                    && shelfItem != null
                    && !TextUtils.isEmpty(shelfItem.getCover())
                    && imageUri.equals(shelfItem.getCover())) {
                if (shelfItem instanceof ShelfItemBook) {
                    if (!TextUtils.isEmpty(shelfItem.getCover()) && !shelfItem.getCover().startsWith("assets://")) {
                        coverView.setImageResource(R.drawable.ic_default_cover);
                    } else {
                        // assets 封面加载失败时, 按默认规则生成封面地址后重新加载
                        ShelfItemBook shelfItemBook = (ShelfItemBook) shelfItem;
                        String defaultCover = "http://cdn.covers.example/211/images/" + shelfItemBook.getBookId() + ".jpg";
                        shelfItemBook.setCover(defaultCover);
                        // Reloads through the normal path now that the item's cover is the new
                        // address.
                        showCover();
                    }
                }
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (imageUri != null) {
                if (shelfItem instanceof ShelfItemBook) {
                    if (shelfItem.getCover() != null && shelfItem.getCover().equals(imageUri)) {
                        // Stored in memory and on disk so the next bind takes the cached branch of
                        // loadCover without reloading.
                        CoverCache.cacheCover(shelfItem, bitmap);
                        coverView.setImageBitmap(bitmap);
                        CoverCache.saveCoverToDisk((ShelfItemBook) shelfItem, bitmap);
                    }
                } else if (shelfItem instanceof ShelfGroup) {
                    if (imageUri.equals(shelfItem.getCover())) {
                        coverView.setImageBitmap(bitmap);
                    } else {
                        // A group's own cover URI rarely matches; normally the URI belongs to a
                        // member book loaded by bindGroup, and the group cover is rebuilt from the
                        // member covers.
                        if (((ShelfGroup) shelfItem).getData() != null) {
                            // Walks a copy, so the group's own list is never iterated directly
                            // during the callback.
                            List<ShelfItemBook> shelfItemBooks = new ArrayList<>();
                            shelfItemBooks.addAll(((ShelfGroup) shelfItem).getData());
                            for (ShelfItemBook shelfItemBook : shelfItemBooks) {
                                if (imageUri.equals(shelfItemBook.getCover())) {
                                    CoverCache.saveCoverToDisk(shelfItemBook, bitmap);
                                    CoverCache.generateGroupCover((ShelfGroup) shelfItem);
                                    // Redrawn only if generateGroupCover left a usable bitmap; a
                                    // null or recycled one leaves the current image in place.
                                    Bitmap cover = CoverCache.getCachedCover(shelfItem);
                                    if (cover != null && !cover.isRecycled()) {
                                        coverView.setImageBitmap(cover);
                                    }
                                }
                            }
                            shelfItemBooks.clear();
                        }
                    }
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.wgt_bookshelf_item_checkbox:
                break;
        }
    }

    /**
     * Measured sizes are zero until the view has been measured at least once.
     */
    public Pair<Integer, Integer> getCoverSize() {
        return Pair.create(coverView.getMeasuredWidth(), coverView.getMeasuredHeight());
    }

    public Drawable getCover() {
        return coverView.getDrawable();
    }

    /**
     * Coordinates are relative to the window, not to the screen or the parent.
     */
    public int[] getCoverLocation() {
        int[] coverLocation = new int[2];
        coverView.getLocationInWindow(coverLocation);
        return coverLocation;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    private int getMarginTop() {
        // After detach the context is null, so a screen-width fallback replaces the 5 dp value; at
        // 1080 px it gives (int)(37.8 - 10) = 27.
        return context != null ? (int) NetworkUtils.dpToPx(context, 5.0F) : (int) (screenWidth * 0.035 - 10);
    }

    /**
     * Cover width is 27% of screen width and height 1.4 times that; at 1080 px that is 291 by 407.
     * The left margin depends on the column (position % cellCount): first column 43, last column
     * 32, others 35 at 1080 px.
     */
    public void layoutItem(int position, int cellCount) {
        int marginTop = 0;
        int width = (int) (screenWidth * 0.27);
        int height = (int) (width * 1.4);
        int marginLeft = 0;
        if (position % cellCount == 0) { //第一列布局
            marginLeft = (int) (screenWidth * 0.04);
        } else if (position % cellCount == cellCount - 1) { //最后一列布局
            marginLeft = (int) (0.03 * screenWidth);
        } else {
            marginLeft = (int) (screenWidth * 0.033);
        }
        // Positions 0, 1 and 2 get a fixed 3.5% top padding (37 px at 1080); all later positions
        // use getMarginTop.
        if (position <= 2) {
            marginTop = (int) (screenWidth * 0.035);
        } else {
            marginTop = getMarginTop();
        }
        setPadding(0, marginTop, 0, 0);

        LayoutParams coverLayoutParams = (LayoutParams) coverLayout.getLayoutParams();

        if (coverLayoutParams == null) {
            coverLayoutParams = new LayoutParams(width, height);
        }

        coverLayoutParams.width = width;
        coverLayoutParams.height = height;
        // Pushes the cover down by half the checkbox so the checkbox can overlap its top edge.
        coverLayoutParams.topMargin = checkboxSize / 2;
        coverLayoutParams.leftMargin = marginLeft;
        coverLayoutParams.rightMargin = 0;
        coverLayout.setLayoutParams(coverLayoutParams);

        LayoutParams nameViewLayoutParams = (LayoutParams) nameView.getLayoutParams();

        if (nameViewLayoutParams == null) {
            nameViewLayoutParams = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            nameViewLayoutParams.width = width;
        }
        // Places the name just under the cover: cover height plus 10 dp, offset 5 px right of the
        // cover's left edge.
        nameViewLayoutParams.topMargin = (int) (height + NetworkUtils.dpToPx(GlobalApp.getInstance(), 10.0F));
        nameViewLayoutParams.leftMargin = marginLeft + 5;
        nameViewLayoutParams.rightMargin = 0;
        nameView.setLayoutParams(nameViewLayoutParams);

        int checkBoxMargin = checkboxSize / 4;
        applyMargins(checkBoxMargin, (int) NetworkUtils.dpToPx(context, 10.0F), checkBox);
        applyMargins(checkBoxMargin, checkBoxMargin, groupNumView);
    }

    /**
     * New params of checkboxSize squared are created only when the view has none; existing width
     * and height are kept.
     */
    private void applyMargins(int top, int right, View view) {
        LayoutParams checkBoxLayoutParams = (LayoutParams) view.getLayoutParams();
        if (checkBoxLayoutParams == null) {
            checkBoxLayoutParams = new LayoutParams(checkboxSize, checkboxSize);
        }
        checkBoxLayoutParams.topMargin = top;
        checkBoxLayoutParams.rightMargin = right;
        view.setLayoutParams(checkBoxLayoutParams);
    }

    /**
     * Binds immediately, so the item must be non-null: refresh reads its name without a check.
     */
    public void setShelfItem(ShelfItem shelfItem) {
        this.shelfItem = shelfItem;
        refresh();
    }

    private void bindAddNewBook() {
        coverView.setImageResource(R.drawable.rv3_shelf_add_new_book_bg);
        rankingView.setVisibility(GONE);
        updateView.setVisibility(GONE);
        shelveView.setVisibility(GONE);
        groupNumView.setVisibility(GONE);
        voiceView.setVisibility(GONE);
    }

    private void bindGroup() {
        ShelfGroup shelfGroup = (ShelfGroup) shelfItem;
        // An empty group gets a fixed background and starts no loads.
        if (shelfGroup.isEmptyGroup()) {
            coverView.setImageResource(R.drawable.rv3_shelf_empty_group_bg);
        } else {
            // The group cover uses the default image options rather than the book cover options
            // used by showCover.
            loadCover(GlobalApp.getInstance().getDefaultImageOptions());
            if (shelfGroup.getData() != null) {
                int loadCount = 0;
                List<ShelfItemBook> shelfItemBooks = new ArrayList<>();
                shelfItemBooks.addAll(shelfGroup.getData());
                for (ShelfItemBook shelfItemBook : shelfItemBooks) {
                    // loadCount rises for every book, cached or not, so only the first four books
                    // in list order can trigger a load; a book at index 4 or later never does
                    // here.
                    if (loadCount < 4 && !CoverCache.hasCachedCover(shelfItemBook)) {
                        ImageLoader.getInstance().loadImage(shelfItemBook.getCover(), CoverCache.getCoverSize(), GlobalApp.getInstance().getCoverImageOptions(), imageLoadingListener);
                    }
                    loadCount++;
                }
                shelfItemBooks.clear();
            }
        }
        if (selectMode) {
            // Counts at 99 and above show as 99; for example 150 selected books display "99".
            int num = BookshelfDragHelper.countSelectedIn(shelfGroup);
            shelveView.setVisibility(GONE);
            updateView.setVisibility(GONE);
            if (num > 0) {
                num = (num <= 99) ? num : 99;
                groupNumView.setText(Integer.toString(num));
                groupNumView.setBackgroundResource(R.drawable.rv3_num_selecter_bg);
                groupNumView.setVisibility(VISIBLE);
            } else {
                groupNumView.setVisibility(GONE);
            }
        } else {
            groupNumView.setVisibility(GONE);
            // Outside select mode a group shows only the update badge, when any member has
            // updates.
            int updateCount = shelfGroup.getUpdateNum();
            if (updateCount > 0) {
                updateView.setVisibility(VISIBLE);
            } else {
                updateView.setVisibility(GONE);
            }
        }
        voiceView.setVisibility(GONE);
    }

    private void bindBook() {
        ShelfItemBook shelfItemBook = (ShelfItemBook) shelfItem;
        BookType bookType = shelfItemBook.getBookType();
        // Selection state comes from BookshelfDragHelper, so the checkbox reflects the shared
        // selection, not anything stored in this view.
        if (selectMode) {
            checkBox.setVisibility(VISIBLE);
            checkBox.setChecked(BookshelfDragHelper.isSelected(shelfItemBook));
            groupNumView.setVisibility(GONE);
        } else {
            checkBox.setVisibility(GONE);
            groupNumView.setVisibility(GONE);
        }
        if (Type_IxneRen.equals(bookType)) {
            showCover();
            // Progress is shown only when a state exists with a positive total, which also keeps
            // the division below from dividing by zero.
            DownloadState state = DownloadServiceConnector.getInstance().queryState(shelfItemBook.getBookId());
            if (state != null && state.getTotal() > 0) {
                // Multiplying before dividing keeps integer precision: current 30 of total 120
                // gives 3000 / 120 = 25 percent.
                int percent = state.getCurrent() * 100 / state.getTotal();
                if (downloadLayout == null) {
                    // A ViewStub can be inflated only once, which is why this runs only while
                    // downloadLayout is still null.
                    ViewStub downloadViewStub = (ViewStub) findViewById(R.id.wgt_bookshelf_item_download_stub);
                    downloadViewStub.inflate();
                    downloadLayout = findViewById(R.id.wgt_bookshelf_item_download_layout);
                    progressBar = (CircleProgressBar) findViewById(R.id.wgt_bookshelf_item_download_progress_bar);
                }
                downloadLayout.setVisibility(VISIBLE);
                progressBar.setProgress(percent);
            }
            if (!selectMode) {
                // A pending message takes priority: the shelve icon is shown and the new-chapter
                // badge is left hidden.
                if (BookshelfManager.getInstance().findMessage(shelfItemBook.getBookId()) != null) {
                    shelveView.setVisibility(VISIBLE);
                } else {
                    groupNumView.setVisibility(GONE);
                    int newChapterCount = shelfItemBook.getNewChapterCount();
                    if (newChapterCount > 0) {
                        updateView.setVisibility(VISIBLE);
                    } else {
                        updateView.setVisibility(GONE);
                    }
                }
                if (shelfItemBook.isBaoYueBook()) {
                    flagView.setVisibility(VISIBLE);
                    flagView.setImageResource(R.drawable.icon_bookmark_vip);
                }
            }
            voiceView.setVisibility(GONE);
        } else if (Type_Epub.equals(bookType)) {
            coverView.setImageResource(R.drawable.ic_default_cover);
            voiceView.setVisibility(GONE);
        } else if (Type_Txt.equals(bookType)) {
            coverView.setImageResource(R.drawable.ic_default_cover);
            voiceView.setVisibility(GONE);
        } else if (Type_Gift == bookType || Type_Migu == bookType) {
            showCover();
            voiceView.setVisibility(GONE);
        } else if (Type_Voice == bookType) {
            coverView.setImageResource(R.drawable.ic_default_cover);
            showCover();
            voiceView.setVisibility(VISIBLE);
        }
    }

    /**
     * Every badge is reset to hidden first because the view is reused for different items; each
     * bind method turns on only what applies.
     */
    public void refresh() {
        if (downloadLayout != null) {
            downloadLayout.setVisibility(GONE);
        }
        flagView.setVisibility(GONE);
        checkBox.setVisibility(GONE);
        shelveView.setVisibility(GONE);
        updateView.setVisibility(GONE);
        groupNumView.setVisibility(GONE);

        // Clearing the old bitmap keeps the previous item's cover from showing while the new one
        // loads.
        coverView.setImageBitmap(null);
        nameView.setText(shelfItem.getName());

        // Items that match none of the three classes keep only their name and the cleared cover.
        if (shelfItem instanceof NameOnlyShelfItem) {
            bindAddNewBook();
        } else if (shelfItem instanceof ShelfGroup) {
            bindGroup();
        } else if (shelfItem instanceof ShelfItemBook) {
            bindBook();
        }
    }

    public ShelfItem getShelfItem() {
        return shelfItem;
    }

    private void showCover() {
        loadCover(GlobalApp.getInstance().getCoverImageOptions());
    }

    /**
     * A cached bitmap that is non-null and not recycled is shown at once; otherwise the default
     * cover stays up until the listener replaces it.
     */
    private void loadCover(DisplayImageOptions options) {
        Bitmap bitmap = CoverCache.getCachedCover(shelfItem);
        if (bitmap != null && !bitmap.isRecycled()) {
            coverView.setImageBitmap(bitmap);
        } else {
            coverView.setImageResource(R.drawable.ic_default_cover);
            // Books of the download type and voice books load through CoverCache, and everything
            // else through ImageLoader at the shared cover size; both report to the same listener.
            if (shelfItem instanceof ShelfItemBook && (((ShelfItemBook) shelfItem).getBookType() == Type_IxneRen ||
                    ((ShelfItemBook) shelfItem).getBookType() == Type_Voice)) {
                CoverCache.loadCoverAsync((ShelfItemBook) shelfItem, imageLoadingListener);
            } else {
                ImageLoader.getInstance().loadImage(shelfItem.getCover(), CoverCache.getCoverSize(), options, imageLoadingListener);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
