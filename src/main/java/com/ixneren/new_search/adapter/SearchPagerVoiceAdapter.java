/*
 * Shows audio book search results in a RecyclerView as three row kinds chosen by position. The
 * first entry is a detailed card with a result count, an add-to-shelf button and a same-name text
 * edition link. Middle entries are compact cards, and the last entry is a load-more footer. All
 * rows read from one list set through setBooks, and book names are highlighted with the keyword
 * from setKeyword. Play, row and retry taps go to the BookActionListener with an action code,
 * while add-to-shelf and the same-name link act directly through BookshelfManager and
 * ActivityNavigator and report through EventReporter.
 */
package com.ixneren.new_search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.new_search.bean.SearchNorvoRioInfo;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.CircularProgress;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.voice.EventReporter;

import java.util.List;

/**
 * 搜索页有声书结果列表Adapter
 */
public class SearchPagerVoiceAdapter extends RecyclerView.Adapter {

    /**
     * Kept for image loading and for building the detail screen intent from the same-name link.
     */
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied. The first entry feeds the top card, and the last entry is
     * read only for its loading type as the footer.
     */
    private List<SearchNorvoRioInfo> books;
    /**
     * Read only at bind time, so changing it does not refresh rows already on screen; set it
     * before setBooks so the first bind already highlights the new keyword.
     */
    private String keyword;
    /**
     * May stay null, in which case play, row and retry taps do nothing.
     */
    private BookActionListener listener;


    public SearchPagerVoiceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Type 0 for position 0, 2 for the last position, 1 otherwise; five entries give 0,1,1,1,2.
     * Position 0 is tested first, so a one-entry list shows only the top card and no footer, and
     * two entries give 0 then 2. This is only called while getItemCount is positive, so books is
     * non-null here.
     */
    @Override public int getItemViewType(int position) {
        int viewType = 1;
        if (position == 0) {
            viewType = 0;
        } else {
            if (position == books.size() - 1) {
                viewType = 2;
            }
        }
        return viewType;
    }

    /**
     * Types 0 and 1 get their own layout and holder; every other type falls through to the footer
     * layout.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                View view0 = inflater.inflate(R.layout.item_search_voice_end_header_layout, parent, false);
                holder = new FootViewHolder(view0);
                break;
            case 1:
                View headerView = inflater.inflate(R.layout.item_voice_book_list_layout, parent, false);
                holder = new CentreViewHolder(headerView);
                break;
            default:
                View view2 = inflater.inflate(R.layout.item_no_datatonet, parent, false);
                holder = new BottomViewHolder(view2);
                break;
        }
        return holder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row, the footer included, takes its entry from the same list, so the list needs
        // one entry per displayed row.
        final SearchNorvoRioInfo bookInfo = books.get(position);
        if (holder instanceof FootViewHolder) {
            // The count is capped: a total of 1500 shows "999+" and a total of 42 shows "42". It
            // is wrapped in a colored font tag that Html.fromHtml turns into styled text.
            final FootViewHolder footHolder = (FootViewHolder) holder;
            //头部
            footHolder.tvItemSearchEndCount.setText(

                    Html.fromHtml(String.format("为您找到<font color=\"#2775FD\">%1$s</font>相关作品", bookInfo.getTotal() > 999 ? "999+" : String.valueOf(bookInfo.getTotal())))

            );

            ImageLoader2.getInstance().loadWithPlaceholder(context, bookInfo.getImgUrl(), footHolder.singleBookAcrossCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            footHolder.singleBookAcrossProgress.setVisibility(View.GONE);
            footHolder.singleBookAcrossName.setText(NetworkUtils.highlight(bookInfo.getBookName(), keyword, "#FF7D4F"));
            footHolder.singleBookAcrossIntroduce.setText(bookInfo.getIntroduction());
            // TextUtils.isEmpty is true for null as well, so a missing lecturer is passed as an
            // empty string.
            footHolder.singleBookAcrossAuthor.setText(TextUtils.isEmpty(bookInfo.getLecturer()) ? "" : bookInfo.getLecturer());
            footHolder.singleBookAcrossType.setText(bookInfo.getCategoryName());
            // 同名文字版书籍
            if (TextUtils.isEmpty(bookInfo.getSameBookId())) {
                footHolder.voiceSame.setVisibility(View.GONE);
            } else {
                footHolder.voiceSame.setVisibility(View.VISIBLE);
                //事件上报
                EventReporter.reportPlayStage(4, bookInfo.getBookId());
            }
            // Set on every bind even when the link is hidden; the user can only reach it while it
            // is visible.
            footHolder.voiceSame.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // 打开同名书
                    ActivityNavigator.startActivity(context, BookDetailActivity.newIntent(context, bookInfo.getSameBookId(), ""));
                    //事件上报
                    EventReporter.reportPlayStage(5, bookInfo.getBookId());
                }
            });

            // Built only to ask the bookshelf whether this id is present, so only the type and id
            // are filled in.
            final ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
            book.setBookId(bookInfo.getBookId());
            // The icon follows the entry's own play flag, so the caller must change that flag and
            // rebind for the icon to switch.
            if (bookInfo.isPlay()) {
                footHolder.singleBookAcrossPaly.setBackgroundResource(R.drawable.voice_single_book_pause);
            } else {
                footHolder.singleBookAcrossPaly.setBackgroundResource(R.drawable.voice_single_book_paly);
            }
            if (bookInfo.isLoading()) {
                footHolder.singleBookAcrossProgress.setVisibility(View.VISIBLE);
            } else {
                footHolder.singleBookAcrossProgress.setVisibility(View.INVISIBLE);
            }
            // Recomputed on each bind, so a book added elsewhere shows as already on the shelf
            // after the next bind.
            if (BookshelfManager.getInstance().containsBook(book)) {
                footHolder.btnItemSearchEndAddBookshelf.setEnabled(false);
                footHolder.btnItemSearchEndAddBookshelf.setText("已在书架");
            } else {
                footHolder.btnItemSearchEndAddBookshelf.setEnabled(true);
                footHolder.btnItemSearchEndAddBookshelf.setText("加入书架");
            }
            footHolder.singleBookAcrossPaly.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (null != listener) {
                        listener.onBookAction(1, bookInfo);
                    }
                }
            });
            //加入书架并上报
            footHolder.btnItemSearchEndAddBookshelf.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // A separate book is built at tap time with name, author, cover and the
                    // current time as last read date. The button is then disabled at once without
                    // waiting for a rebind.
                    ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_Voice);
                    book.setBookId(bookInfo.getBookId());
                    book.setName(bookInfo.getBookName());
                    book.setAuthorName(bookInfo.getAuthorName());
                    book.setCover(bookInfo.getImgUrl());
                    book.setLastReadDate(System.currentTimeMillis());
                    BookshelfManager.getInstance().addBook(book);
                    footHolder.btnItemSearchEndAddBookshelf.setEnabled(false);
                    footHolder.btnItemSearchEndAddBookshelf.setText("已在书架");

                    EventReporter.reportPlayStage(3, bookInfo.getBookId());
                }
            });

            // Tapping the card area of the top row sends action 2, as tapping the whole row does
            // for middle entries.
            footHolder.seHeaderBook.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (null != listener) {
                        listener.onBookAction(2, bookInfo);
                    }
                }
            });

            // Limit-free wins over special price: an entry with both flags at 1 shows only the
            // limit-free badge, and with neither the badge is hidden.
            if (bookInfo.getIsLimitFree() == 1) {
                footHolder.singleBookAcrossDiscounts.setVisibility(View.VISIBLE);
                footHolder.singleBookAcrossDiscounts.setImageResource(R.drawable.ic_shadow_limit_free);
            } else {
                if (bookInfo.getIsSpecial() == 1) {
                    footHolder.singleBookAcrossDiscounts.setVisibility(View.VISIBLE);
                    footHolder.singleBookAcrossDiscounts.setImageResource(R.drawable.ic_shadow_special_price);
                } else {
                    footHolder.singleBookAcrossDiscounts.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof CentreViewHolder) {
            // Same card binding as the top row, without the count, shelf button and same-name
            // link.
            final CentreViewHolder contentHolder = (CentreViewHolder) holder;
            ImageLoader2.getInstance().loadWithPlaceholder(context, bookInfo.getImgUrl(), contentHolder.singleBookAcrossCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            contentHolder.singleBookAcrossProgress.setVisibility(View.GONE);
            contentHolder.singleBookAcrossName.setText(NetworkUtils.highlight(bookInfo.getBookName(), keyword, "#FF7D4F"));
            contentHolder.singleBookAcrossIntroduce.setText(bookInfo.getIntroduction());
            contentHolder.singleBookAcrossAuthor.setText(TextUtils.isEmpty(bookInfo.getLecturer()) ? "" : bookInfo.getLecturer());
            contentHolder.singleBookAcrossType.setText(bookInfo.getCategoryName());
            if (bookInfo.isPlay()) {
                contentHolder.singleBookAcrossPaly.setBackgroundResource(R.drawable.voice_single_book_pause);
            } else {
                contentHolder.singleBookAcrossPaly.setBackgroundResource(R.drawable.voice_single_book_paly);
            }
            if (bookInfo.isLoading()) {
                contentHolder.singleBookAcrossProgress.setVisibility(View.VISIBLE);
            } else {
                contentHolder.singleBookAcrossProgress.setVisibility(View.INVISIBLE);
            }
            contentHolder.singleBookAcrossPaly.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (null != listener) {
                        listener.onBookAction(1, bookInfo);
                    }
                }
            });

            // The whole row is the tap target here, where the top row uses only its card area.
            contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (null != listener) {
                        listener.onBookAction(2, bookInfo);
                    }
                }
            });
            if (bookInfo.getIsLimitFree() == 1) {
                contentHolder.singleBookAcrossDiscounts.setVisibility(View.VISIBLE);
                contentHolder.singleBookAcrossDiscounts.setImageResource(R.drawable.ic_shadow_limit_free);
            } else {
                if (bookInfo.getIsSpecial() == 1) {
                    contentHolder.singleBookAcrossDiscounts.setVisibility(View.VISIBLE);
                    contentHolder.singleBookAcrossDiscounts.setImageResource(R.drawable.ic_shadow_special_price);
                } else {
                    contentHolder.singleBookAcrossDiscounts.setVisibility(View.GONE);
                }
            }
        } else {
            final BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            // 1 shows the spinner with a loading text, 2 a no-more-records text, and any other
            // value a failure text with tap to retry.
            int loadingType = bookInfo.getLoadingType();
            if (loadingType == 1) {
                bottomViewHolder.cpCicleProgress.setVisibility(View.VISIBLE);
                bottomViewHolder.tvLoadMoreText.setText("正在加载");
                // The tap listener is cleared outside the failure state, since a recycled footer
                // could still carry the retry listener from an earlier bind.
                bottomViewHolder.llLoading.setOnClickListener(null);
            } else if (loadingType == 2) {
                bottomViewHolder.cpCicleProgress.setVisibility(View.GONE);
                bottomViewHolder.tvLoadMoreText.setText("无更多记录");
                bottomViewHolder.llLoading.setOnClickListener(null);
            } else {
                bottomViewHolder.cpCicleProgress.setVisibility(View.GONE);
                bottomViewHolder.tvLoadMoreText.setText("加载失败，点击重试");
                bottomViewHolder.llLoading.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (null != listener) {
                            // Retry passes null as the info, so a listener must not read it for
                            // action 3.
                            listener.onBookAction(3, null);
                        }
                    }
                });
            }
        }
    }

    @Override public int getItemCount() {
        // A list never set, or set to null, counts as empty.
        return books == null ? 0 : books.size();
    }

    /**
     * Replaces the whole list and redraws every row; there is no partial update.
     */
    public void setBooks(List<SearchNorvoRioInfo> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public void setListener(BookActionListener listener) {
        this.listener = listener;
    }

    /**
     * Views of the load-more footer row, bound by ButterKnife from the footer layout.
     */
    static class BottomViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cp_cicle_progress) CircularProgress cpCicleProgress;
        @Bind(R.id.tv_load_more_text) TextView tvLoadMoreText;
        @Bind(R.id.ll_loading) LinearLayout llLoading;

        BottomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of a middle row; ranking, background and group views are bound but not set in this
     * adapter.
     */
    static class CentreViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.single_book_across_cover)
        ImageView singleBookAcrossCover;
        @Bind(R.id.single_book_across_paly)
        ImageView singleBookAcrossPaly;
        @Bind(R.id.single_book_across_progress)
        ProgressBar singleBookAcrossProgress;
        @Bind(R.id.single_book_across_ranking)
        ImageView singleBookAcrossRanking;
        @Bind(R.id.single_book_across_discounts)
        ImageView singleBookAcrossDiscounts;
        @Bind(R.id.single_book_across_bg)
        RelativeLayout singleBookAcrossBg;
        @Bind(R.id.single_book_across_name)
        TextView singleBookAcrossName;
        @Bind(R.id.single_book_across_introduce)
        TextView singleBookAcrossIntroduce;
        @Bind(R.id.single_book_across_author)
        TextView singleBookAcrossAuthor;
        @Bind(R.id.single_book_across_type)
        TextView singleBookAcrossType;
        @Bind(R.id.rl_item_book_list_group)
        RelativeLayout rlItemBookListGroup;

        CentreViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Views of the top card row, bound from the header layout despite the holder's name.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_item_search_end_count)
        TextView tvItemSearchEndCount;
        @Bind(R.id.single_book_across_cover)
        ImageView singleBookAcrossCover;
        @Bind(R.id.single_book_across_paly)
        ImageView singleBookAcrossPaly;
        @Bind(R.id.single_book_across_progress)
        ProgressBar singleBookAcrossProgress;

        @Bind(R.id.single_book_across_ranking)
        ImageView singleBookAcrossRanking;
        @Bind(R.id.single_book_across_discounts)
        ImageView singleBookAcrossDiscounts;
        @Bind(R.id.single_book_across_bg)
        RelativeLayout singleBookAcrossBg;
        @Bind(R.id.single_book_across_name)
        TextView singleBookAcrossName;
        @Bind(R.id.single_book_across_introduce)
        TextView singleBookAcrossIntroduce;
        @Bind(R.id.single_book_across_author)
        TextView singleBookAcrossAuthor;
        @Bind(R.id.single_book_across_type)
        TextView singleBookAcrossType;
        @Bind(R.id.btn_item_search_end_add_bookshelf)
        Button btnItemSearchEndAddBookshelf;
        @Bind(R.id.btn_item_search_end_read)
        Button btnItemSearchEndRead;
        @Bind(R.id.se_header_book)
        RelativeLayout seHeaderBook;
        @Bind(R.id.same_icon)
        ImageView sameIcon;
        @Bind(R.id.same_text)
        TextView sameText;
        @Bind(R.id.voice_same) LinearLayout voiceSame;

        FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // These parts look the same on every row, so they are set once per holder instead of
            // in each bind.
            voiceSame.setBackgroundColor(Color.parseColor("#ffffff"));
            sameIcon.setBackgroundResource(R.drawable.ic_same_book);
            sameText.setText("文字版同名小说，立即阅读");
        }

    }

    /**
     * Implemented by the screen that owns the list; it decides what play, open and retry do.
     */
    public static interface BookActionListener {
        /**
         * @param action 1表示播放点击事件，2表示items点击事件 3表示点击重试
         */
        void onBookAction(int action, SearchNorvoRioInfo info);
    }
}
