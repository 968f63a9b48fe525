/*
 * Renders one list card that shows a board's title row and a grid of up to eight book slots in two
 * rows of four. The holder is built once per inflated view. It looks up all eight slot views,
 * sizes their covers from the screen, and keeps lists of views indexed by slot. On each bind,
 * bindGridBoard fills the title and records a log event. It then calls setVisibleCount before
 * bindBooks, because bindBooks reads the row visibility that setVisibleCount sets. itemType
 * chooses between two layouts: a compound one, where slot 0 is a wide book with name, summary and
 * author and up to four more books fill the second row, and a plain grid of up to eight covers
 * with text below them.
 */
package com.ixneren.boutique.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.boutique.bean.BoardSytleBean;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.common.BoutiqueType;
import com.ixneren.boutique.common.RatioConstants;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品书单Grid项
 */

public class BoardGridItemFactory extends ItemViewFactory {

    /**
     * Compared against TYPE_GRID_COMPOUND_BOOK and TYPE_GRID_BOOK throughout the holder. Any other
     * value takes the default sizing branch, and setVisibleCount and bindBooks then change
     * nothing.
     */
    private int itemType;//图书三姐妹(多本图书/复合图书)
    /**
     * Multiplies only the width of the compound type's first cover and ranking badge; at 1.0 that
     * cover is exactly coverWidth wide.
     */
    private float scaleFactor = 1.0f;//缩放比例

    /**
     * The type is fixed per factory, so every holder it creates lays out its slots for that one
     * type.
     */
    public BoardGridItemFactory(Context context, int itemType) {
        super(context);
        this.itemType = itemType;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(Context context, ViewGroup parent) {
        return createGridViewHolder(context, parent);
    }

    @Override
    public void bindItem(Context context, RecyclerView.ViewHolder holder, Object object, int position) {
        // Both casts need the holder to come from this factory and the item to be a
        // ResBoutiqueInfo; anything else throws ClassCastException.
        bindGridBoard(context, (BoardGridViewHolder) holder, (ResBoutiqueInfo) object, position);
    }

    //Grid
    public BoardGridViewHolder createGridViewHolder(Context context, ViewGroup parent) {
        // Inflated without attaching to the parent so the RecyclerView adds it itself. The layout
        // must contain slot views book1 to book8, because the holder looks up all of them.
        return new BoardGridViewHolder(inflater.inflate(R.layout.item_grid_compound_new_layout, parent, false));
    }

    public void bindGridBoard(Context context, BoardGridViewHolder holder, ResBoutiqueInfo boardInfo, int position) {
        // bindTitle is inherited from the base class; it gets the number of books on the board and
        // the adapter position.
        bindTitle(boardInfo, holder.titleImage, holder.firstTitle, holder.actionView, boardInfo.getJpBangdan().getJpBangdanBook().size(), position);
        List<BoardSytleBean.BoardBookBean> books = boardInfo.getJpBangdan().getJpBangdanBook();//图书各式各样
        // Runs on every bind, so a card scrolled back into view records event 3210 again.
        LogReporter.recordLogWithMsg("3210", "", String.valueOf(position), boardInfo.getName());
        // Row visibility has to be set first, because bindBooks checks it to decide which slots to
        // fill.
        holder.setVisibleCount(books.size());
        holder.bindBooks(books, boardInfo);
    }

    /**
     * Inner class, so it reads the factory's context, itemType and scaleFactor. Index n in each
     * view list belongs to slot n, and book1 is index 0.
     */
    class BoardGridViewHolder extends RecyclerView.ViewHolder {

        /**
         * setVisibleCount writes this as the smaller of the type's cap and the book count;
         * bindBooks works from row visibility instead.
         */
        private int visibleBookCount = 5;
        /**
         * Slots per row. The grid type caps at firstLineCount * 2 = 8 books and the compound type
         * at firstLineCount + 1 = 5.
         */
        private int firstLineCount = 4;
        private ImageView titleImage;//标题
        private TextView firstTitle;//标题
        private TextView actionView;//更多
        LinearLayout firstLine;//第一行
        LinearLayout secondLine;//第二行
        private ArrayList<View> bookItemViews = new ArrayList<>();
        private ArrayList<TextView> bookPosViews = new ArrayList<>();//排名数字
        private ArrayList<ImageView> specialIconViews = new ArrayList<>();//品牌图标
        private ArrayList<RelativeLayout> bookInfoLayouts = new ArrayList<>();//图书右侧信息区域
        private ArrayList<TextView> bookNameViews = new ArrayList<>();
        private ArrayList<TextView> bookSummaryViews = new ArrayList<>();
        private ArrayList<TextView> bookAuthorViews = new ArrayList<>();
        private ArrayList<ImageView> coverBgViews = new ArrayList<>();
        private ArrayList<ImageView> coverViews = new ArrayList<>();
        private ArrayList<ImageView> rankingViews = new ArrayList<>();//封面右上角排名背景图
        /**
         * bindBook fills these for every slot except the compound type's first, which uses the
         * info area instead.
         */
        private ArrayList<TextView> nameBelowViews = new ArrayList<>();//全局控制显示隐藏(复合类型第二本之后,单本类型)
        private ArrayList<TextView> authorBelowViews = new ArrayList<>();

        /*画图参数*/
        private int topMargin;
        private int gapSize;//间隙值
        private int coverWidth;
        private int coverHeight;
        private int leftPadding;
        private int rightPadding;
        private int bookMargin;

        public BoardGridViewHolder(View itemView) {
            super(itemView);

            titleImage = itemView.findViewById(R.id.gr_iv_title);
            firstTitle = itemView.findViewById(R.id.gr_tv_first_title);
            actionView = itemView.findViewById(R.id.gr_tv_action_view);
            firstLine = itemView.findViewById(R.id.ll_grid_books_first_line);
            secondLine = itemView.findViewById(R.id.ll_grid_books_second_line);

            topMargin = context.getResources().getDimensionPixelSize(R.dimen.board_book_top);
            // 8dp in pixels. Used as the bottom margin of the first compound book and taken off
            // the ranking badge height.
            gapSize = (int) NetworkUtils.dip2px(context, 8.0f);
            // 20.5% of the first screen-size component; for example, 1080 gives (int) 221.4 = 221.
            coverWidth = (int) (NetworkUtils.getScreenSize().first * 0.205);
            // Height follows width through ratioLarge, so covers keep one aspect ratio on any
            // screen.
            coverHeight = (int) (coverWidth * RatioConstants.ratioLarge);
            leftPadding = context.getResources().getDimensionPixelSize(R.dimen.board_left);
            rightPadding = context.getResources().getDimensionPixelSize(R.dimen.board_right);
            // For example, a first component of 1080 gives 1080 * 0.2 / 5.0 = 43.2, cast to 43.
            bookMargin = (int) (NetworkUtils.getScreenSize().first * 0.2 / 5.0);
            // All eight slots are set up whatever the type, so every list holds eight entries and
            // bindBooks can index 0 to 7 directly.
            for (int i = 0; i < 8; i++) {
                View view = itemView.findViewById(getBookViewId(i));
                TextView pos = view.findViewById(R.id.tv_book_pos);
                ImageView brand = view.findViewById(R.id.iv_book_special);
                RelativeLayout bookLayout = view.findViewById(R.id.rl_book_info);
                TextView name = view.findViewById(R.id.tv_book_name);
                TextView summary = view.findViewById(R.id.tv_book_summary);
                TextView bookAuthor = view.findViewById(R.id.tv_book_author);
                ImageView coverBgView = view.findViewById(R.id.iv_book_cover_bg);
                ImageView coverView = view.findViewById(R.id.iv_book_cover);
                ImageView ranking = view.findViewById(R.id.iv_book_ranking);
                TextView nameBelow = view.findViewById(R.id.tv_book_name_below);
                TextView authorBelow = view.findViewById(R.id.tv_book_author_below);
                //设置宽高
                FrameLayout.LayoutParams coverLayoutParams = (FrameLayout.LayoutParams) coverView.getLayoutParams();
                FrameLayout.LayoutParams rankingLayoutParams = (FrameLayout.LayoutParams) ranking.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bookLayout.getLayoutParams();
                // Only the compound type's first slot gets the scaled width, the bottom gap and
                // the sized info area beside the cover.
                if (i == 0 && BoutiqueType.ITEM_TYPE.TYPE_GRID_COMPOUND_BOOK.value == itemType) {
                    //第一本复合
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    //调整间隙
                    params.bottomMargin = gapSize;
                    view.setLayoutParams(params);
                    //调整书本大小
                    coverLayoutParams.width = (int) (coverWidth * scaleFactor);
                    coverLayoutParams.height = coverHeight;
                    coverLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    coverView.setLayoutParams(coverLayoutParams);
                    // Scales the width already set in the layout and trims the badge height by the
                    // gap, so the badge stays shorter than the cover.
                    rankingLayoutParams.width = (int) (rankingLayoutParams.width * scaleFactor);
                    rankingLayoutParams.height = coverHeight - gapSize;
                    ranking.setLayoutParams(rankingLayoutParams);
                    //调整书本背景
                    coverLayoutParams.width = (int) (coverWidth * scaleFactor);
                    coverLayoutParams.height = coverHeight;
                    coverLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    coverBgView.setLayoutParams(coverLayoutParams);
                    //调整右侧信息区域
                    layoutParams.height = coverHeight;
                    bookLayout.setLayoutParams(layoutParams);
                } else {
                    //调整书本大小
                    coverLayoutParams.height = coverHeight;
                    coverLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    coverView.setLayoutParams(coverLayoutParams);
                    rankingLayoutParams.height = coverHeight - gapSize;
                    ranking.setLayoutParams(rankingLayoutParams);
                    //调整书本背景
                    coverLayoutParams.height = coverHeight;
                    coverLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    coverBgView.setLayoutParams(coverLayoutParams);
                }
                //添加到数组
                bookItemViews.add(view);
                bookPosViews.add(pos);//排名
                specialIconViews.add(brand);//品牌图标
                bookInfoLayouts.add(bookLayout);//图书信息
                bookNameViews.add(name);//图书名
                bookSummaryViews.add(summary);//图书简介
                bookAuthorViews.add(bookAuthor);
                coverBgViews.add(coverBgView);//封面背景
                coverViews.add(coverView);//封面
                rankingViews.add(ranking);//排名背景
                nameBelowViews.add(nameBelow);
                authorBelowViews.add(authorBelow);
            }
        }

        private int getBookViewId(int i) {
            // An index outside 0 to 7 keeps -1, which matches no view; the constructor only passes
            // 0 to 7.
            int id = -1;
            switch (i) {
                case 0:
                    id = R.id.book1;
                    break;
                case 1:
                    id = R.id.book2;
                    break;
                case 2:
                    id = R.id.book3;
                    break;
                case 3:
                    id = R.id.book4;
                    break;
                case 4:
                    id = R.id.book5;
                    break;
                case 5:
                    id = R.id.book6;
                    break;
                case 6:
                    id = R.id.book7;
                    break;
                case 7:
                    id = R.id.book8;
                    break;
            }
            return id;
        }

        /*设置行数*/
        public void setVisibleCount(int total) {
            // For example, a total of 3 gives min(5, 3) = 3 and shows both rows. A total of 1 or 0
            // hides the second row, but the first row stays visible even when there are no books.
            if (BoutiqueType.ITEM_TYPE.TYPE_GRID_COMPOUND_BOOK.value == itemType) {
                //最多5本展示
                visibleBookCount = firstLineCount + 1;
                visibleBookCount = visibleBookCount <= total ? visibleBookCount : total;
                if (1 >= visibleBookCount) {
                    //一行展示
                    firstLine.setVisibility(View.VISIBLE);
                    secondLine.setVisibility(View.GONE);
                } else {
                    //两行展示
                    firstLine.setVisibility(View.VISIBLE);
                    secondLine.setVisibility(View.VISIBLE);
                }
            } else if (BoutiqueType.ITEM_TYPE.TYPE_GRID_BOOK.value == itemType) {
                //最多8本展示
                visibleBookCount = firstLineCount * 2;
                visibleBookCount = visibleBookCount <= total ? visibleBookCount : total;
                if (firstLineCount >= visibleBookCount) {
                    //一行展示
                    firstLine.setVisibility(View.VISIBLE);
                    secondLine.setVisibility(View.GONE);
                } else {
                    //两行展示
                    firstLine.setVisibility(View.VISIBLE);
                    secondLine.setVisibility(View.VISIBLE);
                }
            }
        }

        /*绑定图书*/
        public void bindBooks(List<BoardSytleBean.BoardBookBean> books, ResBoutiqueInfo boardInfo) {
            if (BoutiqueType.ITEM_TYPE.TYPE_GRID_COMPOUND_BOOK.value == itemType) {
                //第一行
                if (firstLine.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < firstLineCount; i++) {
                        // Only slot 0 is used in the compound first row. Slots 1 to 3, and slot 0
                        // when the list is empty, are set to GONE so they take no space.
                        if (i == 0 && !books.isEmpty()) {
                            //第一本
                            bookItemViews.get(i).setVisibility(View.VISIBLE);
                            bookInfoLayouts.get(i).setVisibility(View.VISIBLE);
                            // Caps the first book's summary at two lines so it fits beside the
                            // cover.
                            bookSummaryViews.get(i).setMaxLines(2);//限制最大行数为2行
                            bindBook(boardInfo, i, books.get(i));
                        } else {
                            //隐藏其他位置书本
                            bookItemViews.get(i).setVisibility(View.GONE);
                        }
                    }
                }
                //第二行
                if (secondLine.getVisibility() == View.VISIBLE) {
                    // Slots 4 to 7 show books 1 to 4 (index i - 3), because book 0 sits in slot 0.
                    // With 3 books, slots 4 and 5 are filled, and slots 6 and 7 throw
                    // IndexOutOfBoundsException and end up INVISIBLE.
                    for (int i = 4; i < 8; i++) {
                        try {
                            BoardSytleBean.BoardBookBean book = books.get(i - 3);
                            if (book == null) {
                                // INVISIBLE, unlike GONE, keeps the empty slot's space, so the
                                // remaining covers stay in their columns.
                                bookItemViews.get(i).setVisibility(View.INVISIBLE);
                            } else {
                                bookItemViews.get(i).setVisibility(View.VISIBLE);
                                bindBook(boardInfo, i, book);
                            }
                        } catch (Exception e) {
                            bookItemViews.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else if (BoutiqueType.ITEM_TYPE.TYPE_GRID_BOOK.value == itemType) {
                //第一行
                if (firstLine.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < firstLineCount; i++) {
                        try {
                            // In the plain grid, slot i shows book i; missing or null entries
                            // leave the slot invisible.
                            BoardSytleBean.BoardBookBean book = books.get(i);
                            if (book == null) {
                                bookItemViews.get(i).setVisibility(View.INVISIBLE);
                            } else {
                                bookItemViews.get(i).setVisibility(View.VISIBLE);
                                bindBook(boardInfo, i, book);
                            }
                        } catch (Exception e) {
                            bookItemViews.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                }
                //第二行
                if (secondLine.getVisibility() == View.VISIBLE) {
                    // Slots 4 to 7 show books 4 to 7. With 6 books, slots 6 and 7 fall into the
                    // catch and turn invisible.
                    for (int i = firstLineCount; i < firstLineCount * 2; i++) {
                        try {
                            BoardSytleBean.BoardBookBean book = books.get(i);
                            if (book == null) {
                                bookItemViews.get(i).setVisibility(View.INVISIBLE);
                            } else {
                                bookItemViews.get(i).setVisibility(View.VISIBLE);
                                bindBook(boardInfo, i, book);
                            }
                        } catch (Exception e) {
                            bookItemViews.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }

        /*绑定图书显示*/
        private void bindBook(ResBoutiqueInfo boardInfo, int pos, BoardSytleBean.BoardBookBean book) {
            // An empty or null bookId sets nothing and hides the slot, even one that bindBooks has
            // just made visible.
            final String bookId = book.getBookId();
            if (!TextUtils.isEmpty(bookId)) {
                final ResBoutiqueInfo boutiqueInfo = boardInfo;
                // The listener is replaced on every bind, so a recycled slot opens the book it
                // shows now.
                bookItemViews.get(pos).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with source code 3201, then records event 3206
                        // with the book id and board name.
                        ActivityNavigator.startActivity(context, BookDetailActivity.newIntent(context, bookId, "3201"));
                        LogReporter.recordLogWithMsg("3206", "", bookId, boutiqueInfo.getName());
                    }
                });
                // A leading slash on the image path is dropped before it is appended to domainUrl;
                // for example, "d/" and "/c.jpg" give "d/c.jpg".
                String imgUrl = book.getDomainUrl()
                        + (StringUtils.emptyIfNull(book.getImgUrl()).startsWith("/") ? book.getImgUrl().substring(1) : book.getImgUrl());//封面

                // The default cover serves both as the placeholder and as the image shown when
                // loading fails.
                ImageLoader2.getInstance().loadWithPlaceholder(context, imgUrl, coverViews.get(pos), R.drawable.ic_default_cover, R.drawable.ic_default_cover);//封面
                //图标控制
                bindBookIcon(book, pos, boardInfo.getJpBangdan().getShowIconFlag(), specialIconViews.get(pos), bookPosViews.get(pos), itemType);
                // Only the compound type's first slot fills the info area beside the cover and
                // hides the text below it.
                if (pos == 0 && BoutiqueType.ITEM_TYPE.TYPE_GRID_COMPOUND_BOOK.value == itemType) {
                    //书名
                    bookNameViews.get(pos).setText(book.getBookName());
                    //简介
                    bookSummaryViews.get(pos).setText(book.getIntro());

                    //作者名显示
                    bookAuthorViews.get(pos).setText(book.getAuthorName());

                    bookInfoLayouts.get(pos).setVisibility(View.VISIBLE);//信息区域
                    nameBelowViews.get(pos).setVisibility(View.GONE);//隐藏名字
                    authorBelowViews.get(pos).setVisibility(View.GONE);//隐藏作者名
                } else {
                    //显示图书名字
                    nameBelowViews.get(pos).setText(book.getBookName());
                    //作者名显示
                    authorBelowViews.get(pos).setText(book.getAuthorName());
                    // Every other slot shows name and author under the cover and hides the info
                    // area, which keeps a recycled slot from showing stale info text.
                    bookInfoLayouts.get(pos).setVisibility(View.GONE);//隐藏图书信息
                }
            } else {
                bookItemViews.get(pos).setVisibility(View.INVISIBLE);
            }
        }
    }
}
