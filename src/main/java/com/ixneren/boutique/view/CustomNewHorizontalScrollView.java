/*
 * Shows a horizontally scrolling strip of ten book cards for one board. The constructor inflates
 * all ten cards once and sizes each card's cover, rank badge, name and author views from a cover
 * width of one fifth of the screen. It keeps each card's child views in parallel lists that share
 * one index per card. setViewData binds a board's book list to those cards by index, and
 * bindBookItem sets up the click, the cover image and, through applyRankIcon, a rank badge or
 * special-price mark. onInterceptTouchEvent takes over horizontal drags that move more than 10
 * pixels between events.
 */
package com.ixneren.boutique.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomNewHorizontalScrollView extends HorizontalScrollView {
    /**
     * X position from the last ACTION_DOWN, or from the last move that stayed within the 10-pixel
     * threshold; onInterceptTouchEvent measures travel from here.
     */
    private int lastTouchX = 0;
    private int coverWidth; // 封面宽度
    private int coverHeight; // 封面高度
    // 间隔
    int itemSpacing;
    private Context context;
    // 父容器
    private LinearLayout itemContainer;
    /**
     * These lists are filled in the same loop iteration, so index i in each of them refers to the
     * same card, 0 to 9.
     */
    ArrayList<View> itemViews = new ArrayList<>();
    // 封面容器
    ArrayList<ImageView> coverViews = new ArrayList<>();
    /**
     * Holds the same ImageView objects as coverViews, since both lists add `cover`; image loading
     * and clearing go through this list.
     */
    ArrayList<ImageView> coverImageViews = new ArrayList<>();
    // 排名图标
    ArrayList<ImageView> rankingIcons = new ArrayList<>();
    ArrayList<TextView> positionLabels = new ArrayList<>();
    // 特价图标
    ArrayList<ImageView> specialIcons = new ArrayList<>();
    ArrayList<TextView> nameLabels = new ArrayList<>();
    ArrayList<TextView> authorLabels = new ArrayList<>();
    /**
     * Icon style read from the board in setViewData and passed to applyRankIcon as its style
     * argument.
     */
    private int showIconFlag;
    /**
     * Board name from the last setViewData call, sent with the click log of each card.
     */
    private String boardName;

    public CustomNewHorizontalScrollView(Context context) {
        this(context, null);
    }

    public CustomNewHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomNewHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Example: on a 1080-pixel-wide screen coverWidth is 216, and the gap is (1080 - d - 972)
        // / 4, where d is 15dp in pixels, so four gaps and four and a half covers fill the width
        // minus d.
        int screenW = (int) NetworkUtils.getScreenSize().first;
        coverWidth = (int) (screenW * 0.2);
        // The height follows from the width by a fixed ratio, and the int cast truncates any
        // fraction.
        coverHeight = (int) (coverWidth * RatioConstants.ratioLarge);;
        itemSpacing = (int) ((screenW - NetworkUtils.dip2px(context,15) - 4.5 * coverWidth)/4);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes a single direct child, so every card goes into
        // itemContainer rather than into this view.
        this.addView(itemContainer);
        itemContainer.setPadding((int) NetworkUtils.dip2px(context,14), (int) NetworkUtils.dip2px(context,10) , (int) NetworkUtils.dip2px(context,14), 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The card count is fixed at ten, and setViewData and applyRankIcon also assume indices 0
        // to 9.
        for (int i = 0; i<10; i++ ) {
            View view = View.inflate(context,R.layout.item_book_info,null);
            if (i == 0) {
                // 第一项左边距0
                params.leftMargin = 0;
            } else {
                // Only the first card starts flush with the container padding; each later card is
                // pushed right by the computed gap.
                params.leftMargin = itemSpacing;
            }

            params.rightMargin = 0;
            itemContainer.addView(view, params);
            ImageView cover_bg = (ImageView) view.findViewById(R.id.iv_book_cover_bg);
            ImageView cover = (ImageView) view.findViewById(R.id.iv_book_cover);
            ImageView ranking = (ImageView) view.findViewById(R.id.iv_book_ranking);
            TextView position = (TextView) view.findViewById(R.id.tv_book_pos);
            ImageView special =
                    (ImageView) view.findViewById(R.id.iv_book_special);
            TextView bookname = (TextView) view.findViewById(R.id.tv_book_name_below);
            TextView author = (TextView) view.findViewById(R.id.tv_book_author_below);

            // 设置封面的大小
            FrameLayout.LayoutParams coverlayoutParams = (FrameLayout.LayoutParams) cover
                    .getLayoutParams();
            coverlayoutParams.width = coverWidth;
            coverlayoutParams.height = coverHeight;
            coverlayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            cover.setLayoutParams(coverlayoutParams);
            // 设置排名图标的
            FrameLayout.LayoutParams rankingparams = (FrameLayout.LayoutParams) ranking
                    .getLayoutParams();
            // The rank badge is stretched to the cover's height so it lines up with the cover.
            rankingparams.height = coverlayoutParams.height;
            ranking.setLayoutParams(rankingparams);
            // 初始化封面的底图
            coverlayoutParams.width = coverWidth;
            coverlayoutParams.height = coverHeight;
            coverlayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The background is given the cover's params object again, so it gets exactly the
            // cover's size and centering.
            cover_bg.setLayoutParams(coverlayoutParams);

            FrameLayout.LayoutParams positionparams = (FrameLayout.LayoutParams) position
                    .getLayoutParams();
            position.setLayoutParams(positionparams);
            // 名称
            LinearLayout.LayoutParams booknameparams = (LinearLayout.LayoutParams) bookname
                    .getLayoutParams();
            // Name and author are limited to the cover width, so their text cannot widen a card
            // beyond its cover.
            booknameparams.width = coverWidth;
            booknameparams.gravity = Gravity.CENTER_HORIZONTAL;
            bookname.setLayoutParams(booknameparams);
            // 作者
            LinearLayout.LayoutParams authorparams = (LinearLayout.LayoutParams) author
                    .getLayoutParams();
            authorparams.width = coverWidth;
            authorparams.gravity = Gravity.CENTER_HORIZONTAL;
            author.setLayoutParams(authorparams);
            itemViews.add(view);
            coverViews.add(cover);
            coverImageViews.add(cover);
            rankingIcons.add(ranking);
            positionLabels.add(position);
            specialIcons.add(special);
            nameLabels.add(bookname);
            authorLabels.add(author);
        }
    }

    public void setViewData(ResBoutiqueInfo boardInfo) {
        // Each rebind returns to the first card, whatever the old scroll position was.
        scrollTo(0, 0);
        // With a null board nothing is rebound, and the cards keep their previous content and
        // visibility.
        if (boardInfo != null) {
            showIconFlag = boardInfo.getJpBangdan().getShowIconFlag();
            boardName = boardInfo.getName();
            List<BoardSytleBean.BoardBookBean> jpBangdanBook =
                    boardInfo.getJpBangdan().getJpBangdanBook();
            int i = 0;
            // Each card is made visible before it is bound, and any exception hides it. For
            // example, with six books, get(6) to get(9) throw, so cards 6 to 9 become GONE. A null
            // list or a null entry hides cards in the same way.
            for ( i=0; i<10; i++) {
                try {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    // The type is always TYPE_SCROLL_BOOK here, and applyRankIcon compares it
                    // against the double-board style.
                    bindBookItem(jpBangdanBook.get(i), i, BoutiqueType.ITEM_TYPE.TYPE_SCROLL_BOOK.value);
                } catch (Exception e) {
                    itemViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindBookItem(BoardSytleBean.BoardBookBean bookInfo,
                              final int position,
                              int type) {
        // A book with an empty name leaves a blank but visible card: the cover is cleared, the
        // name is emptied and the click is removed.
        if (!TextUtils.isEmpty(bookInfo.getBookName())) {
            // Captured as final so the anonymous listener below can read it when the card is
            // tapped.
            final String bookId = bookInfo.getBookId();
            itemViews.get(position).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startActivity(context, BookDetailActivity.newIntent(context, bookId, "3201"));
                    LogReporter.recordLogWithMsg("3206", "", bookId, boardName);
                }
            });
            // The cover URL is domainUrl plus imgUrl with one leading slash removed. For example,
            // "/c/1.jpg" is appended as "c/1.jpg".
            StringBuffer buffer = new StringBuffer();
            buffer.append(bookInfo.getDomainUrl());
            String imgUrl = StringUtils.nullToEmpty(bookInfo.getImgUrl());
            if (imgUrl.startsWith("/")) {
                imgUrl = bookInfo.getImgUrl().substring(1);
            }else{
                imgUrl = bookInfo.getImgUrl();
            }
            buffer.append(imgUrl);
            ImageLoader2 loader = ImageLoader2.getInstance();
            // The default cover drawable is passed for both drawable arguments of the loader.
            loader.loadWithPlaceholder(context, buffer.toString(), coverImageViews.get(position),
                    R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            applyRankIcon(bookInfo, position, showIconFlag, specialIcons.get(position), positionLabels.get(position), type);
            nameLabels.get(position).setText(bookInfo.getBookName());
        } else {
            coverImageViews.get(position).setImageBitmap(null);
            nameLabels.get(position).setText("");
            itemViews.get(position).setOnClickListener(null);
        }

    }

    /**
     * With the show style, the special mark is hidden and the rank TextView gets a numbered
     * background for positions 0 to 9. Positions 0 to 2 use their double variants when type equals
     * the double-board value. With the hide style, the rank is hidden and the special mark follows
     * getIsTj. Any other style touches neither view, so both keep their state from an earlier
     * bind.
     */
    public void applyRankIcon(BoardSytleBean.BoardBookBean bookInfo,int position, int style, ImageView specialView,TextView position_tv,int type) {

        if(BoutiqueType.SHOW_NO_ICON_TYPE.SHOW_NO_ICON_TYPE_SHOW.value == style){
            position_tv.setVisibility(View.VISIBLE);
            specialView.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_DOUBLE.value==type) {
                           position_tv.setBackgroundResource(R.drawable.icon_one_double);

                    } else {
                        position_tv.setBackgroundResource(R.drawable.icon_one);
                    }
                    break;
                case 1:
                    if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_DOUBLE.value==type) {
                        position_tv.setBackgroundResource(R.drawable.icon_two_double);

                    } else {
                        position_tv.setBackgroundResource(R.drawable.icon_two);
                    }
                    break;
                case 2:
                    if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_DOUBLE.value==type) {
                        position_tv.setBackgroundResource(R.drawable.icon_three_double);
                    } else {
                        position_tv.setBackgroundResource(R.drawable.icon_three);
                    }
                    break;
                case 3:
                    position_tv.setBackgroundResource(R.drawable.icon_four);
                    break;
                case 4:
                    position_tv.setBackgroundResource(R.drawable.icon_five);
                    break;
                case 5:
                    position_tv.setBackgroundResource(R.drawable.icon_six);
                    break;
                case 6:
                    position_tv.setBackgroundResource(R.drawable.icon_seven);
                    break;
                case 7:
                    position_tv.setBackgroundResource(R.drawable.icon_eight);
                    break;
                case 8:
                    position_tv.setBackgroundResource(R.drawable.icon_nine);
                    break;
                case 9:
                    position_tv.setBackgroundResource(R.drawable.icon_ten);
                    break;
            }
        }else if (BoutiqueType.SHOW_NO_ICON_TYPE.SHOW_NO_ICON_TYPE_HIDE.value == style ){
            position_tv.setVisibility(View.GONE);

            // 是否特价

            if(BoutiqueType.SHOW_SPECIAL_ICON_TYPE.SHOW_SPECIAL_ICON_TYPE_SHOW.value==bookInfo.getIsTj()) {
                specialView.setVisibility(View.VISIBLE);
                specialView.setBackgroundResource(R.drawable.ic_shadow_special_price);
            }else{
                specialView.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Each event first lets ancestors intercept again. The threshold compares X against the
     * previous event, not against the touch-down point. Example: down at 100, then a move to 106
     * gives 6, so lastTouchX becomes 106; a move to 117 gives 11, so the gesture is taken. Drags
     * of 10 pixels or less per event fall through to the superclass. Only horizontal movement is
     * measured.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(false);
        int actionMask = ev.getAction();
        if (actionMask == MotionEvent.ACTION_DOWN) {
            lastTouchX = (int) ev.getX();
        } else {
            int currentX = (int) ev.getX();
            int deltaX = Math.abs(currentX - lastTouchX);
            if (deltaX > 10) {
                return true;
            } else {
                lastTouchX = (int) ev.getX();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
