/*
 * Renders one board as a vertical list of books, each showing a cover, name, author, category tag,
 * intro and rank badge. bindList reads the main board's books and has the inherited bindTitle fill
 * the header. It then calls setBookCount so the holder owns exactly one inflated view per book,
 * and the loop fills those views by index. Each book view opens that book's detail screen on
 * click. The holder keeps parallel lists of child views that setBookCount rebuilds together, so
 * index i in every list refers to the same book.
 */
package com.ixneren.boutique.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cysanor.common.utils.ImageUtils;
import com.cysanor.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemListBook extends ItemViewFactory {
    /**
     * Tag color of the current book. It is a factory field shared by every row this factory binds,
     * and it is overwritten for each book that has a category name.
     */
    private int textColor = 0;

    @Override
    public void bindItem(Context context, RecyclerView.ViewHolder holder, Object data, int position) {
        ResBoutiqueInfo info = (ResBoutiqueInfo) data;
        ItemListBook.ListBookHolder basicHolder = (ItemListBook.ListBookHolder) holder;
        bindList(context, basicHolder, info, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(Context context, ViewGroup parent) {
        ItemListBook.ListBookHolder basicHolder = createListBookHolder(context, parent);
        return basicHolder;
    }

    public ItemListBook(Context context) {
        super(context);
    }

    public ItemListBook.ListBookHolder createListBookHolder(Context context, ViewGroup parent) {
        View listView = inflater.inflate(R.layout.item_list_layout, parent, false);
        ItemListBook.ListBookHolder listBookHolder = new ItemListBook.ListBookHolder(listView);
        return listBookHolder;
    }

    /**
     * setBookCount must run before the loop: the loop indexes the holder's lists by the book
     * count, and the lists match that count only after the call.
     */
    public void bindList(Context context, ItemListBook.ListBookHolder holder, final ResBoutiqueInfo info, final int position) {
        List<BoardSytleBean.BoardBookBean> jpBangdanBook = info.getJpBangdan().getJpBangdanBook();

        bindTitle(info, holder.titleIcon, holder.titleText, holder.actionView, jpBangdanBook.size(), position);

        // Rebuilds child views only when the count differs from the last bind, so rows with the
        // same number of books reuse their views.
        holder.setBookCount(jpBangdanBook.size());

        LogReporter.recordLogWithMsg("3210", "", String.valueOf(position), info.getName());

        for (int i = 0; i < jpBangdanBook.size(); i++) {
            View bookView = holder.bookViews.get(i);
            ImageView imgCover = holder.coverViews.get(i);
            TextView textPos = holder.positionViews.get(i);
            ImageView imgSpecial = holder.specialViews.get(i);
            TextView textName = holder.nameViews.get(i);
            TextView textAuthor = holder.authorViews.get(i);
            TextView textType = holder.typeViews.get(i);
            TextView textDesc = holder.introViews.get(i);

            BoardSytleBean.BoardBookBean bookItem = jpBangdanBook.get(i);
            String domainUrl = bookItem.getDomainUrl();
            String imgUrl = bookItem.getImgUrl();
            // Strips one leading slash from the image path before appending it to the domain, as
            // in the double board. Unlike there, the cover is loaded even when the book id is
            // empty.
            String bookUrl = domainUrl + (StringUtils.safeString(imgUrl).startsWith("/") ? imgUrl.substring(1) : imgUrl);
            // Copied into a final local so each click listener captures its own book's id.
            final String bookId = bookItem.getBookId();
            bookView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen with the factory's own context rather than
                            // the one passed to bindList, then logs the click with the book id and
                            // the board name.
                            ActivityNavigator.startActivity(ItemListBook.this.context, BookDetailActivity.newIntent(ItemListBook.this.context, bookId, "3201"));
                            LogReporter.recordLogWithMsg("3206", "", bookId, info.getName());
                        }
                    }
            );

            ImageLoader2.getInstance().loadWithPlaceholder(ItemListBook.this.context, bookUrl, imgCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            textDesc.setText(bookItem.getIntro());
            textName.setText(bookItem.getBookName());
            textAuthor.setText(bookItem.getAuthorName());
            // Shows the tag only when the book has a category name. Otherwise GONE hides it and
            // removes its space, which also drops a tag left over from a previous bind of a
            // recycled view.
            if (!TextUtils.isEmpty(bookItem.getSecName())) {
                if (BoutiqueType.BOARD_TYPE.BOARD_TYPE_MALE.value == bookItem.getPdId()) {
                    textColor = Color.argb(255, 156, 189, 255);
                } else if (BoutiqueType.BOARD_TYPE.BOARD_TYPE_FEMALE.value == bookItem.getPdId()) {
                    textColor = Color.argb(255, 255, 154, 184);
                } else if (BoutiqueType.BOARD_TYPE.BOARD_TYPE_PUBLICATION.value == bookItem.getPdId()) {
                    textColor = Color.argb(255, 254, 201, 129);
                } else {
                    textColor = Color.argb(255, 254, 201, 129);
                }
                textType.setVisibility(View.VISIBLE);
                textType.setTextColor(textColor);
                textType.setText(bookItem.getSecName());
                textType.setBackgroundDrawable(ImageUtils.createBorderDrawable(Color.TRANSPARENT, textColor, 1, 50.0F));
            } else {
                textType.setVisibility(View.GONE);
            }

            // Passes the rank index i, the board's show-icon flag and the list item type to the
            // shared badge helper.
            bindBookIcon(bookItem, i, info.getJpBangdan().getShowIconFlag(), imgSpecial, textPos, BoutiqueType.ITEM_TYPE.TYPE_LIST_BOOK.value);
        }
    }


    class ListBookHolder extends RecyclerView.ViewHolder {
        private int leftPadding = 0;
        private int rightPadding = 0;
        private String defaultText = "";
        private ArrayList<View> bookViews = new ArrayList<>();
        private ArrayList<ImageView> coverViews = new ArrayList<>();
        private ArrayList<TextView> positionViews = new ArrayList<>();
        private ArrayList<ImageView> specialViews = new ArrayList<>();
        private ArrayList<TextView> nameViews = new ArrayList<>();
        private ArrayList<TextView> authorViews = new ArrayList<>();
        private ArrayList<TextView> typeViews = new ArrayList<>();
        private ArrayList<TextView> introViews = new ArrayList<>();

        /**
         * -1 means the views were never built, so the first setBookCount always runs its rebuild,
         * even for a count of zero, which then only clears.
         */
        private int bookCount = -1;

        private ImageView titleIcon;
        private TextView titleText;
        private TextView actionView;
        LinearLayout booksContainer;
        private int itemWidth;
        private int coverWidth;


        private int boardLeftSize;
        private int boardRightSize;
        private int boardGap;


        public ListBookHolder(View itemView) {
            super(itemView);
            titleIcon = (ImageView) itemView.findViewById(R.id.iv_title);
            titleText = (TextView) itemView.findViewById(R.id.tv_first_title);
            actionView = (TextView) itemView.findViewById(R.id.tv_action_view);
            booksContainer = (LinearLayout) itemView.findViewById(R.id.ll_list_books);
            // 单个图书布局的宽度
            itemWidth = (int) (screenWidth * 0.22);
            // 封面图宽度
            coverWidth = (int) (itemWidth * RatioConstants.ratioLarge);

            // Board margins come from dimension resources, and the gap is half the left margin;
            // for example, 32 px gives 16.
            boardLeftSize = ItemListBook.this.context.getResources().getDimensionPixelSize(R.dimen.board_left);
            boardRightSize = ItemListBook.this.context.getResources().getDimensionPixelSize(R.dimen.board_right);
            boardGap = boardLeftSize / 2;
        }

        /**
         * Clears the container and all eight lists together, then inflates count new book views,
         * which keeps the lists parallel. With an unchanged count nothing is rebuilt and the
         * existing views are simply rebound.
         */
        public void setBookCount(int count) {
            if (bookCount != count) {
                booksContainer.removeAllViews();

                bookViews.clear();
                coverViews.clear();
                positionViews.clear();
                specialViews.clear();
                nameViews.clear();
                authorViews.clear();
                typeViews.clear();
                introViews.clear();

                for (int i = 0; i < count; i++) {
                    // Inflated with no parent, so addView gives it the container's default
                    // LinearLayout params.
                    View bookView = inflater.inflate(R.layout.item_book_list_layout, null, false);
                    ImageView imgCover = (ImageView) bookView.findViewById(R.id.iv_item_book_list_cover);
                    TextView textPos = (TextView) bookView.findViewById(R.id.tv_item_book_list_pos);
                    ImageView imgSpecial = (ImageView) bookView.findViewById(R.id.iv_item_book_list_special);
                    TextView textName = (TextView) bookView.findViewById(R.id.tv_item_book_list_name);
                    TextView textAuthor = (TextView) bookView.findViewById(R.id.tv_item_book_list_author);
                    TextView textType = (TextView) bookView.findViewById(R.id.tv_item_book_list_type);
                    TextView textDesc = (TextView) bookView.findViewById(R.id.tv_item_book_list_des);

                    bookViews.add(bookView);
                    coverViews.add(imgCover);
                    positionViews.add(textPos);
                    specialViews.add(imgSpecial);
                    nameViews.add(textName);
                    authorViews.add(textAuthor);
                    typeViews.add(textType);
                    introViews.add(textDesc);

                    booksContainer.addView(bookView);
                }
            }
            bookCount = count;
        }
    }

}
