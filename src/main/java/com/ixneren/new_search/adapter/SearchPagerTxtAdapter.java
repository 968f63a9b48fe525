/*
 * Shows search results as a RecyclerView list of BookInfo entries, where position alone decides
 * the row kind: the first entry becomes a detailed top card, the last a load-more status row, and
 * the ones between become plain book rows. setBooks supplies the list and refreshes, while
 * setKeyword and setActionListener store state that onBindViewHolder reads on each bind.
 * getItemViewType returns 0, 1 or 2, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back to the class created for that type. Row taps, retry and
 * add-to-shelf go out through OnBookActionListener, while reading, same-name opening and shelf
 * checks call shared singletons directly.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.new_search.fragment.SearchBaseFragment;
import com.ixneren.reader.ui.util.ChapterReaderHelper;
import com.ixneren.reader.ui.widget.CircularProgress;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.search.entity.BookInfo;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ActionRouter;
import com.cysanor.common.utils.NetworkUtils;

import java.util.List;

public class SearchPagerTxtAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Optional receiver of taps and log events; every use checks it for null, so leaving it unset
     * only skips those callbacks.
     */
    private OnBookActionListener actionListener;

    /**
     * Only stores the text; rows already on screen keep their old highlighting until they are
     * bound again, for example after setBooks.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Search term passed to highlightKeyword to color matches inside each book name.
     */
    private String keyword;

    /**
     * getItemCount reports 0 while this is null, so the row methods are not reached before
     * setBooks; the last entry carries the loading state rather than a book to show.
     */
    private List<BookInfo> books;

    public SearchPagerTxtAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Type depends only on position: with five entries, position 0 gives 0, positions 1 to 3 give
     * 1 and position 4 gives 2. The position 0 check comes first, so a one-entry list has no
     * status row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == books.size() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case must match the holder cast in onBindViewHolder for that type; type 2, and any
        // other value, gets the status row layout.
        switch (viewType) {
            case 0:
                return new FootViewHolder(inflater.inflate(R.layout.item_search_end_header_layout, parent, false));
            case 1:
                return new CentreViewHolder(inflater.inflate(R.layout.item_book_list_layout, parent, false));
            default:
                return new BottomViewHolder(inflater.inflate(R.layout.item_no_datatonet, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every row, including the status row, reads its data from the entry at its own position.
        final BookInfo bookInfo = books.get(position);
        int type = getItemViewType(position);
        if (type == 0) {
            final FootViewHolder footHolder = (FootViewHolder) holder;
            // The total is capped for display, so 42 shows as 42 and 1500 shows as 999+;
            // Html.fromHtml turns the font tag around the number into colored text.
            footHolder.tvItemSearchEndCount.setText(Html.fromHtml(String.format("为您找到<font color=\"#2775FD\">%1$s</font>相关作品",
                    bookInfo.getTotalCount() > 999 ? "999+" :
                            String.valueOf(bookInfo.getTotalCount()))));

            ImageLoader2.getInstance().loadWithPlaceholder(context, bookInfo.getCover(), footHolder.ivItemBookListCover,
                    R.drawable.ic_default_cover, R.drawable.ic_default_cover);

            //设置标题
            footHolder.tvItemBookListName.setText(NetworkUtils.highlightKeyword(bookInfo.getBookName(), keyword, "#FF7D4F"));
            //设置描述
            footHolder.tvItemBookListDes.setText(bookInfo.getSummary());
            //设置作者
            footHolder.tvItemBookListAuthor.setText(bookInfo.getAuthor());
            footHolder.tvItemBookListType.setVisibility(View.VISIBLE);
            footHolder.tvItemBookListType.setText(bookInfo.getCategoryName());
            footHolder.tvItemBookListCount.setVisibility(View.VISIBLE);
            // The word count is held as a string; a number such as 12345 goes through
            // formatWordCount, and text that fails to parse is shown as it is.
            try {
                int wordsCount = Integer.parseInt(bookInfo.getWords());
                footHolder.tvItemBookListCount.setText(NetworkUtils.formatWordCount(wordsCount));
            } catch (Exception e) {
                e.printStackTrace();
                footHolder.tvItemBookListCount.setText(bookInfo.getWords());
            }
            // The same-name entry is shown only when a same-name book id exists, and a view event
            // is logged each time such a row is bound.
            if (TextUtils.isEmpty(bookInfo.getSameBookId())) {
                footHolder.bookSame.setVisibility(View.GONE);
            } else {
                footHolder.bookSame.setVisibility(View.VISIBLE);
                LogReporter.recordLogWithMsg("3123", "1-1", bookInfo.getBookId(), "");
            }
            // Set on every bind; a tap logs the click and opens the same-name book by its id.
            footHolder.bookSame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogReporter.recordLogWithMsg("3123", "2-1", bookInfo.getBookId(), "");
                    ActionRouter.openBook(context, bookInfo.getSameBookId(),"");
                }
            });

            // A shelf item carrying only the book id is enough for the containment check. Both
            // branches set the button because a recycled holder may still show the previous book's
            // state.
            ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
            book.setBookId(bookInfo.getBookId());
            if (BookshelfManager.getInstance().containsBook(book)) {
                footHolder.btnItemSearchEndAddBookshelf.setEnabled(false);
                footHolder.btnItemSearchEndAddBookshelf.setText("已在书架");
            } else {
                footHolder.btnItemSearchEndAddBookshelf.setEnabled(true);
                footHolder.btnItemSearchEndAddBookshelf.setText("加入书架");
            }

            // Builds a shelf item from the result, opens the chapter whose id is set to "0"
            // through ChapterReaderHelper, then logs the read action.
            footHolder.btnItemSearchEndRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShelfItemBook book1 = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                    book1.setBookId(bookInfo.getBookId());
                    book1.setName(bookInfo.getBookName());
                    book1.setAuthorName(bookInfo.getAuthor());
                    book1.setCover(bookInfo.getCover());
                    Chapter chapter = new Chapter();
                    chapter.setId("0");
                    ChapterReaderHelper.getInstance().openChapter(context, book1, chapter, false, null);
                    LogReporter.recordLogWithMsg("3601", "", bookInfo.getBookId(), "3120");
                }
            });

            // Adds the book with the current time as its last read date, then disables the button
            // at once instead of waiting for a rebind; the log callback runs only if a listener is
            // set.
            footHolder.btnItemSearchEndAddBookshelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShelfItemBook book1 = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                    book1.setBookId(bookInfo.getBookId());
                    book1.setName(bookInfo.getBookName());
                    book1.setAuthorName(bookInfo.getAuthor());
                    book1.setCover(bookInfo.getCover());
                    book1.setLastReadDate(System.currentTimeMillis());
                    BookshelfManager.getInstance().addBook(book1);
                    footHolder.btnItemSearchEndAddBookshelf.setEnabled(false);
                    footHolder.btnItemSearchEndAddBookshelf.setText("已在书架");
                    if (null != actionListener)
                        actionListener.onLogAction(SearchBaseFragment.LogEnum.CLICK_ADD_SHELF, book1.getBookId(), "");
                }
            });

            // On the top card only the inner group area opens the book, while plain rows use the
            // whole item view; both report action type 1 with the book id.
            footHolder.rlItemBookListGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != actionListener) {
                        actionListener.onItemAction(1, bookInfo.getBookId());
                    }
                }
            });
            // Badge precedence: free beats limited-time free, which beats special price, so an
            // entry with both of the first two flags at 1 shows the free badge. With no flag set
            // the badge is hidden, so a recycled view drops an old badge.
            if (bookInfo.getIsFree() == 1) {
                footHolder.ivItemBookListSpecial.setVisibility(View.VISIBLE);
                footHolder.ivItemBookListSpecial.setImageResource(R.drawable.ic_shadow_free);
            } else if (bookInfo.getIsLimitFree() == 1) {
                //限免图片
                footHolder.ivItemBookListSpecial.setVisibility(View.VISIBLE);
                footHolder.ivItemBookListSpecial.setImageResource(R.drawable.ic_shadow_limit_free);
            } else if (bookInfo.getIsSpecial() == 1) {
                //特价图片
                footHolder.ivItemBookListSpecial.setVisibility(View.VISIBLE);
                footHolder.ivItemBookListSpecial.setImageResource(R.drawable.ic_shadow_special_price);
            } else {
                footHolder.ivItemBookListSpecial.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            CentreViewHolder centreViewHolder = (CentreViewHolder) holder;
            //绑定数据
            ImageLoader2.getInstance().loadWithPlaceholder(context, bookInfo.getCover(), centreViewHolder.ivItemBookListCover,
                    R.drawable.ic_default_cover, R.drawable.ic_default_cover);

            //设置标题
            centreViewHolder.tvItemBookListName.setText(NetworkUtils.highlightKeyword(bookInfo.getBookName(), keyword, "#FF7D4F"));
            //设置描述
            centreViewHolder.tvItemBookListDes.setText(bookInfo.getSummary());
            //设置作者
            centreViewHolder.tvItemBookListAuthor.setText(bookInfo.getAuthor());
            centreViewHolder.tvItemBookListType.setVisibility(View.VISIBLE);
            centreViewHolder.tvItemBookListType.setText(bookInfo.getCategoryName());
            centreViewHolder.tvItemBookListCount.setVisibility(View.VISIBLE);
            try {
                int wordsCount = Integer.parseInt(bookInfo.getWords());
                centreViewHolder.tvItemBookListCount.setText(NetworkUtils.formatWordCount(wordsCount));
            } catch (Exception e) {
                e.printStackTrace();
                centreViewHolder.tvItemBookListCount.setText(bookInfo.getWords());
            }
            // Listeners are replaced on every bind, and the final bookInfo they capture ties each
            // tap to the book now shown in this row.
            centreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != actionListener) {
                        actionListener.onItemAction(1, bookInfo.getBookId());
                    }
                }
            });
            if (bookInfo.getIsFree() == 1) {
                centreViewHolder.ivItemBookListSpecial.setVisibility(View.VISIBLE);
                centreViewHolder.ivItemBookListSpecial.setImageResource(R.drawable.ic_shadow_free);
            } else if (bookInfo.getIsLimitFree() == 1) {
                //限免图片
                centreViewHolder.ivItemBookListSpecial.setVisibility(View.VISIBLE);
                centreViewHolder.ivItemBookListSpecial.setImageResource(R.drawable.ic_shadow_limit_free);
            } else if (bookInfo.getIsSpecial() == 1) {
                //特价图片
                centreViewHolder.ivItemBookListSpecial.setVisibility(View.VISIBLE);
                centreViewHolder.ivItemBookListSpecial.setImageResource(R.drawable.ic_shadow_special_price);
            } else {
                centreViewHolder.ivItemBookListSpecial.setVisibility(View.GONE);
            }
        } else {
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            // The loading type picks the row's look: 1 shows the spinner and loading text, 2 shows
            // the end text, and any other value shows the retry text.
            if (bookInfo.getLoadingType() == 1) {
                //正在加载中
                bottomViewHolder.cpCicleProgress.setVisibility(View.VISIBLE);
                bottomViewHolder.tvLoadMoreText.setText("正在加载");
                // Clearing the listener matters because the same holder may have been bound in the
                // failed state before, with a retry listener still attached.
                bottomViewHolder.llLoading.setOnClickListener(null);
            } else if (bookInfo.getLoadingType() == 2) {
                bottomViewHolder.cpCicleProgress.setVisibility(View.GONE);
                bottomViewHolder.tvLoadMoreText.setText("无更多记录");
                bottomViewHolder.llLoading.setOnClickListener(null);
            } else {
                //加载失败
                bottomViewHolder.cpCicleProgress.setVisibility(View.GONE);
                bottomViewHolder.tvLoadMoreText.setText("加载失败，点击重试");
                // Tapping the failed row sends action type 2 with an empty book id and leaves the
                // reload to the listener.
                bottomViewHolder.llLoading.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != actionListener) {
                            actionListener.onItemAction(2, "");
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * Keeps the given list itself and redraws every row; later changes to that list appear only
     * after another notify.
     */
    public void setBooks(List<BookInfo> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public void setActionListener(OnBookActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Holder for plain book rows; ButterKnife fills the annotated fields from the item view in the
     * constructor.
     */
    static class CentreViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_item_book_list_cover)
        ImageView ivItemBookListCover;
        @Bind(R.id.tv_item_book_list_pos)
        TextView tvItemBookListPos;
        @Bind(R.id.iv_item_book_list_special)
        ImageView ivItemBookListSpecial;
        @Bind(R.id.rl_item_book_list_cover)
        RelativeLayout rlItemBookListCover;
        @Bind(R.id.tv_item_book_list_name)
        TextView tvItemBookListName;
        @Bind(R.id.tv_item_book_list_des)
        TextView tvItemBookListDes;
        @Bind(R.id.tv_item_book_list_author)
        TextView tvItemBookListAuthor;
        @Bind(R.id.tv_item_book_list_type)
        TextView tvItemBookListType;
        @Bind(R.id.tv_item_book_list_count)
        TextView tvItemBookListCount;
        @Bind(R.id.rl_item_book_list_group)
        RelativeLayout rlItemBookListGroup;

        CentreViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder used for position 0. Besides the book-row views it has the result count, the read and
     * add buttons, and the same-name entry.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_item_search_end_count)
        TextView tvItemSearchEndCount;
        @Bind(R.id.tv_item_book_list_pos)
        TextView tvItemBookListPos;
        @Bind(R.id.iv_item_book_list_cover)
        ImageView ivItemBookListCover;
        @Bind(R.id.iv_item_book_list_special)
        ImageView ivItemBookListSpecial;
        @Bind(R.id.rl_item_book_list_cover)
        RelativeLayout rlItemBookListCover;
        @Bind(R.id.tv_item_book_list_name)
        TextView tvItemBookListName;
        @Bind(R.id.tv_item_book_list_des)
        TextView tvItemBookListDes;
        @Bind(R.id.tv_item_book_list_author)
        TextView tvItemBookListAuthor;
        @Bind(R.id.tv_item_book_list_type)
        TextView tvItemBookListType;
        @Bind(R.id.tv_item_book_list_count)
        TextView tvItemBookListCount;
        @Bind(R.id.rl_item_book_list_group)
        RelativeLayout rlItemBookListGroup;
        @Bind(R.id.btn_item_search_end_read)
        Button btnItemSearchEndRead;
        @Bind(R.id.btn_item_search_end_add_bookshelf)
        Button btnItemSearchEndAddBookshelf;
        @Bind(R.id.book_same)
        LinearLayout bookSame;
        @Bind(R.id.same_icon)
        ImageView sameIcon;
        @Bind(R.id.same_text)
        TextView sameText;

        /**
         * The same-name entry's background, icon and text do not change from book to book, so they
         * are set once here rather than on each bind.
         */
        FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            bookSame.setBackgroundColor(Color.parseColor("#ffffff"));
            sameIcon.setBackgroundResource(R.drawable.ic_same_voice);
            sameText.setText("同名有声书，立即收听");
        }
    }

    /**
     * Holder for the last row, with a spinner and status text inside a tappable container.
     */
    static class BottomViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cp_cicle_progress)
        CircularProgress cpCicleProgress;
        @Bind(R.id.tv_load_more_text)
        TextView tvLoadMoreText;
        @Bind(R.id.ll_loading)
        LinearLayout llLoading;

        BottomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onItemAction gets type 1 with a book id when a book card or row is tapped, and type 2 with
     * an empty id when retry is tapped; onLogAction reports the add-to-shelf click.
     */
    public interface OnBookActionListener {
        void onItemAction(int actionType, String bookId);

        void onLogAction(SearchBaseFragment.LogEnum logEnum, String bookId, String append);
    }
}
