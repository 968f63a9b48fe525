/*
 * Renders a row with two ranking boards side by side, with three book covers in each half. The
 * holder is built once per inflated view: it sizes the six cover slots from the screen width and
 * gathers them into a left array and a right array of three each. bindBoard places the item's two
 * boards into the left or right half by their grouping value, fills titles and covers through
 * bindBooks, and wires a click on each half to the boutique event dispatcher. Per-book rank and
 * badge drawing is handed to the inherited bindBookIcon.
 */
package com.ixneren.boutique.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.bean.BoardSytleBean;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.common.BoutiqueEventDispatcher;
import com.ixneren.boutique.common.BoutiqueType;
import com.ixneren.boutique.common.RatioConstants;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.StringUtils;

import java.util.List;

public class ItemDoubleBook extends ItemViewFactory {
    @Override
    public void bindItem(Context context, RecyclerView.ViewHolder holder, Object data, int position) {
        ResBoutiqueInfo info = (ResBoutiqueInfo) data;
        ItemDoubleBook.DoubleBookHolder doubleBookHolder = (ItemDoubleBook.DoubleBookHolder) holder;
        bindBoard(context, doubleBookHolder, info, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(Context context, ViewGroup parent) {
        ItemDoubleBook.DoubleBookHolder doubleBookHolder = createDoubleBookHolder(context, parent);
        return doubleBookHolder;
    }

    public ItemDoubleBook(Context context) {
        super(context);
    }

    public ItemDoubleBook.DoubleBookHolder createDoubleBookHolder(Context context, ViewGroup parent) {
        // Inflated against the parent but not attached (false), so the parent's layout params
        // apply and RecyclerView does the attaching itself.
        View doubleView = inflater.inflate(R.layout.item_double_board_new_layout, parent, false);
        ItemDoubleBook.DoubleBookHolder doubleBookHolder = new ItemDoubleBook.DoubleBookHolder(doubleView);
        return doubleBookHolder;
    }

    /**
     * Dereferences both getJpBangdan and getJpNewBangdan without checks, so both must be non-null.
     * A grouping value of 0 sends a board to the left half and any other value sends it to the
     * right. Each board's show-icon flag travels through bindBooks into bindBookIcon. Holders are
     * recycled, so the listeners are reassigned on every bind and capture this bind's info, boards
     * and position.
     */
    public void bindBoard(Context context, ItemDoubleBook.DoubleBookHolder holder, final ResBoutiqueInfo info, final int position) {
        // Logs every bind with the row position and the item name under a fixed code, including
        // rebinds after scrolling.
        LogReporter.recordLogWithMsg("3210", "", String.valueOf(position), info.getName());

        final BoardSytleBean board = info.getJpBangdan();
        final BoardSytleBean newBoard = info.getJpNewBangdan();
        if (board.getGroupingAbout() == 0) {
            holder.leftTitle.setText(board.getName());
            holder.leftSubtitle.setText(board.getSubtitle());
            bindBooks(holder, board.getJpBangdanBook(), "left", board.getShowIconFlag());
        } else {
            holder.rightTitle.setText(board.getName());
            holder.rightSubtitle.setText(board.getSubtitle());
            bindBooks(holder, board.getJpBangdanBook(), "right", board.getShowIconFlag());
        }

        if (newBoard.getGroupingAbout() == 0) {
            holder.leftTitle.setText(newBoard.getName());
            holder.leftSubtitle.setText(newBoard.getSubtitle());
            bindBooks(holder, newBoard.getJpBangdanBook(), "left", newBoard.getShowIconFlag());
        } else {
            holder.rightTitle.setText(newBoard.getName());
            holder.rightSubtitle.setText(newBoard.getSubtitle());
            bindBooks(holder, newBoard.getJpBangdanBook(), "right", newBoard.getShowIconFlag());
        }

        // When the main board is on the left (grouping 0), a left click sends the item's own id
        // and the main board's name. Otherwise it sends the new board's item id and name.
        holder.leftBoardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoutiqueEventDispatcher.getInstance().notifyTextEvent(BoutiqueType.JX_TYPE.JX_BOARD.value, board.getGroupingAbout() == 0 ? info.getId() : newBoard.getItemId(), position, board.getGroupingAbout() == 0 ? board.getName() : newBoard.getName());
            }
        });

        // Mirrors the left half. With the main board on the left, a right click sends the new
        // board's item id and name. Otherwise it sends the item's id and the main board's name.
        holder.rightBoardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoutiqueEventDispatcher.getInstance().notifyTextEvent(BoutiqueType.JX_TYPE.JX_BOARD.value, board.getGroupingAbout() == 0 ? newBoard.getItemId() : info.getId(), position, board.getGroupingAbout() == 0 ? newBoard.getName() : board.getName());
            }
        });
    }

    /**
     * Selects the left slot arrays only when the side string equals "left" exactly; any other
     * string selects the right. Each array holds three views, so the book list may have at most
     * three entries, because index 3 would fall outside the arrays. Slots past the end of the list
     * keep whatever they showed before. The last int parameter receives the board's show-icon
     * flag, not a row position.
     */
    private void bindBooks(ItemDoubleBook.DoubleBookHolder holder, List<BoardSytleBean.BoardBookBean> jpBangdanBook, String leftOrRight, int position) {
        for (int i = 0; i < jpBangdanBook.size(); i++) {
            ImageView imgCover;
            TextView textPos;
            ImageView imgSpecial;
            if (leftOrRight.equals("left")) {
                imgCover = holder.leftCovers[i];
                imgSpecial = holder.leftSpecials[i];
                textPos = holder.leftPositions[i];
            } else {
                imgCover = holder.rightCovers[i];
                imgSpecial = holder.rightSpecials[i];
                textPos = holder.rightPositions[i];
            }
            BoardSytleBean.BoardBookBean bookItem = jpBangdanBook.get(i);
            // A book with an empty id gets its cover cleared instead of left alone, so a recycled
            // slot does not keep the image from a previous row.
            if (!TextUtils.isEmpty(bookItem.getBookId())) {
                // Joins the domain and the image path after removing one leading slash from the
                // path. For example, domain "img/" and path "/c.jpg" give "img/c.jpg". A path
                // without a leading slash is appended unchanged.
                String url = bookItem.getDomainUrl() + (StringUtils.safeString(bookItem.getImgUrl()).startsWith("/") ? bookItem.getImgUrl().substring(1) : bookItem.getImgUrl());
                ImageLoader2.getInstance().loadWithPlaceholder(context, url, imgCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            } else {
                imgCover.setImageBitmap(null);
            }
            // The slot index i, from 0 to 2, is the book's rank within its board. The double-board
            // item type is passed along to the shared helper.
            bindBookIcon(bookItem, i, position, imgSpecial, textPos, BoutiqueType.ITEM_TYPE.TYPE_DOUBLE_BOARD.value);
        }
    }

    /**
     * Holds the six book slots of the double layout. Slots 1 to 3 fill the left arrays and slots 4
     * to 6 fill the right arrays, indexed 0 to 2 within each side.
     */
    class DoubleBookHolder extends RecyclerView.ViewHolder {
        /**
         * Length of every per-side array, and so the most books bindBooks can place on one board.
         */
        private int bookCount = 3;
        private int bookCount2 = 6;
        private int bookWidth;
        private int bookHeight;
        private int sideDisdance = 0;
        private int centerDisdance = 0;
        TextView leftTitle;
        TextView leftSubtitle;
        TextView rightTitle;
        TextView rightSubtitle;
        LinearLayout leftBoardLayout;
        LinearLayout rightBoardLayout;
        LinearLayout leftViewLayout;
        LinearLayout rightViewLayout;
        private ImageView[] leftCovers = new ImageView[bookCount];
        private TextView[] leftPositions = new TextView[bookCount];
        private ImageView[] leftSpecials = new ImageView[bookCount];
        private ImageView[] rightCovers = new ImageView[bookCount];
        private TextView[] rightPositions = new TextView[bookCount];
        private ImageView[] rightSpecials = new ImageView[bookCount];

        private final ImageView bookBg1;
        private final ImageView book1;
        private final ImageView bookRanking1;
        private final TextView bookPos1;
        private final ImageView bookSpecial1;
        private final ImageView bookBg2;
        private final ImageView book2;
        private final ImageView bookRanking2;
        private final TextView bookPos2;
        private final ImageView bookSpecial2;
        private final ImageView bookBg3;
        private final ImageView book3;
        private final ImageView bookRanking3;
        private final TextView bookPos3;
        private final ImageView bookSpecial3;
        private final ImageView bookBg4;
        private final ImageView book4;
        private final ImageView bookRanking4;
        private final TextView bookPos4;
        private final ImageView bookSpecial4;
        private final ImageView bookBg5;
        private final ImageView book5;
        private final ImageView bookRanking5;
        private final TextView bookPos5;
        private final ImageView bookSpecial5;
        private final ImageView bookBg6;
        private final ImageView book6;
        private final ImageView bookRanking6;
        private final TextView bookPos6;
        private final ImageView bookSpecial6;

        public DoubleBookHolder(View view) {
            super(view);
            // Reads the screen width once per holder. Cover width is a fixed fraction of that
            // width, and cover height is the width divided by the medium ratio.
            int screenW = (int) NetworkUtils.getScreenSize().first;
            bookWidth = (int) (screenW * RatioConstants.ratioSmall);
            bookHeight = (int) (bookWidth / RatioConstants.ratioMedium);
            sideDisdance = (int) (screenW * RatioConstants.ratioTiny);
            // Gap within one half: half the screen, minus both side margins, minus three cover
            // widths, divided by two in integer math. For example, width 1080, margin 30 and cover
            // 130 give (540 − 60 − 390) / 2 = 45.
            centerDisdance = (screenW / 2 - sideDisdance * 2 - bookWidth * ItemDoubleBook.DoubleBookHolder.this.bookCount) / 2;
            LogUtils.logErrorTag("DoubleBookView", "屏幕宽==" + screenW + "---屏幕高==" + NetworkUtils.getScreenSize().second + "---图书宽==" + bookWidth + "--图书高==" + bookHeight + "---左右边距==" + sideDisdance + "---中间边距==" + centerDisdance);

            leftTitle = (TextView) view.findViewById(R.id.tv_first_title_left);
            leftSubtitle = (TextView) view.findViewById(R.id.tv_second_title_left);
            rightTitle = (TextView) view.findViewById(R.id.tv_first_title_right);
            rightSubtitle = (TextView) view.findViewById(R.id.tv_second_title_right);
            leftBoardLayout = (LinearLayout) view.findViewById(R.id.ll_double_board_left);
            rightBoardLayout = (LinearLayout) view.findViewById(R.id.ll_double_board_right);
            leftViewLayout = (LinearLayout) view.findViewById(R.id.ll_view_left);
            rightViewLayout = (LinearLayout) view.findViewById(R.id.ll_view_right);

            bookBg1 = (ImageView) view.findViewById(R.id.iv_book_cover_bg1);
            book1 = (ImageView) view.findViewById(R.id.iv_book_cover1);
            bookRanking1 = (ImageView) view.findViewById(R.id.iv_book_ranking1);
            bookPos1 = (TextView) view.findViewById(R.id.tv_book_pos1);
            bookSpecial1 = (ImageView) view.findViewById(R.id.iv_book_special1);
            // Gives each slot's background, cover and ranking image the computed height; the
            // widths come from the layout.
            setCoverHeights(bookBg1, book1, bookRanking1);
            leftCovers[0] = book1;
            leftPositions[0] = bookPos1;
            leftSpecials[0] = bookSpecial1;

            bookBg2 = (ImageView) view.findViewById(R.id.iv_book_cover_bg2);
            book2 = (ImageView) view.findViewById(R.id.iv_book_cover2);
            bookRanking2 = (ImageView) view.findViewById(R.id.iv_book_ranking2);
            bookPos2 = (TextView) view.findViewById(R.id.tv_book_pos2);
            bookSpecial2 = (ImageView) view.findViewById(R.id.iv_book_special2);
            setCoverHeights(bookBg2, book2, bookRanking2);
            leftCovers[1] = book2;
            leftPositions[1] = bookPos2;
            leftSpecials[1] = bookSpecial2;

            bookBg3 = (ImageView) view.findViewById(R.id.iv_book_cover_bg3);
            book3 = (ImageView) view.findViewById(R.id.iv_book_cover3);
            bookRanking3 = (ImageView) view.findViewById(R.id.iv_book_ranking3);
            bookPos3 = (TextView) view.findViewById(R.id.tv_book_pos3);
            bookSpecial3 = (ImageView) view.findViewById(R.id.iv_book_special3);
            setCoverHeights(bookBg3, book3, bookRanking3);
            leftCovers[2] = book3;
            leftPositions[2] = bookPos3;
            leftSpecials[2] = bookSpecial3;


            bookBg4 = (ImageView) view.findViewById(R.id.iv_book_cover_bg4);
            book4 = (ImageView) view.findViewById(R.id.iv_book_cover4);
            bookRanking4 = (ImageView) view.findViewById(R.id.iv_book_ranking4);
            bookPos4 = (TextView) view.findViewById(R.id.tv_book_pos4);
            bookSpecial4 = (ImageView) view.findViewById(R.id.iv_book_special4);
            setCoverHeights(bookBg4, book4, bookRanking4);
            rightCovers[0] = book4;
            rightPositions[0] = bookPos4;
            rightSpecials[0] = bookSpecial4;

            bookBg5 = (ImageView) view.findViewById(R.id.iv_book_cover_bg5);
            book5 = (ImageView) view.findViewById(R.id.iv_book_cover5);
            bookRanking5 = (ImageView) view.findViewById(R.id.iv_book_ranking5);
            bookPos5 = (TextView) view.findViewById(R.id.tv_book_pos5);
            bookSpecial5 = (ImageView) view.findViewById(R.id.iv_book_special5);
            setCoverHeights(bookBg5, book5, bookRanking5);
            rightCovers[1] = book5;
            rightPositions[1] = bookPos5;
            rightSpecials[1] = bookSpecial5;

            bookBg6 = (ImageView) view.findViewById(R.id.iv_book_cover_bg6);
            book6 = (ImageView) view.findViewById(R.id.iv_book_cover6);
            bookRanking6 = (ImageView) view.findViewById(R.id.iv_book_ranking6);
            bookPos6 = (TextView) view.findViewById(R.id.tv_book_pos6);
            bookSpecial6 = (ImageView) view.findViewById(R.id.iv_book_special6);
            setCoverHeights(bookBg6, book6, bookRanking6);
            rightCovers[2] = book6;
            rightPositions[2] = bookPos6;
            rightSpecials[2] = bookSpecial6;
        }

        /**
         * Casts each view's params to RelativeLayout.LayoutParams, so all three views must sit
         * inside a RelativeLayout in the inflated layout. Writing the height back through
         * setLayoutParams makes the change take effect.
         */
        private void setCoverHeights(ImageView imgBg, ImageView imgCover, ImageView imgRank) {
            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) imgBg.getLayoutParams();
            bgParams.height = bookHeight;
            imgBg.setLayoutParams(bgParams);

            RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) imgCover.getLayoutParams();
            coverParams.height = bookHeight;
            imgCover.setLayoutParams(coverParams);

            RelativeLayout.LayoutParams rankParams = (RelativeLayout.LayoutParams) imgRank.getLayoutParams();
            rankParams.height = bookHeight;
            bgParams.width *= 0.6;
            imgRank.setLayoutParams(rankParams);
        }
    }
}
