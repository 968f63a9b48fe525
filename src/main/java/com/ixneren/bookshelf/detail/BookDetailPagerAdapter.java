/*
 * Supplies the pages of a ViewPager that shows one detail card per shelf book, built from a
 * private copy of the list passed in. instantiateItem inflates a card the first time a book is
 * shown and fills its cover, name, author, type, progress and lookup button according to the book
 * type. It keeps each card in a map keyed by the book, and later calls reuse that view.
 * destroyItem only detaches the view, and recycle drops the context, the list and the map once the
 * pager is done.
 */
package com.ixneren.bookshelf.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItem;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.bookshelf.view.drag.CoverCache;
import com.cysanor.common.report.LogReporter;
import com.norvorio.voicedetail.activity.VoiceDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookDetailPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ShelfItemBook> books;
    /**
     * Cards already built, keyed by book. Entries leave this map only through recycle, so a page
     * that scrolls out and back gets the same view instead of a fresh inflate.
     */
    private Map<ShelfItemBook, View> views;
    private LayoutInflater inflater;

    /**
     * Copies the list so later changes to the caller's list don't alter the pages; a null or empty
     * list yields a pager with zero pages.
     */
    public BookDetailPagerAdapter(Context context, List<ShelfItemBook> list) {
        this.context = context;
        books = new ArrayList<>();
        views = new HashMap<>();
        if (list != null && !list.isEmpty()) {
            books.addAll(list);
        }
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * A cached view is added back to the container without rebinding, so its contents are the ones
     * set when it was first inflated.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ShelfItemBook item = books.get(position);
        View view = null;
        if (views.containsKey(item)) {
            view = views.get(item);
        } else {
            // Inflated with no parent because the container adds it further down. The view is
            // cached before binding, so each book is inflated once.
            view = inflater.inflate(R.layout.item_shelfbook_detail_layout, null);
            views.put(item, view);
            ImageView coverView = (ImageView) view.findViewById(R.id.item_book_detail_cover_view);
            // Epub and Txt books get fixed placeholder covers; every other type takes its bitmap
            // from CoverCache, cast to ShelfItem.
            if (IBookbase.BookType.Type_Epub.equals(item.getBookType())) {
                coverView.setImageResource(R.drawable.ic_default_cover);
            } else if (IBookbase.BookType.Type_Txt.equals(item.getBookType())) {
                coverView.setImageResource(R.drawable.rv3_default_cover_txt);
            } else {
                coverView.setImageBitmap(CoverCache.getCachedCover((ShelfItem) item));
            }
            TextView nameView = (TextView) view.findViewById(R.id.item_book_detial_name_view);
            TextView authorView = (TextView) view.findViewById(R.id.item_book_detial_author_view);
            TextView typeView = (TextView) view.findViewById(R.id.item_book_detial_type_view);
            TextView progressView = (TextView) view.findViewById(R.id.item_book_detial_progress_view);
            // Gift cards keep only the cover and name visible; voice cards keep the author line
            // but hide type and progress.
            if (item.getBookType() == IBookbase.BookType.Type_Gift) {
                authorView.setVisibility(View.GONE);
                typeView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
            if (item.getBookType() == IBookbase.BookType.Type_Voice) {
                typeView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
            nameView.setText(item.getName());
            authorView.setText(context.getString(R.string.book_author, item.getAuthorName()));
            // Any type other than Epub is labelled with the txt type string; the label is hidden
            // anyway for gift and voice books.
            if (item.getBookType() == IBookbase.BookType.Type_Epub) {
                typeView.setText(context.getString(R.string.book_type, context.getString(R.string.book_type_epub)));
            } else {
                typeView.setText(context.getString(R.string.book_type, context.getString(R.string.book_type_txt)));
            }
            progressView.setText(item.getDesc());
            View lookupView = view.findViewById(R.id.item_book_detial_lookup_view);
            // Only IxneRen and Migu books open BookDetailActivity and only voice books open
            // VoiceDetailActivity; every other type hides the lookup button.
            if (item.getBookType() == IBookbase.BookType.Type_IxneRen ||
                    item.getBookType() == IBookbase.BookType.Type_Migu) {
                lookupView.setVisibility(View.VISIBLE);
                lookupView.setOnClickListener(new View.OnClickListener() {
                    // Per-listener debounce: a tap opens the page only if more than 1000 ms have
                    // passed since the previous tap, and every tap resets the clock. Taps at t,
                    // t+600 and t+1200 ms open the page once, because each gap is under a second.
                    long lastClickTime = 0;

                    @Override
                    public void onClick(View v) {
                        if (System.currentTimeMillis() - lastClickTime > 1000) {
                            LogReporter.recordLogWithDid("3424", "1-3", item.getBookId());
                            Intent intent = BookDetailActivity.newIntent(context, item.getBookId(), "3401");
                            ActivityNavigator.startActivity(context, intent);
                        }
                        lastClickTime = System.currentTimeMillis();
                    }
                });
            } else if (item.getBookType() == IBookbase.BookType.Type_Voice) {
                lookupView.setVisibility(View.VISIBLE);
                lookupView.setOnClickListener(new View.OnClickListener() {
                    long lastClickTime = 0;

                    @Override
                    public void onClick(View v) {
                        if (System.currentTimeMillis() - lastClickTime > 1000) {
                            Intent intent = VoiceDetailActivity.newIntent(context, item.getBookId(), "3401");
                            ActivityNavigator.startActivity(context, intent);
                        }
                        lastClickTime = System.currentTimeMillis();
                    }
                });
            } else {
                lookupView.setVisibility(View.GONE);
            }
        }
        // The same view object is both added and returned, which is what isViewFromObject compares
        // by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Finds the book by position and detaches its cached view, but keeps the map entry so the
        // view can be reused.
        final ShelfItemBook item = books.get(position);
        if (views.containsKey(item)) {
            ((ViewPager) container).removeView(views.get(item));
        }
    }

    /**
     * POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so it
     * destroys and re-instantiates them; the views then come back from the map.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Drops every reference, including the Context and the cached views. Call it only once the
     * pager will not ask for pages again, since the other methods read the list or the map.
     */
    public void recycle() {
        context = null;
        inflater = null;
        if (books != null) {
            books.clear();
            books = null;
        }
        if (views != null) {
            views.clear();
            views = null;
        }
    }
}
