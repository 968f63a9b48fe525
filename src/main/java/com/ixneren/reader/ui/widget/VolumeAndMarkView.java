/*
 * Builds a themed tab pager of chapter-directory and bookmark pages for a book, styled from the
 * current reading style. Callers set the book with setmBookData, and optionally the chapter with
 * setReaderChapter, then call initViews. initViews applies a theme, inflates the layout into this
 * frame, fills the views list by book type and hands it to the TabIndicateViewPage, then
 * applyReadStyle colours it. clearViews calls onUpdate on each page and empties the list that
 * initViews appends to.
 */
package com.ixneren.reader.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.util.ReadingUtils;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;
import com.ixneren.reader.ui.view.readmenu.ReadStyleManager;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.view.BaseHintView;
import com.cysanor.common.view.TabIndicateViewPage;

import java.util.ArrayList;
import java.util.List;

public class VolumeAndMarkView extends FrameLayout {
   private ShelfItemBook bookData;
    /**
     * Stored only to be passed to each ChapterDirectoryView built in initViews, so
     * setReaderChapter must come before initViews to have any effect.
     */
    private Object readerChapter;
    /**
     * Spacer created only when a display cutout is reported; it stays null otherwise, which is why
     * applyReadStyle checks it.
     */
    private View backgroundView;
    /**
     * Fixed value passed unchanged to every ChapterDirectoryView.
     */
    private String sourceId = "3601";
    /**
     * Pages handed to the tab pager; initViews only appends, and only clearViews empties it.
     */
    private List<BaseHintView> views = new ArrayList<>();
    private TabIndicateViewPage tabPage ;

    public VolumeAndMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShelfItemBook getmBookData() {
        return bookData;
    }

    public void setmBookData(ShelfItemBook mBookData) {
        this.bookData = mBookData;
    }

    public Object getmReaderChapter() {
        return readerChapter;
    }

    public void setReaderChapter(Object mReaderChapter) {
        this.readerChapter = mReaderChapter;
    }

    public VolumeAndMarkView(Context context) {

        this(context,null);
    }
    public VolumeAndMarkView(Context context, AttributeSet attrs ) {
        this(context, attrs,0);
    }

    /**
     * Does nothing for a null activity. bookData must already be set because its type is read
     * without a null check. The theme is set before inflation so that views inflated through the
     * activity resolve attributes from the chosen fast-scroll thumb style.
     */
    public void initViews(Activity activity){
        if(activity !=null){
        activity.setTheme(getThemeByStyle());
        View rootView = LayoutInflater.from(activity)
                .inflate(R.layout.slide_chapter_view, this);
         tabPage = (TabIndicateViewPage) rootView
                .findViewById(R.id.book_category_viewpage);
        int cutoutHeight = ReadingUtils.getCutoutHeight(getContext());
        if (cutoutHeight != 0) {
            backgroundView = new View(activity);
            // Index 0 puts the spacer ahead of the pager's other children, leaving a strip as tall
            // as the cutout.
            tabPage.addView(backgroundView, 0, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, cutoutHeight));
        }
        tabPage.setSeparatorViewColor(ReadStyleManager.pickStyleValue(ReadStyleManager.chapterDividerColors, ReadSettings.getCurrentStyle()));
        // Type_IxneRen, Type_Txt and Type_Epub books get a directory page and a bookmark page.
        // Type_Migu gets only the directory. Any other type adds nothing, so the pager receives an
        // empty list.
        if (bookData.getBookType() == IBookbase.BookType.Type_IxneRen) {
            views.add(new ChapterDirectoryView(activity, bookData, readerChapter, sourceId));
            views.add(new BookmarkListPopup(activity, bookData));
        } else if (bookData.getBookType() == IBookbase.BookType.Type_Txt || bookData.getBookType() == IBookbase.BookType.Type_Epub) {
            views.add(new ChapterDirectoryView(activity, bookData, readerChapter, sourceId));
            views.add(new BookmarkListPopup(activity, bookData));
        }else if (bookData.getBookType() == IBookbase.BookType.Type_Migu) {
            views.add(new ChapterDirectoryView(activity, bookData, readerChapter, sourceId));
        }

        tabPage.setViews(views);
        // The measured width is only known after layout, so the cursor width is reset to it on
        // every global layout pass.
        tabPage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabPage.setCursorWidth(tabPage.getMeasuredWidth());
            }
        });

        applyReadStyle();

    }
    }

   public void clearViews(){
       for(BaseHintView view : views){
           view.onUpdate();
       }
    views.clear();
   }
    /**
     * Reads the current style once and picks every colour and drawable with it, so all parts
     * match. tabPage is assigned only in initViews with a non-null activity, so this must not run
     * before that.
     */
    private void applyReadStyle() {
        ReadStyle currentReadStyle = ReadSettings.getCurrentStyle();
      tabPage.setmTextColor( ReadStyleManager.pickStyleValue(titleColorDrawables, currentReadStyle));
        tabPage.setTipBackground(
                ReadStyleManager.pickStyleValue(ReadStyleManager.menuItemBgColors, currentReadStyle));
        tabPage.setTipIndicate(
                ReadStyleManager.pickStyleValue(ReadStyleManager.indicateShapes, currentReadStyle));
        tabPage.setLineViewColor(ReadStyleManager.pickStyleValue(ReadStyleManager.dividerLineColors,
                currentReadStyle));
        if (backgroundView != null) {
            // Reuses the tip background value, here loaded as a drawable resource.
            backgroundView.setBackgroundDrawable(getResources().getDrawable(
                    ReadStyleManager.pickStyleValue(ReadStyleManager.menuItemBgColors, currentReadStyle)));
        }
    }

    /**
     * Seven entries, one picked by ReadStyleManager.pickStyleValue for the current ReadStyle;
     * fastScrollThemes below is looked up the same way.
     */
    public static int[] titleColorDrawables = {
            R.drawable.read_menu_category_title_color_night_selector,
            R.drawable.read_menu_category_title_color_selector,
            R.drawable.read_menu_category_title_color_peachblossom_selector,
            R.drawable.read_menu_category_title_color_comfort_selector,
            R.drawable.read_menu_category_title_color_quiet_selector,
            R.drawable.read_menu_category_title_color_nostalgia_selector,
            R.drawable.read_menu_category_title_color_eyeshield_selector};
    public static int[] fastScrollThemes = {
            R.style.ListViewFastScrollThumbNight,
            R.style.ListViewFastScrollThumb,
            R.style.ListViewFastScrollThumbPeachblossom,
            R.style.ListViewFastScrollThumbComfort,
            R.style.ListViewFastScrollThumbQuiet,
            R.style.ListViewFastScrollThumbNostalgia,
            R.style.ListViewFastScrollThumbEyeshield,
    };

    private int getThemeByStyle() {
        ReadStyle currentReadStyle = ReadSettings.getCurrentStyle();
        return ReadStyleManager.pickStyleValue(fastScrollThemes, currentReadStyle);
    }
}
