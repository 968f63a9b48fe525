/*
 * Shows a book's chapter directory and, for some book types, its bookmark list as tabs in a
 * TabIndicateViewPage. The book and an optional current chapter arrive as serializable intent
 * extras. Each tab is built from them once in onCreate. Back presses are first offered to the
 * visible tab's ready state.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.BookmarkListPopup;
import com.ixneren.reader.ui.widget.ChapterDirectoryView;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.activity.AnalyticsSupportedActivity;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.BaseHintView;
import com.cysanor.common.view.TabIndicateViewPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookCategoryActivity extends AnalyticsSupportedActivity{
    private List<BaseHintView> tabs = new ArrayList<>();
    private ShelfItemBook book;
    private Object chapterData;
    private TabIndicateViewPage tabPager;
	
	/**
	 * Use this overload when a current chapter is known; it is handed to the directory tab.
	 */
	public static Intent createIntent(Context context,ShelfItemBook book,Serializable myChapter) {
        Intent intent = new Intent(context, BookCategoryActivity.class);
        intent.putExtra("book_data", book);
        intent.putExtra("read_chapter_serializable", myChapter);
        return intent;
    }
	
	/**
	 * This overload adds a "start_id" of 1 and passes no chapter, so chapterData stays null.
	 */
	public static Intent createIntent(Context context,ShelfItemBook book) {
        Intent intent = new Intent(context, BookCategoryActivity.class);
        intent.putExtra("book_data", book);
        intent.putExtra("start_id",1);
        return intent;
    }
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rv3_book_category_layout);
        
        book = (ShelfItemBook) getIntent().getSerializableExtra("book_data");
        // finish() does not end onCreate, so the rest still runs with a null book. The title
        // becomes empty and initTabs adds no tabs.
        if (book == null) {
        	ToastUtils.showShort(getString(R.string.txt_data_error));
        	BookCategoryActivity.this.finish();
        }
        String  bookName = book != null ? book.getName()+"":"";
        setTitle(bookName);

        chapterData = null;
        if (getIntent().hasExtra("read_chapter_serializable")) {
        	chapterData = getIntent().getSerializableExtra("read_chapter_serializable");
        }


        
        initTabs();

    }
    @Override
    protected void onDestroy() {
    	// Every tab gets onUpdate called before the activity is torn down.
    	for(BaseHintView view : tabs) {
			view.onUpdate();
		}
    	super.onDestroy();
    	
    }

    private void initTabs() {
        tabPager = (TabIndicateViewPage) findViewById(R.id.act_book_category_viewpage);
        clearTabs();
    	if (book != null) {
    		// IxneRen, Txt and Epub books get a directory and bookmark tab, Migu books get only
    		// the directory, and any other type gets no tabs.
    		if (book.getBookType() == IBookbase.BookType.Type_IxneRen) {
        		tabs.add(new ChapterDirectoryView(this, book, chapterData));
        		tabs.add(new BookmarkListPopup(this, book));
        	} else if (book.getBookType() == IBookbase.BookType.Type_Txt || book.getBookType() == IBookbase.BookType.Type_Epub) {
        		tabs.add(new ChapterDirectoryView(this, book, chapterData));
        		tabs.add(new BookmarkListPopup(this, book));
        	} else if (book.getBookType() == IBookbase.BookType.Type_Migu) {
        		tabs.add(new ChapterDirectoryView(this, book, chapterData));
        	}
    	}
    	tabPager.setViews(tabs);
    }
    
    private void clearTabs() {
    	if (tabs != null && tabs.size() > 0) {
    		tabs.clear();
    	}
    }

    @Override
    public void onBackPressed() {
        // If the current tab reports isReady, the press is consumed and the activity stays open. A
        // not-ready tab, or no current tab, lets the activity close.
        BaseHintView baseHintView = tabPager.getCurrView();
        if (baseHintView != null) {
            if (!baseHintView.isReady()) {
                super.onBackPressed();
            }
        }
        else {
            super.onBackPressed();

        }
    }
}
