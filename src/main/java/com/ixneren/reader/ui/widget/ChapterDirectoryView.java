/*
 * Shows a book's volumes and chapters, or an EPUB's table-of-contents nodes, in a ListView and
 * opens the entry the user taps. On the first attach it shows a loading indicator and asks
 * BookVolumeStore for volumes, passing itself as the listener. The notifyChanged callback, or
 * handler message 4218, then feeds setVolumes, which copies the list, updates the chapter count
 * and rebuilds displayItems, the flat list the inner adapter draws. loadState separates the first
 * completed load, which scrolls to the current target, from later ones. Chapter clicks go to
 * ChapterReaderHelper and TOCTree clicks move FBReader's text view; both then close the drawer
 * when the host is a ReadActivity.
 */
package com.ixneren.reader.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.content.aidl.DownloadTask;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.util.BookVolumeStore;
import com.ixneren.reader.ui.util.ChapterReaderHelper;
import com.ixneren.reader.ui.util.DownloadServiceConnector;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;
import com.ixneren.reader.ui.view.readmenu.ReadStyleManager;
import com.ixneren.readerapi.beans.IBookbase.BookType;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.Volume;
import com.cysanor.common.activity.LoadingDisplay;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.BaseHintView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * 目录页View
 */

public class ChapterDirectoryView extends BaseHintView implements BookVolumeStore.VolumeListener {

    /**
     * Handles messages routed to this view. 4100 and 4101 only redraw rows, and only for
     * IxneRen-type books; 4102 also requires the book id in the first element of its String[]
     * payload to match. 4218 carries a parse result: arg1 0 means success with an Object[] of
     * {bookId, volume list}, and any other arg1 shows a failure toast and dismisses loading.
     */
    @Override
    public void handleMessage2(Message message) {
        switch (message.what) {
            case 4100:
                if (book != null && book.getBookType() == BookType.Type_IxneRen) {
                    refreshList();
                }
                break;
            case 4101: {
                if (book != null && book.getBookType() == BookType.Type_IxneRen) {
                    refreshList();
                }
                break;
            }
            case 4102: {
                if (book != null && book.getBookType() == BookType.Type_IxneRen) {
                    String[] ss = (String[]) message.obj;
                    if (ss[0] == null) {
                        break;
                    }
                    if (book != null && book.getBookId() != null && book.getBookId().equals(ss[0])) {
                        refreshList();
                    }
                }
                break;
            }
            case 4218: {
                if (message.arg1 == 0) {
                    Object[] objs = (Object[]) message.obj;
                    String bookId = (String) objs[0];
                    // A result for another book is ignored, so a late parse of a different book
                    // cannot replace this directory. This path does not change loadState, so
                    // refreshAdapterData treats it like a reload.
                    if (book != null && book.getBookId().equals(bookId)) {
                        setVolumes((List<Volume>) objs[1]);
                    }
                } else {
                    ToastUtils.showShort("解析目录失败");
                    if (activity != null && activity instanceof LoadingDisplay) {
                        ((LoadingDisplay) activity).dismissLoading();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onAttach() {
        // Loads only once: loadState 0 means no list has arrived yet, and loading blocks a second
        // request while one is pending. notifyFail clears loading but leaves loadState at 0, so a
        // later attach retries.
        if (loadState == 0 && !loading) {
            loading = true;
            if (activity != null && activity instanceof LoadingDisplay) {
                ((LoadingDisplay)activity).showLoading("正在解析目录...");
            }
            // Passing this makes the view the VolumeListener that receives notifyChanged or
            // notifyFail for this request.
            BookVolumeStore.getInstance().loadVolumes(activity, book, this );
        }
    }

    @Override
    protected void onDetach() {
        // Records the same report event that setupViews records at construction, using the report
        // value held at this point.
        LogReporter.recordLogWithMsg("3624", "1-1", book.getBookId(), bookIdForReport);
    }

    @Override
    public View createView() {
        // The layout is inflated once in setupViews, so every call returns the same instance.
        return contentLayout;
    }

    @Override
    protected void onReset() {

    }

    @Override
    public void onUpdate() {
        // Stops volume callbacks from the store; a later load needs onAttach to register again.
        BookVolumeStore.getInstance().removeListener(this);
        volumeIndexMap.clear();
    }

    private LinearLayout contentLayout;
    private ListView chapterList;
    private TextView infoText;

    private ShelfItemBook book;
    private Activity activity;

    /**
     * Local copy of the last non-empty volume list given to setVolumes, replaced as a whole on
     * each delivery.
     */
    private List<Volume> volumes = new ArrayList<>();
    private Map<Long, Integer> volumeIndexMap = new HashMap<>();


    /**
     * Flat list the adapter draws, mixing Volume headers (IxneRen books only) with Chapter or
     * TOCTree entries. An index here plus the ListView header count gives the row position.
     */
    private List<Object> displayItems = new ArrayList<>();
    /**
     * Entry the reader is at; rows are compared to it with equals to pick the bold highlight and
     * the first scroll position.
     */
    private Object currentTarget;
    // 0 未加载， 1 首次加载完成， 2 再次加载完成
    private int loadState = 0;
    /**
     * True from a loadVolumes request until its notifyChanged or notifyFail callback.
     */
    private boolean loading = false;

    private ChapterAdapter2 chapterAdapter;

    /**
     * Last argument given to LogReporter; "3601" unless the four-argument constructor supplies
     * another value.
     */
    private String bookIdForReport = "3601";

    public ChapterDirectoryView(Activity activity, ShelfItemBook book, Object target, String bookIdForReport) {
        // The three-argument constructor runs first, so its setupViews log call still sends the
        // default value; only later calls such as onDetach see the value supplied here.
        this(activity, book, target);
        this.bookIdForReport = bookIdForReport;
    }

    public ChapterDirectoryView(Activity activity, ShelfItemBook book, Object target) {
        super(activity.getString(R.string.txt_directory));
        this.book = book;
        this.activity = activity;
        currentTarget = target;
        // A TOCTree.Reference is unwrapped to its TOCTree so that equals checks against the
        // TOCTree items in displayItems can match.
        if (currentTarget != null && currentTarget instanceof TOCTree.Reference) {
            currentTarget = ((TOCTree.Reference)currentTarget).getDumpTOCTree();
        }
        setupViews();
    }

    private void setupViews() {
        contentLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.rv3_chapter_content_view, null);
        chapterList = (ListView) contentLayout.findViewById(R.id.content_view);
        applyReadStyle();

        // The row's item type picks the action: Chapter items open through ChapterReaderHelper,
        // and TOCTree items move FBReader, but only for EPUB books.
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = chapterAdapter.getItem(position);
                if (obj instanceof Chapter) {
                    Chapter chapter = ((Chapter)obj);
                    // Chapters whose id is "-1" are not opened.
                    if (chapter != null && !chapter.getId().equals("-1")) {
                        int pos = displayItems.indexOf(chapter);
                        ChapterReaderHelper.getInstance().openChapter(activity, book, chapter, false, null);
                        // A chapter with isRead 1 is set to 0, then removed and put back at the
                        // same index, so the list order stays the same and refreshList redraws the
                        // row.
                        if (chapter.isRead() == 1) {
                            chapter.setIsRead(0);
                            displayItems.remove(pos);
                            displayItems.add(pos, chapter);
                            refreshList();
                        }
                        if (activity instanceof ReadActivity) {
                            ((ReadActivity)activity).closeVolumeDrawer();
                        }
                    }
                } else if (obj instanceof TOCTree && book.getBookType() == BookType.Type_Epub) {
                    // Moves FBReader's text view to the reference's paragraph index at offset 0,
                    // shows that view and forces a repaint; a null reference skips the jump but
                    // still closes the drawer or ends the activity.
                    TOCTree.Reference reference = ((TOCTree) obj).getReference();
                    if (reference != null) {
                        FBReaderApp fbReader = (FBReaderApp)ZLApplication.Instance();
                        fbReader.BookTextView.gotoPosition(reference.ParagraphIndex, 0, 0);
                        fbReader.showBookTextView();
                        fbReader.getViewWidget().repaintForcely();
                    }
                    if (activity instanceof ReadActivity) {
                        ((ReadActivity) activity).closeVolumeDrawer();
                    } else {
                        activity.finish();
                    }
                }
            }
        });

        infoText = (TextView) contentLayout.findViewById(R.id.txt_info);

        chapterAdapter = new ChapterAdapter2();
        chapterList.setAdapter(chapterAdapter);

        // Logged once per constructed view with the report value of that moment.
        LogReporter.recordLogWithMsg("3624", "1-1", book.getBookId(), bookIdForReport);
    }

    /**
     * Redraws rows without rebuilding displayItems, putting back the selected position after
     * notifyDataSetChanged.
     */
    private void refreshList() {
        int firstPos = chapterList.getSelectedItemPosition();
        chapterAdapter.notifyDataSetChanged();
        chapterList.setSelection(firstPos);
    }

    /**
     * Draws displayItems directly; getItemId gives 0 for every row, so row ids carry no meaning.
     */
    private class ChapterAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return displayItems.size();
        }

        @Override
        public Object getItem(int position) {
            return displayItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView; a ChapterViewHolder is made and stored as the tag only when a
            // new row is inflated.
            View v = convertView;
            if (v == null) {
                v = activity.getLayoutInflater().inflate(R.layout.rv3_category_item_layout, null);
                ChapterViewHolder chapterViewHolder = new ChapterViewHolder(v);
                v.setTag(chapterViewHolder);
            }

            ChapterViewHolder holder = (ChapterViewHolder)v.getTag();

            holder.bind(getItem(position));
            return v;
        }

        /**
         * Caches one row's subviews together with the read style current when the holder was made,
         * so rows made before a style change keep the older style.
         */
        private class ChapterViewHolder {
            TextView volumeTitle;
            TextView chapterTitle;
            TextView freeOrBuyText;
            ImageView vipIcon;
            ImageView lockIcon;
            ImageView pointIcon;
            View catePage;
            View readingIndicator;
            ReadStyle style = ReadSettings.getCurrentStyle();
            ChapterViewHolder(View view) {
                volumeTitle = (TextView) view.findViewById(R.id.txt_volume_title);
                chapterTitle = (TextView) view.findViewById(R.id.txt_chapter_title);
                catePage = view.findViewById(R.id.re_catepage);
                readingIndicator = view.findViewById(R.id.v_reading_indicator);
                freeOrBuyText= (TextView) view.findViewById(R.id.tv_book_freeorbuy);
                vipIcon = (ImageView) view.findViewById(R.id.iv_bookvip);
                lockIcon = (ImageView) view.findViewById(R.id.iv_book_open_lock);
                pointIcon = (ImageView) view.findViewById(R.id.iv_point);
                volumeTitle.setTextColor(activity.getResources().getColor(ReadStyleManager.pickStyleValue(ReadStyleManager.categoryTextColors, style)));
                // When the button's tag is a Chapter not yet downloaded for this book, a
                // one-chapter DownloadTask is sent to the download service and the rows are
                // redrawn; the tag is cleared after every click.
                freeOrBuyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object obj = v.getTag();
                        if (obj != null && obj instanceof Chapter) {
                            Chapter c = (Chapter) obj;
                            if (book != null) {
                                if (!Chapter.hasDownload(book.getBookId(), "" + c.getId())) {
                                    ToastUtils.showShort("开始下载");
                                    List<Chapter> chapterList = new ArrayList<>();
                                    chapterList.add(c);
                                    DownloadTask task = new DownloadTask(book.getBookId(), book.getName(), chapterList);
                                    DownloadServiceConnector.getInstance().submitTask(task);
                                    chapterAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        v.setTag(null);
                    }
                });
            }

            /**
             * Picks the row's look by item type: Chapter rows show the title with VIP or lock
             * state and highlight, TOCTree rows show only their text, and Volume rows show only
             * the volume header.
             */
            public void bind(Object obj) {
                if (obj instanceof Chapter) {
                    volumeTitle.setVisibility(View.GONE);
                    catePage.setVisibility(View.VISIBLE);
                    chapterTitle.setText(((Chapter)obj).getName());
                    freeOrBuyText.setTag(null);
                    vipIcon.setVisibility(View.GONE);
                    lockIcon.setVisibility(View.GONE);
                    pointIcon.setVisibility(View.GONE);
                    vipIcon.setImageResource(ReadStyleManager.pickStyleValue(lockIcons, style));
                    lockIcon.setImageResource(ReadStyleManager.pickStyleValue(unlockIcons, style));
                    Chapter c = (Chapter) obj;
                    // isVIP values 1, 4, 5 and 6 hide both icons; 0 shows vipIcon, which holds the
                    // lockIcons image; any other value shows lockIcon with the unlockIcons image.
                    // For example, isVIP 2 shows the unlock image.
                    if (6 == c.isVIP() || 1 == c.isVIP() || 4 == c.isVIP()|| 5 == c.isVIP()) {
                        lockIcon.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                    } else if (c.isVIP() == 0) {
                        vipIcon.setVisibility(View.VISIBLE);
                        lockIcon.setVisibility(View.GONE);
                    } else {
                        vipIcon.setVisibility(View.GONE);
                        lockIcon.setVisibility(View.VISIBLE);
                    }
                    // Three colour branches: downloaded chapters, TXT books (which also hide both
                    // icons and the download text) and all others. In each, the chapter equal to
                    // currentTarget gets the selected colour and bold type. The last branch uses a
                    // raw textColors value for unselected rows and leaves their background as it
                    // was.
                    if (Chapter.hasDownload(book.getBookId(), c.getId())) {
                        if (currentTarget != null && currentTarget.equals(obj)) {
                            int color = activity.getResources().getColor(ReadStyleManager.pickStyleValue(ReadStyleManager.categoryTextSelectedColors, style));
                            chapterTitle.setTextColor(color);
                            catePage.setBackgroundColor(Color.TRANSPARENT);
                            chapterTitle.setTypeface(Typeface.DEFAULT_BOLD);
                        } else {
                            catePage.setBackgroundColor(Color.TRANSPARENT);
                            int color = activity.getResources().getColor(ReadStyleManager.pickStyleValue(ReadStyleManager.categoryTextColors, style));
                            chapterTitle.setTextColor(color);
                            chapterTitle.setTypeface(Typeface.DEFAULT);
                        }
                    } else if (book.getBookType() == BookType.Type_Txt) {
                        lockIcon.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                        freeOrBuyText.setVisibility(View.GONE);
                        if (currentTarget != null && currentTarget.equals(obj)) {
                            chapterTitle.setTextColor(activity.getResources().getColor(ReadStyleManager.pickStyleValue(ReadStyleManager.categoryTextSelectedColors, style)));
                            catePage.setBackgroundColor(Color.TRANSPARENT);
                            chapterTitle.setTypeface(Typeface.DEFAULT_BOLD);
                        } else {
                            catePage.setBackgroundColor(Color.TRANSPARENT);
                            chapterTitle.setTextColor(activity.getResources().getColor(ReadStyleManager.pickStyleValue(ReadStyleManager.categoryTextColors, style)));
                            chapterTitle.setTypeface(Typeface.DEFAULT);
                        }
                    } else {
                        if (currentTarget != null && currentTarget.equals(obj)) {
                            int color = activity.getResources().getColor(ReadStyleManager.pickStyleValue(ReadStyleManager.categoryTextSelectedColors, style));
                            chapterTitle.setTextColor(color);
                            catePage.setBackgroundColor(Color.TRANSPARENT);
                            chapterTitle.setTypeface(Typeface.DEFAULT_BOLD);
                        } else {
                            chapterTitle.setTextColor(ReadStyleManager.pickStyleValue(textColors, style));
                            chapterTitle.setTypeface(Typeface.DEFAULT);
                        }
                    }
                } else if (obj instanceof TOCTree) {
                    volumeTitle.setVisibility(View.GONE);
                    catePage.setVisibility(View.VISIBLE);
                    chapterTitle.setText(((TOCTree)obj).getText());
                    pointIcon.setVisibility(View.GONE);
                } else if (obj instanceof Volume) {
                    volumeTitle.setVisibility(View.VISIBLE);
                    catePage.setVisibility(View.GONE);
                    // The volume name comes from getVn and is left-aligned.
                    volumeTitle.setGravity(Gravity.LEFT);
                    volumeTitle.setText(((Volume)obj).getVn());
                }
            }
        }
    }

    /**
     * Adds up the size of each volume's data list, using the EPUB form of getData for EPUB books;
     * a null or empty list counts 0. Volumes with 10, null and 5 chapters give 15.
     */
    private int countChapters() {
        int r = 0;
        if (volumes == null || volumes.isEmpty()) {
            r = 0;
        } else {
            for (Volume v : volumes) {
                r += (v.getData(book.getBookType() == BookType.Type_Epub) == null || v.getData(book.getBookType() == BookType.Type_Epub).isEmpty()) ?
                        0 : v.getData(book.getBookType() == BookType.Type_Epub).size();
            }
        }
        return r;
    }

    /**
     * Rebuilds displayItems in volume order and puts a Volume header before its chapters only for
     * IxneRen books, so EPUB and TXT lists hold entries only.
     */
    private void refreshAdapterData() {
        displayItems.clear();
        int volumeCount = volumes.size();
        for (int i = 0; i < volumeCount; i++) {
            Volume v = volumes.get(i);
            if (book.getBookType() == BookType.Type_IxneRen) {
                displayItems.add(v);
            }
            List chapters = v.getData(book.getBookType() == BookType.Type_Epub);
            if (v.getData(book.getBookType() == BookType.Type_Epub) != null && !v.getData(book.getBookType() == BookType.Type_Epub).isEmpty()) {
                displayItems.addAll(chapters);
            }
        }

        // Scroll target: on the first completed load (loadState 1) it is currentTarget's index
        // plus the header count when the target is listed, or else the first visible position. Any
        // other state uses the first visible position plus one, so a first visible row of 7
        // becomes 8.
        int firstChapterIndex = chapterList.getFirstVisiblePosition();

        if (loadState == 1) {
            if (currentTarget != null && displayItems.contains(currentTarget)) {
                firstChapterIndex = (chapterList.getHeaderViewsCount() + displayItems.indexOf(currentTarget));
            }
        } else {
            firstChapterIndex++;
        }
        // 首次加载时定位到当前章节
        chapterList.setSelection(firstChapterIndex);
        // Runs after setSelection so the new rows are drawn from the chosen position.
        chapterAdapter.notifyDataSetChanged();

    }

    @Override
    public void notifyChanged(String bookId, List<Volume> volumeList, boolean fail, int errcode) {
        // A callback for another book id is handled as a failure: toast, loading dismissed, list
        // left alone.
        if (bookId.equals(book.getBookId())) {
            // The first matching result moves loadState from 0 to 1 and any later one to 2, which
            // refreshAdapterData reads to decide whether to jump to the current target.
            if (loadState == 0) {
                loadState = 1;
            } else {
                loadState = 2;
            }
            setVolumes(volumeList);
        } else {
            ToastUtils.showShort("解析目录失败");
            if (activity != null && activity instanceof LoadingDisplay) {
                ((LoadingDisplay) activity).dismissLoading();
            }
        }
        // Cleared on both paths so onAttach can request again.
        loading = false;
    }

    @Override
    public void notifyFail(String bookId) {
        // loadState stays as it was, so a failed first load is requested again on the next attach.
        loading = false;
        ToastUtils.showShort("解析目录失败");
        if (activity != null && activity instanceof LoadingDisplay) {
            ((LoadingDisplay) activity).dismissLoading();
        }
    }

    private void updateTitleAndRefresh() {
        // countChapters reads the volumes setVolumes has just replaced, so the total matches the
        // new list.
        infoText.setText("共" + countChapters() + "章");
        setHint("目录");
        if (activity != null && activity instanceof LoadingDisplay) {
            ((LoadingDisplay)activity).dismissLoading();
        }
        refreshAdapterData();
    }

    /**
     * A null or empty list leaves the earlier volumes and rows unchanged and only dismisses
     * loading; otherwise the elements are copied into this view's own list before the title and
     * rows are rebuilt.
     */
    public void setVolumes(List<Volume> volumes) {
        if (volumes != null && !volumes.isEmpty()) {
            this.volumes.clear();
            this.volumes.addAll(volumes);
            updateTitleAndRefresh();
        } else if (activity != null && activity instanceof LoadingDisplay) {
            ((LoadingDisplay) activity).dismissLoading();
        }
    }

    /**
     * lockIcons, unlockIcons and textColors each hold seven entries and are passed to
     * ReadStyleManager.pickStyleValue with the same style, so their positions must stay aligned
     * when a style is added.
     */
    private int[] lockIcons = new int[]{
            R.drawable.icon_lock_night,
            R.drawable.icon_lock,
            R.drawable.icon_lock_peachblossom,
            R.drawable.icon_lock_comfort,
            R.drawable.icon_lock_quiet,
            R.drawable.icon_lock_nostalgia,
            R.drawable.icon_lock_comfort
    };
    private int[] unlockIcons = new int[]{
            R.drawable.icon_unlock_night,
            R.drawable.icon_unlock,
            R.drawable.icon_unlock_peachblossom,
            R.drawable.icon_unlock_comfort,
            R.drawable.icon_unlock_quiet,
            R.drawable.icon_unlock_nostalgia,
            R.drawable.icon_unlock_comfort
    };
    /**
     * Raw ARGB values used directly as text colours, unlike the category colours, which are
     * resource ids resolved through getResources().getColor.
     */
    private int[] textColors = new int[]{
            0xFF444444,
            0xffacacac,
            0xffbf7979,
            0xff6da490,
            0xff74a1c4,
            0xffa47e58,
            0xff6da490
    };

    /**
     * Applies the style's menu-item background to the container and the list; it runs only from
     * setupViews, so a later style change shows only in newly built views.
     */
    private void applyReadStyle() {
        ReadStyle style = ReadSettings.getCurrentStyle();
        ReadStyleManager.applyStyle(contentLayout, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BG);
        ReadStyleManager.applyStyle(chapterList, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BG);
    }
}
