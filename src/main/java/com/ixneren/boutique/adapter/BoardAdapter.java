/*
 * Feeds a RecyclerView with mixed board rows: scrolling book strips, book lists, two-row grids,
 * double boards, text and image tag rows, small banners, special topics and a head carousel. Rows
 * come from a SparseArray handed to setItems. getItemViewType turns each entry's class, or for
 * style-bearing entries its own style value, into an ITEM_TYPE; onCreateViewHolder inflates the
 * matching holder; and onBindViewHolder pairs holder and item by instanceof checks. Most holders
 * build their book cells at bind time, inflating child views into cleared layouts and sizing
 * covers from the screen width. Book taps open the detail screen directly, board, "more" and
 * special taps go to OnBoardActionListener, and banner taps open a web page.
 */
package com.ixneren.boutique.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.boutique.bean.BoardActionBean;
import com.ixneren.boutique.bean.BoardBannerTypeBean;
import com.ixneren.boutique.bean.BoardSytleBean;
import com.ixneren.boutique.common.BoutiqueType;
import com.ixneren.boutique.common.RatioConstants;
import com.ixneren.boutique.entity.BoardTextTags;
import com.ixneren.boutique.entity.BoutiqueInfo;
import com.ixneren.boutique.view.CarouselBanner;
import com.ixneren.boutique.view.FlowTagView;
import com.ixneren.boutique.view.ImageTagView;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.utils.ImageUtils;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.StringUtils;

import java.util.List;

/**
 * 精选适配器
 */

public class BoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every holder to inflate both the row layouts and the per-book child views created
     * during binding.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Keyed by adapter position; getItemCount uses size(), so the keys are expected to run
     * 0..size-1 for get(position) to find each row.
     */
    private SparseArray<Object> items;
    /**
     * Read once at construction from NetworkUtils.getScreenSize().first; list, grid, special and
     * banner holders size their covers and images from it.
     */
    private int screenWidth;
    private  int boardStyle;
    /**
     * May be null; every call site checks it before reporting a board or special tap.
     */
    private OnBoardActionListener listener;
    private  String fromTag;

    //放大/缩小倍数
    private float scaleNormal = 1f;
    /**
     * Enlarges the first book of a compound grid, e.g. a 216 px cover becomes (int)(216 * 1.1) =
     * 237 px wide.
     */
    private float scaleEnlarged = 1.1f;

    private int lastPosition;

    private int selectedPosition = -1;

    private boolean isInteractive = false;

    //父控件
    private ViewGroup parentGroup;

    private boolean isCompact = false;

    public final int viewTypeZero = 0;

    public final int viewTypeOne = 1;

    public final int viewTypeTwo = 2;

    public final int viewTypeThree = 3;

    public BoardAdapter(Context context, OnBoardActionListener listener, int boardStyle, String fromTag) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.boardStyle = boardStyle;
        this.fromTag = fromTag;
        // getScreenSize() returns a pair whose first value is used as the width in pixels.
        this.screenWidth = NetworkUtils.getScreenSize().first;
        LogUtils.logDebugTag("wj", " mScreenWidth = " + screenWidth);
        // Starts empty so getItemCount is 0 until setItems supplies data.
        this.items = new SparseArray<Object>();
        lastPosition = 0;
    }

    /**
     * Each branch below picks the holder class for a view type; the grid pair and the banner pair
     * each share one holder, which later branches on the item's style.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept from the most recent call, so it always refers to the last parent a holder was
        // created for.
        this.parentGroup = parent;
        RecyclerView.ViewHolder holder = null;
        if (BoutiqueType.ITEM_TYPE.TYPE_SCROLL_BOOK.value == viewType) {
            //滚动书
            holder = new ScrollBookViewHolder(inflater.inflate(R.layout.item_board_scroll_books_layout,
                    parent, false));

        } else if (BoutiqueType.ITEM_TYPE.TYPE_DOUBLE_BOARD.value == viewType) {
            //双榜
            holder = new DoubleBoardViewHolder(inflater.inflate(R.layout.item_double_board_layout,
                    parent, false));

        } else if (BoutiqueType.ITEM_TYPE.TYPE_LIST_BOOK.value == viewType) {
            //列表书
            holder = new ListBookViewHolder(inflater.inflate(R.layout.item_list_layout, parent, false));

        } else if (BoutiqueType.ITEM_TYPE.TYPE_GRID_BOOK.value == viewType
                || BoutiqueType.ITEM_TYPE.TYPE_GRID_COMPOUND_BOOK.value == viewType ) {
            ///宫格
            holder = new GridBookViewHolder(inflater.inflate(R.layout.item_grid_compound_layout, parent, false));

        } else if (BoutiqueType.ITEM_TYPE.TYPE_TEXT_TAG.value == viewType) {
            //文本标签
            holder = new TextTagViewHolder(inflater.inflate(R.layout.item_board_txt_tags_layout,
                    parent, false));

        } else if (BoutiqueType.ITEM_TYPE.TYPE_IMAGE_TAG.value == viewType) {
            //图片标签View
            holder = new ImageTagViewHolder(inflater.inflate(R.layout.item_board_image_tag_layout,
                    parent, false));

        } else if (BoutiqueType.ITEM_TYPE.TYPE_GRID_BANNER.value == viewType
                || BoutiqueType.ITEM_TYPE.TYPE_LIST_BANNER.value == viewType) {
            //小图
            holder = new BannerViewHolder(inflater.inflate(R.layout.item_board_small_banner_layout,
                    parent, false));

        } else if (BoutiqueType.ITEM_TYPE.TYPE_SPECIAL.value == viewType) {
            //专题
            holder = new SpecialViewHolder(inflater.inflate(R.layout.item_board_special_layout,
                    parent, false));

        } else if (BoutiqueType.ITEM_TYPE.TYPE_SEARCH_BANNER.value == viewType) {
            // A view type matching none of these branches, such as TYPE_INVALID, leaves holder
            // null.
            holder = new HeadBannerViewHolder(inflater.inflate(R.layout.item_search_banner_layout, parent, false));
        }
        // The returned holder decides which bind method onBindViewHolder can reach for this row.
        return holder;
    }

    /**
     * 绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against positions outside the current data, which would make items.get return
        // null.
        if (position >= 0 && position < getItemCount()) {
            Object item = items.get(position);

            // One data class backs three row kinds; the holder created for its style value decides
            // whether it binds as a scroll strip, a list or a grid.
            if (item instanceof BoutiqueInfo.CommonBoardSytleInfo) {
                if (holder instanceof ScrollBookViewHolder) {
                    ((ScrollBookViewHolder) holder).bindScroll((BoutiqueInfo.CommonBoardSytleInfo) item, position);

                } else if (holder instanceof ListBookViewHolder) {
                    //列表书
                    ((ListBookViewHolder)holder).bindList((BoutiqueInfo.CommonBoardSytleInfo) item, position);
                } else if (holder instanceof GridBookViewHolder) {
                    ((GridBookViewHolder)holder).bindBoard((BoutiqueInfo.CommonBoardSytleInfo) item, position);
                }

            } else if (holder instanceof DoubleBoardViewHolder
                    && item instanceof BoutiqueInfo.DoubleBoardBooks) {
                //双榜书
                ((DoubleBoardViewHolder) holder).bindDoubleBoard((BoutiqueInfo.DoubleBoardBooks) item, position);

            } else if (holder instanceof TextTagViewHolder
                    && item instanceof BoardTextTags) {
                //文本标签
                ((TextTagViewHolder) holder).bindTextTags((BoardTextTags) item);

            } else if (holder instanceof ImageTagViewHolder
                    && item instanceof BoutiqueInfo.ImageTagItem) {
                //图片标签View
                ((ImageTagViewHolder) holder).bindImageTag((BoutiqueInfo.ImageTagItem) item);

            } else if (holder instanceof BannerViewHolder
                    && item instanceof BoutiqueInfo.BoardBannerInfos) {
                //小图
                ((BannerViewHolder) holder).bindBanners((BoutiqueInfo.BoardBannerInfos) item);

            } else if (holder instanceof SpecialViewHolder
                    && item instanceof BoutiqueInfo.SpecialInfo) {
                //专题
                ((SpecialViewHolder) holder).bindSpecial((BoutiqueInfo.SpecialInfo) item, position);

            } else if (holder instanceof HeadBannerViewHolder
                    && item instanceof BoutiqueInfo.HeadBanner) {
                ((HeadBannerViewHolder)holder).bindHead((BoutiqueInfo.HeadBanner) item);
            }
            // Tags the row view with its adapter position after every bind, so the tag follows
            // recycling.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null items field, which setItems itself never assigns.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids move when rows are inserted or removed.
        return position;
    }

    //判断显示不同的Item
    @Override
    public int getItemViewType(int position) {
        // Default for positions out of range and for objects of any class not listed below.
        int type = BoutiqueType.ITEM_TYPE.TYPE_INVALID.value;
        if (position >= 0 && position < getItemCount()) {
            final Object data = items.get(position);
            if (data instanceof BoutiqueInfo.CommonBoardSytleInfo) {
                // The board's style value is returned as the view type unchanged, so those style
                // values must equal ITEM_TYPE values handled in onCreateViewHolder (scroll, list,
                // grid or compound grid).
                type = ((BoutiqueInfo.CommonBoardSytleInfo) data).getBoardSytle();
            } else if (data instanceof BoutiqueInfo.DoubleBoardBooks) {
                type = BoutiqueType.ITEM_TYPE.TYPE_DOUBLE_BOARD.value;
            } else if (data instanceof BoardTextTags) {
                type = BoutiqueType.ITEM_TYPE.TYPE_TEXT_TAG.value;
            } else if (data instanceof BoutiqueInfo.ImageTagItem) {
                type = BoutiqueType.ITEM_TYPE.TYPE_IMAGE_TAG.value;
            } else if (data instanceof BoutiqueInfo.BoardBannerInfos) {
                // Banner rows only get a real type when their list exists; with a null list they
                // stay TYPE_INVALID.
                List<BoardBannerTypeBean.JpBannerBean> bannerBeanList =
                        ((BoutiqueInfo.BoardBannerInfos) data).getBoardBannerInfoList();
                if (bannerBeanList != null) {
                    // Like the style-bearing book boards, the banner's own style (grid or list
                    // banner) becomes the view type.
                    type = ((BoutiqueInfo.BoardBannerInfos) data).getBoardSytle();
                }
            } else if (data instanceof BoutiqueInfo.SpecialInfo) {
                type = BoutiqueType.ITEM_TYPE.TYPE_SPECIAL.value;
            } else if (data instanceof BoutiqueInfo.HeadBanner) {
                type = BoutiqueType.ITEM_TYPE.TYPE_SEARCH_BANNER.value;
            }
        }
        return type;
    }

    /**
     * A null or empty argument leaves the current rows in place, yet the adapter is still notified
     * and rebinds everything.
     */
    public void setItems(SparseArray<Object> items) {
        if (items != null && items.size() > 0) {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    /**
     * 更换与更多
     * @param info
     * @param titleImg
     * @param tvTitle
     * @param tvMore
     */
    private void bindBoardTitle(final BoutiqueInfo.CommonBoardSytleInfo info, ImageView titleImg,
                                TextView tvTitle, TextView tvMore, final int  bookSize, final int position) {
        // Shared header binder for scroll, list and grid boards; the title image is always hidden
        // and the text title always shown.
        titleImg.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(info.getTitle());
        // Clears any handler left from a previously bound board, because holders are recycled
        // across boards with different "more" behaviour.
        tvMore.setOnClickListener(null);

        Drawable drawable = null;
        // The more flag decides the right-hand action; only the change and load-more cases set an
        // icon and attach a handler.
        if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_NOTHING.value == info.getMoreFlag()) {
            //无更多
            tvMore.setVisibility(View.GONE);
        } else if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_LOAD_CURRENT.value == info.getMoreFlag()) {
            //加载当前
            tvMore.setVisibility(View.VISIBLE);
        } else if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_JUMP.value == info.getMoreFlag()) {
            //点击跳转
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setOnClickListener(null);
        } else if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_CHANGE.value == info.getMoreFlag()) {
            //换一换
            tvMore.setVisibility(View.VISIBLE);
            // getDrawable returns an unsized drawable, and setCompoundDrawables only draws
            // drawables that have bounds, so the intrinsic size is set first.
            drawable = context.getResources().getDrawable(R.drawable.icon_change);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); //设置边界
            // The change action reports the board id plus the current book count (bookSize)
            // through onBoardAction.
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored when no listener is set or the board id is 0 or negative.
                    if (listener != null && info.getId() > 0) {
                        //换一换
                        listener.onBoardAction(info.getId(), bookSize);
                    }
                }
            });
        } else if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_JUMP_CHANNEL.value == info.getMoreFlag()) {
            tvMore.setVisibility(View.VISIBLE);
        } else if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_LOAD_MORE.value == info.getMoreFlag()) {
            //跳转榜单
            tvMore.setVisibility(View.VISIBLE);
            // Same sizing as the change icon above, since setCompoundDrawables needs explicit
            // bounds.
            drawable = context.getResources().getDrawable(R.drawable.icon_more);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); //设置边界
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports a board tap of type JX_BOARD with the board id, adapter position and
                    // title; ignored for ids 0 or below.
                    if (listener != null && info.getId() > 0) {
                        listener.onBoardItemAction(BoutiqueType.JX_TYPE.JX_BOARD.value, info.getId(), position, info.getTitle());
                    }
                }
            });
        } else if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_BOTTOM_WATERFALL_FLOW.value == info.getMoreFlag()) {
            tvMore.setVisibility(View.VISIBLE);

        }
        // Runs for every flag, including the no-more case where the view is hidden.
        tvMore.setText(info.getMoreContent());
        // drawable stays null for every flag except change and load-more, which also clears an
        // icon left from an earlier bind.
        tvMore.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * 序号图标或特价图标
     */
    private void bindBookIcon(BoardSytleBean.BoardBookBean item, final int pos, final int showIconType,
                                 ImageView sptv, TextView tvPos, final int style) {

        //序号
        if (BoutiqueType.SHOW_NO_ICON_TYPE.SHOW_NO_ICON_TYPE_SHOW.value == showIconType) {
            // Rank-number mode: the rank text is shown and the special-price image is hidden.
            tvPos.setVisibility(View.VISIBLE);
            sptv.setVisibility(View.GONE);

            //序号背景
            switch (pos) {
                // pos is zero-based; ranks 1 to 3 (pos 0 to 2) use double-board variants when
                // style is BOARD_STYLE_DOUBLE, ranks 4 to 10 have one image each, and pos above 9
                // matches no case, so the view keeps whatever background it already had.
                case 0:
                    if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_DOUBLE.value == style) {
                        tvPos.setBackgroundResource(R.drawable.icon_one_double);
                    } else {
                        tvPos.setBackgroundResource(R.drawable.icon_one);
                    }
                    break;
                case 1:
                    if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_DOUBLE.value == style) {
                        tvPos.setBackgroundResource(R.drawable.icon_two_double);
                    } else {
                        tvPos.setBackgroundResource(R.drawable.icon_two);
                    }
                    break;
                case 2:
                    if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_DOUBLE.value == style) {
                        tvPos.setBackgroundResource(R.drawable.icon_three_double);
                    } else {
                        tvPos.setBackgroundResource(R.drawable.icon_three);
                    }
                    break;
                case 3:
                    tvPos.setBackgroundResource(R.drawable.icon_four);
                    break;
                case 4:
                    tvPos.setBackgroundResource(R.drawable.icon_five);
                    break;
                case 5:
                    tvPos.setBackgroundResource(R.drawable.icon_six);
                    break;
                case 6:
                    tvPos.setBackgroundResource(R.drawable.icon_seven);
                    break;
                case 7:
                    tvPos.setBackgroundResource(R.drawable.icon_eight);
                    break;
                case 8:
                    tvPos.setBackgroundResource(R.drawable.icon_nine);
                    break;
                case 9:
                    tvPos.setBackgroundResource(R.drawable.icon_ten);
                    break;

            }
        } else if (BoutiqueType.SHOW_NO_ICON_TYPE.SHOW_NO_ICON_TYPE_HIDE.value == showIconType) {
            // Hide mode: no rank number, and the special-price image depends only on the book's
            // getIsTj value.
            tvPos.setVisibility(View.GONE);

            // Any value other than SHOW_SPECIAL_ICON_TYPE_SHOW hides the special-price image.
            if (BoutiqueType.SHOW_SPECIAL_ICON_TYPE.SHOW_SPECIAL_ICON_TYPE_SHOW.value == item.getIsTj()) {
                sptv.setVisibility(View.VISIBLE);
                sptv.setBackgroundResource(R.drawable.ic_shadow_special_price);
            } else {
                sptv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 滚动书
     */
    private class ScrollBookViewHolder extends RecyclerView.ViewHolder {
        /**
         * Receives one inflated book view per shown book on each bind; cleared first so recycled
         * rows do not accumulate cells.
         */
        LinearLayout scrollBooksLayout;
        private ImageView titleImage;
        private TextView firstTitle, actionView;

        //显示图标类型
        private int showIconFlag = 0;

        //封面宽、高
        private int coverWidth, coverHeight;

        //左、右边距、中间间距
        private int leftEdgeMargin, rightEdgeMargin, innerMargin;

        /**
         * Sizes are fixed per holder: covers are a fifth of the screen width and keep the large
         * cover ratio in height.
         */
        public ScrollBookViewHolder(View itemView) {
            super(itemView);

            this.titleImage = (ImageView) itemView.findViewById(R.id.iv_title);
            this.firstTitle = (TextView) itemView.findViewById(R.id.tv_first_title);
            this.actionView = (TextView) itemView.findViewById(R.id.tv_action_view);

            this.scrollBooksLayout = (LinearLayout) itemView.findViewById(R.id.scroll_books_view);
            //计算封面的宽、高
            this.coverWidth = (int) (NetworkUtils.getScreenSize().first * 0.2);
            // For a 1080 px screen the width above is (int)(1080 * 0.2) = 216 px, and the height
            // is 216 times ratioLarge.
            this.coverHeight = (int) (coverWidth * RatioConstants.ratioLarge);

            //左右边距、间距
            leftEdgeMargin = context.getResources().getDimensionPixelSize(R.dimen.board_left);
            rightEdgeMargin = context.getResources().getDimensionPixelSize(R.dimen.board_right);
            // A quarter of the left edge margin, e.g. 32 px gives (32 / 2) / 2 = 8 px between
            // neighbouring books.
            innerMargin = (leftEdgeMargin / 2) / 2;
        }

        /**
         * Rebuilds the whole strip on each bind: header first, then one book cell per book, up to
         * ten.
         */
        void bindScroll(final BoutiqueInfo.CommonBoardSytleInfo item, final int pos) {
            scrollBooksLayout.removeAllViews();

            // The header receives the full book count, not the capped count shown in the strip.
            bindBoardTitle(item, titleImage, firstTitle, actionView, item.getBoardBookBeanList().size(), pos);
            if (item != null && !item.getBoardBookBeanList().isEmpty()) {

                //显示图标类型
                showIconFlag = item.getShowIconFlag();

                List<BoardSytleBean.BoardBookBean> items = item.getBoardBookBeanList();
                // Full list size; the loop count below is derived from it.
                final int pos_item = items.size();

                //最多显示10本
                final int size = 10 > pos_item? pos_item : 10;
                // Shows at most ten books, e.g. 14 books give size 10 and 6 books give size 6.
                for (int i = 0; i < size; i++) {

                    final BoardSytleBean.BoardBookBean itemNew = items.get(i);

                    // Inflated without a parent so addView can attach it with the margin params
                    // built here.
                    final View bookView = inflater.inflate(R.layout.item_book_info, null, false);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only the first book gets the full left edge margin; the others are separated
                    // by innerMargin.
                    lp.leftMargin = i == 0 ? leftEdgeMargin : innerMargin;
                    lp.rightMargin = i == pos_item - 1 ? rightEdgeMargin : innerMargin;

                    // The book is attached before binding, so bindBookItem works on a view that
                    // already sits in the strip.
                    scrollBooksLayout.addView(bookView, lp);
                    bookView.setBackgroundResource(R.drawable.selector_board_bg);
                    bindBookItem(bookView, itemNew, i, item.getBoardSytle());
                }
            }

            //返回原点
            itemView.scrollTo(0, 0);
        }

        /**
         * Sizes the cover, cover background, ranking overlay and the name and author texts to the
         * holder's cover width, then fills text, image, icons and click handling.
         */
        private void bindBookItem(final View bookView, final BoardSytleBean.BoardBookBean item,
                                  final int pos, final int style) {

            //cover
            final ImageView ivCoverBg =  (ImageView) bookView.findViewById(R.id.iv_book_cover_bg);
            final ImageView ivCover = (ImageView) bookView.findViewById(R.id.iv_book_cover);
            final ImageView ivRang = (ImageView) bookView.findViewById(R.id.iv_book_ranking);

            TextView tvPos = (TextView) bookView.findViewById(R.id.tv_book_pos);
            ImageView specical = (ImageView) bookView.findViewById(R.id.iv_book_special);

            //book info
            TextView tvName = (TextView) bookView.findViewById(R.id.tv_book_name_below);
            TextView tvAuthor = (TextView) bookView.findViewById(R.id.tv_book_author_below);

            //书：底图、封面 宽高:
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
            // The cover gets fixed pixel sizes centred horizontally in its frame.
            lp.width = coverWidth;
            lp.height = coverHeight;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            ivCover.setLayoutParams(lp);

            //排行榜图标高度与封面一致
            FrameLayout.LayoutParams lpRang = (FrameLayout.LayoutParams) ivRang.getLayoutParams();
            // Keeps the ranking overlay as tall as the cover so the two line up.
            lpRang.height = lp.height;
            ivRang.setLayoutParams(lpRang);

            // The same params object is applied to the background image, so cover and background
            // share one size.
            lp.width = coverWidth;
            lp.height = coverHeight;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            ivCoverBg.setLayoutParams(lp);

            // The rank label keeps the params from its layout; reapplying them changes nothing in
            // size.
            FrameLayout.LayoutParams lpBookPos = (FrameLayout.LayoutParams) tvPos.getLayoutParams();
            tvPos.setLayoutParams(lpBookPos);

            //书名、作者宽度与封面一致
            LinearLayout.LayoutParams lpName = (LinearLayout.LayoutParams) tvName.getLayoutParams();
            // Name and author widths match the cover so long titles wrap or cut at the cover edge,
            // not beyond it.
            lpName.width = coverWidth;
            lpName.gravity = Gravity.CENTER_HORIZONTAL;
            tvName.setLayoutParams(lpName);

            LinearLayout.LayoutParams lpAuth = (LinearLayout.LayoutParams) tvAuthor.getLayoutParams();
            lpAuth.width = coverWidth;
            lpAuth.gravity = Gravity.CENTER_HORIZONTAL;
            tvAuthor.setLayoutParams(lpAuth);

            // A book with an empty name is treated as an empty slot: no image, no name, no click.
            if (!TextUtils.isEmpty(item.getBookName())) {
                // Captured as a final local so the click handler opens the book this view was
                // bound to.
                final String bookId = item.getBookId();
                bookView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityNavigator.startActivity(context, BookDetailActivity.newIntent(context, bookId, "3201"));
                    }
                });

                //封面地址
                String iamge_Url = item.getDomainUrl() +
                        (StringUtils.nullToEmpty(item.getImgUrl()).startsWith("/") ?
                                item.getImgUrl().substring(1) : item.getImgUrl());

                // Builds the image address by concatenating the domain and the image path with one
                // leading slash removed, e.g. a domain ending in "/" plus "/c/1.jpg" yields a
                // single slash between them; the default cover shows while loading and on failure.
                ImageLoader2.getInstance().loadWithPlaceholder(context, iamge_Url, ivCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);

                //显示图标类型
                bindBookIcon(item, pos, showIconFlag, specical, tvPos, style);

                //book name
                tvName.setText(item.getBookName());
                //跳转
                bookView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replaces the handler set above; both open the detail screen for the same
                        // book id.
                        ActivityNavigator.startActivity(context, BookDetailActivity.newIntent(context, item.getBookId(), "3201"));
                    }
                });
            } else {
                // Clears any cover and title left in the view.
                ivCover.setImageBitmap(null);
                tvName.setText("");
                bookView.setOnClickListener(null);
            }
        }

    }

    /**
     * 列表书
     */
    private class ListBookViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds one inflated row per book, rebuilt on each bind after being cleared.
         */
        LinearLayout booksLayout;

        private ImageView titleImage;
        private TextView firstTitle, actionView;

        //左、右边距、间距
        private int leftMargin, rightMargin, halfMargin;

        //封面宽高
        private int coverWidth, coverHeight;

        //图书封面显示图标类型
        private int showIconFlag = 0;

        //分类标签颜色
        private int tagColor = 0;

        //封面
        private String coverUrl = "";

        /**
         * Covers here are 22 percent of the screen width, e.g. (int)(1080 * 0.22) = 237 px on a
         * 1080 px screen, with the large cover ratio for height.
         */
        public ListBookViewHolder(View itemView) {
            super(itemView);

            this.titleImage = (ImageView) itemView.findViewById(R.id.iv_title);
            this.firstTitle = (TextView) itemView.findViewById(R.id.tv_first_title);
            this.actionView = (TextView) itemView.findViewById(R.id.tv_action_view);

            this.booksLayout = (LinearLayout) itemView.findViewById(R.id.ll_list_books);
            //计算封面的宽、高
            this.coverWidth = (int) (screenWidth * 0.22);
            this.coverHeight = (int) (coverWidth * RatioConstants.ratioLarge);

            //左右边距、间距
            leftMargin = context.getResources().getDimensionPixelSize(R.dimen.board_left);
            rightMargin = context.getResources().getDimensionPixelSize(R.dimen.board_right);
            // Half of the left edge margin, e.g. 32 px gives 16 px.
            halfMargin = leftMargin / 2;

        }
        /**
         * Unlike the scroll strip, every book in the list is shown, with no upper limit.
         */
        void bindList(final BoutiqueInfo.CommonBoardSytleInfo item, final int pos) {
            // A null board or an empty list leaves the row with whatever it showed before.
            if (item == null || item.getBoardBookBeanList().size() <= 0) {
                return;
            }
            //防止添加不断堆积
            booksLayout.removeAllViews();

            // The header is bound before the rows so its click handlers match this board.
            bindBoardTitle(item, this.titleImage, this.firstTitle, this.actionView, item.getBoardBookBeanList().size(), pos);

            //显示图标类型
            showIconFlag = item.getShowIconFlag();

            // Count is read once; rows are added in list order, so index doubles as the rank
            // passed to bindBookIcon.
            int count = item.getBoardBookBeanList().size();
            for (int index = 0; index < count; index++) {

                final BoardSytleBean.BoardBookBean info = item.getBoardBookBeanList().get(index);

                // Inflated without a parent; addView below attaches it with default params.
                final View childItem = inflater.inflate(R.layout.item_book_list_layout, null, false);
                ImageView ivCover = (ImageView) childItem.findViewById(R.id.iv_item_book_list_cover);
                final TextView tvPos = (TextView) childItem.findViewById(R.id.tv_item_book_list_pos);
                ImageView ivSpecial = (ImageView) childItem.findViewById(R.id.iv_item_book_list_special);

                TextView tvName = (TextView) childItem.findViewById(R.id.tv_item_book_list_name);
                TextView tvAuthor = (TextView) childItem.findViewById(R.id.tv_item_book_list_author);
                TextView tvType = (TextView) childItem.findViewById(R.id.tv_item_book_list_type);
                TextView tvDes = (TextView) childItem.findViewById(R.id.tv_item_book_list_des);

                //详情ID
                final String bookId = info.getBookId();
                // The field is overwritten per book; it only holds the address of the book
                // currently being bound.
                coverUrl = info.getDomainUrl() + (StringUtils.nullToEmpty(info.getImgUrl()).startsWith("/") ? info.getImgUrl().substring(1) : info.getImgUrl());
                // Each row opens the detail screen for its own book id, captured before the
                // listener is created.
                childItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityNavigator.startActivity(context, BookDetailActivity.newIntent(context, bookId, "3201"));
                    }
                });

                // The default cover shows while loading and when the load fails.
                ImageLoader2.getInstance().loadWithPlaceholder(context, coverUrl, ivCover,
                        R.drawable.ic_default_cover, R.drawable.ic_default_cover);

                tvDes.setText(info.getIntro()); //书详情

                tvName.setText(info.getBookName()); //书名

                tvAuthor.setText(info.getAuthorName()); //作者

                //二级分类名称
                if (!TextUtils.isEmpty(info.getSecName())) {
                    // Tag colour depends on the book's channel id: male, female and publication
                    // channels each map to a colour, and any other id gets the publication colour.
                    if (BoutiqueType.BOARD_TYPE.BOARD_TYPE_MALE.value ==  info.getPdId()) {
                        tagColor = Color.argb(255, 156, 189, 255);
                    } else if (BoutiqueType.BOARD_TYPE.BOARD_TYPE_FEMALE.value ==  info.getPdId()) {
                        tagColor = Color.argb(255, 255, 154, 184);
                    } else if (BoutiqueType.BOARD_TYPE.BOARD_TYPE_PUBLICATION.value == info.getPdId()) {
                        tagColor = Color.argb(255, 254, 201, 129);
                    } else {
                        tagColor = Color.argb(255, 254, 201, 129);
                    }

                    tvType.setVisibility(View.VISIBLE);
                    tvType.setTextColor(tagColor);
                    tvType.setText(info.getSecName());
                    // The tag text and border share the same colour, so male, female and other
                    // books are told apart by colour.
                    tvType.setBackgroundDrawable(ImageUtils.createBorderDrawable(0, tagColor, 1, 50.0F));

                } else {
                    tvType.setVisibility(View.GONE);
                }

                //序号
                bindBookIcon(info, index, showIconFlag, ivSpecial, tvPos, item.getBoardSytle());

                // Sets an empty handler on the whole row, so a tap on the row background does
                // nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                // Rows are appended in list order below any already added for this bind.
                booksLayout.addView(childItem);
            }
        }
    }

    /**
     * 双榜
     */
    private class DoubleBoardViewHolder extends RecyclerView.ViewHolder {
        /**
         * The outer layouts take board taps; the inner view layouts receive the book cover views,
         * three per side.
         */
        LinearLayout leftBooksLayout, rightBooksLayout, leftViewLayout, rightViewLayout;
        TextView leftFirstTitle, leftSecondTitle, rightFirstTitle, rightSecondTitle;

        //左、右边距、中间边距
        private int sideMargin, edgeMargin, centerMargin;

        //图片宽、高
        private int coverWidth, coverHeight;

        //图书封面显示图标类型
        private int leftIconFlag = 0;
        /**
         * Separate icon modes let the left and right boards show rank numbers or special-price
         * marks independently.
         */
        private int rightIconFlag = 0;

        //左边显示数量
        private int leftColumnCount = 3;

        //左、右边显示总数
        private int maxBooks = 6;

        /**
         * Sizes come from the current screen width; edge and side margins are the same value.
         */
        public DoubleBoardViewHolder(View itemView) {
            super(itemView);
            //计算封面宽高
            int screenWidth = NetworkUtils.getScreenSize().first;
            this.coverWidth = (int) (screenWidth * RatioConstants.ratioSmall );
            // Height divides the width by ratioMedium, unlike the other holders, which multiply by
            // ratioLarge.
            this.coverHeight = (int) (coverWidth / RatioConstants.ratioMedium);

            //公用左右边距
            this.sideMargin = (int) (screenWidth * RatioConstants.ratioTiny);
            this.edgeMargin = sideMargin;
            // Splits the gap left in half a screen after two edge margins and three covers; e.g.
            // with a 1080 px screen, 100 px covers and 20 px margins, (540 - 40 - 300) / 2 = 100
            // px.
            this.centerMargin = (screenWidth / 2 - edgeMargin * 2 - coverWidth * 3) / 2;

            // Writes the computed sizes to the error log on every holder creation.
            Log.e("DoubleBookView","屏幕宽==" + screenWidth + "---屏幕高==" + NetworkUtils.getScreenSize().second +"---图书宽==" + coverWidth +
                    "--图书高==" + coverHeight + "---左右边距==" + edgeMargin + "---中间边距==" + centerMargin);

            this.leftFirstTitle = (TextView) itemView.findViewById(R.id.tv_first_title_left);
            this.leftSecondTitle = (TextView) itemView.findViewById(R.id.tv_second_title_left);
            this.rightFirstTitle = (TextView) itemView.findViewById(R.id.tv_first_title_right);
            this.rightSecondTitle = (TextView) itemView.findViewById(R.id.tv_second_title_right);

            this.leftBooksLayout = (LinearLayout) itemView.findViewById(R.id.ll_double_board_left);
            this.rightBooksLayout = (LinearLayout) itemView.findViewById(R.id.ll_double_board_right);
            this.leftViewLayout = (LinearLayout) itemView.findViewById(R.id.ll_view_left);
            this.rightViewLayout = (LinearLayout) itemView.findViewById(R.id.ll_view_right);
        }

        /**
         * Binds two boards side by side from one list: the first three books go left, the next
         * three go right.
         */
        void bindDoubleBoard(final BoutiqueInfo.DoubleBoardBooks boardItems, final int pos) {

            // A missing board or book list leaves the row unchanged, titles and handlers included.
            if (boardItems == null || boardItems.getBoardBookBeanList() == null) {
                return;
            }
            List<BoardSytleBean.BoardBookBean> booksItem = boardItems.getBoardBookBeanList();

            // Titles and subtitles are set before their visibility, which the name flags decide
            // next.
            this.leftFirstTitle.setText(boardItems.getTitleLeft());
            this.leftSecondTitle.setText(boardItems.getSubTitleLeft());
            this.rightFirstTitle.setText(boardItems.getTitleRight());
            this.rightSecondTitle.setText(boardItems.getSubTitleRight());

            //显示tag类型
            this.leftIconFlag = boardItems.getShowIconFlagLeft();
            this.rightIconFlag = boardItems.getShowIconFlagRight();

            //控制显示
            this.leftFirstTitle.setVisibility(boardItems.getShowNameFlagLeft() == 1 ? View.VISIBLE: View.INVISIBLE);
            // A name flag of 1 shows both title lines of that side; any other value makes them
            // invisible while still taking space.
            this.leftSecondTitle.setVisibility(boardItems.getShowNameFlagLeft()== 1 ? View.VISIBLE: View.INVISIBLE);

            this.rightFirstTitle.setVisibility(boardItems.getShowNameFlagRight()== 1? View.VISIBLE: View.INVISIBLE);
            this.rightSecondTitle.setVisibility(boardItems.getShowNameFlagRight()== 1? View.VISIBLE: View.INVISIBLE);

            //点击查看榜单
            leftBooksLayout.setOnClickListener(new View.OnClickListener() {
                // Tapping the left board reports a JX_BOARD action with the left board id, row
                // position and left title.
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onBoardItemAction(BoutiqueType.JX_TYPE.JX_BOARD.value, boardItems.getLeftId(), pos,boardItems.getTitleLeft());
                    }
                }
            });


            // Same as the left side, but with the right board's id and title.
            rightBooksLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onBoardItemAction(BoutiqueType.JX_TYPE.JX_BOARD.value, boardItems.getRightId(), pos, boardItems.getTitleRight());

                    }
                }
            });

            //防止添加不断堆积
            leftViewLayout.removeAllViews();
            // Both columns are emptied before the list check below, so an empty list leaves two
            // empty columns rather than stale covers.
            rightViewLayout.removeAllViews();

            //前leftColumnCount本放左边，其余放右边
            if (booksItem == null || booksItem.isEmpty()) {
                return;
            }
            // Shown count is min(6, size), e.g. 4 books fill three on the left and one on the
            // right.
            final int pos_item = booksItem.size();

            //实际展示的个数
            final int shownCount = maxBooks <= pos_item? maxBooks : pos_item;

            // Index i runs over the whole shown range; indexes 0 to 2 go left and 3 to 5 go right.
            for (int i = 0; i < shownCount; i++) {
                BoardSytleBean.BoardBookBean itemNew = booksItem.get(i);

                View bookView =  inflater.inflate(R.layout.item_book_cover_layout, null, false);

                if (leftColumnCount > i) {
                    //左边布局
                    bookView.setPadding(i == 0 ? edgeMargin : centerMargin, 0, 0, 0);
                    // The first cover in each column gets edgeMargin padding, later ones
                    // centerMargin.
                    leftViewLayout.addView(bookView);
                    bindBookCover(bookView, itemNew, i, leftIconFlag, boardItems.getBoardSytle());

                } else {
                    //右边布局
                    bookView.setPadding(leftColumnCount == i? edgeMargin : centerMargin, 0, 0, 0);
                    // On the right, i equal to leftColumnCount (3) is the first cover of that
                    // column and gets the edge padding.
                    rightViewLayout.addView(bookView);
                    bindBookCover(bookView, itemNew, i, rightIconFlag, boardItems.getBoardSytle());

                }
            }
        }

        /**
         * 封面加载
         * @param bookView
         * @param item
         * @param pos
         */
        private void bindBookCover(View bookView, BoardSytleBean.BoardBookBean item, int pos, int flag, int style) {

            // Shapes a freshly inflated cover view; because each view is new, the size changes
            // below apply once per view.
            ImageView ivCoverBg =  (ImageView) bookView.findViewById(R.id.iv_book_cover_bg);
            ImageView ivCover = (ImageView) bookView.findViewById(R.id.iv_book_cover);
            ImageView ivRang = (ImageView) bookView.findViewById(R.id.iv_book_ranking);

            TextView tvPos = (TextView) bookView.findViewById(R.id.tv_book_pos);
            ImageView specical = (ImageView) bookView.findViewById(R.id.iv_book_special);

            //书：底图、封面 宽高
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
            // The cover takes the holder's computed width and height, centred horizontally.
            lp.width = coverWidth;
            lp.height = coverHeight;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            ivCover.setLayoutParams(lp);

            // Adds 3 dp right and 5 dp bottom padding inside the cover image.
            ivCover.setPadding(0, 0, (int)NetworkUtils.dipToPx(context, 3), (int)NetworkUtils.dipToPx(context, 5));

            //排行榜图标宽高
            FrameLayout.LayoutParams lpRang = (FrameLayout.LayoutParams) ivRang.getLayoutParams();
            // Shrinks the ranking overlay to 60 percent of its layout width, e.g. 50 px becomes 30
            // px, and matches its height to the cover.
            lpRang.width *= 0.6;
            lpRang.height = coverHeight;
            ivRang.setLayoutParams(lpRang);

            ivRang.setPadding(0, 0, 0, (int)NetworkUtils.dipToPx(context, 5));

            // The same params object, already holding cover size and gravity, is applied to the
            // background image.
            lp.width = coverWidth;
            lp.height = coverHeight;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            ivCoverBg.setLayoutParams(lp);

            // Shifts the rank number 5 dp from the left edge of its label.
            tvPos.setPadding((int)NetworkUtils.dipToPx(context, 5), 0, 0, 0);

            // Books with an empty id get no image or icons; only the cover bitmap is cleared.
            if (!TextUtils.isEmpty(item.getBookId())) {

            final String bookId = item.getBookId();

            //封面地址
            String iamge_Url = item.getDomainUrl() +
                    (StringUtils.nullToEmpty(item.getImgUrl()).startsWith("/") ?
                            item.getImgUrl().substring(1) : item.getImgUrl());

            // Address is the domain plus the image path with one leading slash removed; default
            // cover shows on load and failure.
            ImageLoader2.getInstance().loadWithPlaceholder(context, iamge_Url, ivCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);

            //右边一栏序号从头开始
            int tagPos = 3 <= pos ? (pos - 3) : pos;
            // Right-column books restart numbering, e.g. i = 4 becomes tagPos 1 and shows the
            // second-rank icon.
            bindBookIcon(item, tagPos, flag, specical, tvPos, style);
             } else {
                 // Clears a cover left from a previous bind of this view.
                 ivCover.setImageBitmap(null);
             }
        }

    }

    /**
     * 专题
     */
    private class SpecialViewHolder extends RecyclerView.ViewHolder {

        /**
         * Tap target for the whole special; the image, name and description sit inside it.
         */
        private View contentLayout;
        private TextView nameView;
        private TextView descView;
        private ImageView imageView;

        /**
         * The banner image height is fixed at 36 percent of the screen width, e.g. (int)(1080 *
         * 0.36) = 388 px.
         */
        public SpecialViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_board_special_content);
            nameView = (TextView)itemView.findViewById(R.id.tv_board_special_name);
            descView = (TextView)itemView.findViewById(R.id.tv_board_special_des);
            imageView = (ImageView)itemView.findViewById(R.id.iv_board_special_image);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            layoutParams.height = (int)(screenWidth * 0.36);
            imageView.setLayoutParams(layoutParams);

        }

        /**
         * Binds the name, optional description and image of a special topic and reports taps as
         * JX_SPECIAL actions.
         */
        void bindSpecial(final BoutiqueInfo.SpecialInfo info, final int pos) {
            // Without action data the row keeps whatever it showed before.
            if (info == null || info.getBoardActionBean() == null) {
                return;
            }
            final BoardActionBean actionBean = info.getBoardActionBean();
            nameView.setText(actionBean.getName());
            // An empty description hides its view and clears the text so a recycled row does not
            // show an earlier one.
            if (TextUtils.isEmpty(actionBean.getText())) {
                descView.setVisibility(View.GONE);
                descView.setText("");
            } else {
                descView.setText(actionBean.getText());
                descView.setVisibility(View.VISIBLE);
            }
            // Joins the domain with the picture path after removing one leading slash; the
            // published-cover default is shown while loading or on failure.
            final String imageUrl = actionBean.getDimainUrl() + (actionBean.getPicUrl().startsWith("/") ? actionBean.getPicUrl().substring(1):actionBean.getPicUrl());
            ImageLoader2.getInstance().loadWithPlaceholder(context, imageUrl, imageView, R.drawable.ic_default_cover_published, R.drawable.ic_default_cover_published);

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps report the special id, row position and name, and are ignored when no
                    // listener is set or the id is 0 or below.
                    if (listener != null && info.getId() > 0) {
                        listener.onBoardItemAction(BoutiqueType.JX_TYPE.JX_SPECIAL.value, info.getId(), pos,actionBean.getName());
                    }
                }
            });
        }
    }


    /**
     * Banner【宫格、列表】
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row's root view itself is cast to a FrameLayout, so the row layout must have a
         * FrameLayout root.
         */
        private FrameLayout container;
        private ImageView bannerImage;

        private int sideMargin;

        /**
         * Side margin is the board left dimension, used for every gap in both banner styles.
         */
        public BannerViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout)itemView;
            sideMargin = context.getResources().getDimensionPixelSize(R.dimen.board_left);
        }

        /**
         * Stacks every banner in the list inside the one frame, positioning each image by margins
         * rather than by nesting layouts.
         */
        void bindBanners(BoutiqueInfo.BoardBannerInfos infos) {
            // Removing old children first keeps banners of a recycled row from piling up.
            container.removeAllViews();
            //获取数据
            List<BoardBannerTypeBean.JpBannerBean> list = infos.getBoardBannerInfoList();

            // All banners in the list are shown; the list must be non-null, as getItemViewType
            // only gives banner types to such rows.
            int count = list.size();
            for (int i = 0; i < count; i++) {
                //遍历
                final BoardBannerTypeBean.JpBannerBean banner = list.get(i);
                // Each banner gets its own inflated view; only its image is sized and positioned
                // below.
                View item = inflater.inflate(R.layout.item_board_banner_layout, null, false);

                // The field is reassigned per banner, so after the loop it refers to the last
                // banner's image.
                bannerImage = (ImageView) item.findViewById(R.id.item_board_banner_iv);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
                // Falls back to wrap-content params when the inflated image has none.
                if (lp == null) {
                    lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                }

                // Grid banners are laid out two per row by margins inside the frame.
                if (BoutiqueType.ITEM_TYPE.TYPE_GRID_BANNER.value == infos.getBoardSytle()) {
                    //宫格：每行两个
                    itemView.setBackgroundColor(Color.WHITE);
                    // On a 1080 px screen each banner is (int)(1080 * 0.44) = 475 px wide and
                    // (int)(475 * 0.4516) = 214 px tall.
                    lp.width = (int) (screenWidth * 0.44);
                    lp.height = (int) (lp.width * 0.4516);
                    // Even indexes form the left column with side margins on both sides.
                    if (i % 2 == 0) {
                        lp.leftMargin = sideMargin;
                        lp.rightMargin = sideMargin;
                    } else {
                        //右列
                        lp.leftMargin = lp.width + sideMargin + sideMargin;
                        // The right column starts one banner width plus two side margins from the
                        // left, e.g. 475 + 16 + 16 = 507 px with a 16 px margin.
                        lp.rightMargin = sideMargin;
                    }

                    // Banners from index 2 onward sit lower; the second assignment wins, giving
                    // four side margins plus half a banner height, e.g. 16 * 4 + 214 / 2 = 171 px.
                    if (i >= 2) {
                        lp.topMargin = sideMargin * 3 + (lp.height / 2);
                        lp.topMargin = sideMargin * 4 + (lp.height / 2);
                    } else {
                        //上边间隔8dp
                        lp.topMargin = (int) NetworkUtils.dipToPx(context, 8);
                    }
                    // Only the grid branch reapplies the params explicitly.
                    bannerImage.setLayoutParams(lp);
                } else if (BoutiqueType.ITEM_TYPE.TYPE_LIST_BANNER.value == infos.getBoardSytle()) {

                    //列表banner
                    itemView.setPadding(sideMargin, sideMargin, sideMargin, sideMargin);
                    // List banners fill the width minus the frame padding on both sides.
                    itemView.setBackgroundColor(Color.WHITE);
                    // E.g. 1080 - 16 * 2 = 1048 px wide and (int)(1048 * 0.36) = 377 px tall.
                    lp.width = screenWidth - sideMargin * 2;
                    lp.height = (int) (lp.width * 0.36);
                    // Each banner moves down one banner height plus half a margin per index, e.g.
                    // index 2 with 377 px height and 16 px margin sits at (377 + 8) * 2 = 770 px.
                    lp.topMargin = (lp.height + sideMargin/2) * i;
                }
                // Banner image addresses are used as given, with no domain prefix; the ad default
                // shows while loading or on failure.
                ImageLoader2.getInstance().loadWithPlaceholder(context, banner.getImgUrl(), bannerImage, R.drawable.ic_default_cover_ad, R.drawable.ic_default_cover_ad);
                // Each banner opens its own URL in a web page, captured as a final local per
                // iteration.
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //webView
                        ActivityNavigator.openWebPage(context, banner.getUrl());
                    }
                });
                // Added after configuration so every banner sits in the same frame in list order.
                container.addView(item);
            }
        }
    }

    /*
     文本标签
     */
    private class TextTagViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lays out the label list given by the bound item.
         */
        private FlowTagView tagView;
        public TextTagViewHolder(View itemView) {
            super(itemView);
            tagView = (FlowTagView) itemView.findViewById(R.id.item_board_txt_tags_view);
        }

        /**
         * Passes the board's label list straight to the flow view on each bind.
         */
        public void bindTextTags(BoardTextTags textTags) {
            tagView.setTags(textTags.getBoardLabelBeanList());
        }
    }

    /*
    图标标签
     */
    private class ImageTagViewHolder extends RecyclerView.ViewHolder {

        /**
         * The root view itself is the tag view, so the row layout must have an ImageTagView root.
         */
        private ImageTagView tagView;
        public ImageTagViewHolder(View itemView) {
            super(itemView);
            // A direct cast of itemView; any other root class would fail here.
            tagView = (ImageTagView)itemView;
        }

        /**
         * Replaces the tag view's content with the item's banner list on each bind.
         */
        public void bindImageTag(BoutiqueInfo.ImageTagItem tagsItem) {
            tagView.setTags(tagsItem.getJpBannerBeanList());
        }
    }

    /*
   head轮播
    */
    private class HeadBannerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found by id inside the row layout.
         */
        CarouselBanner carousel;
        public HeadBannerViewHolder(View itemView) {
            super(itemView);
            carousel = (CarouselBanner)itemView.findViewById(R.id.banner);
        }

        /**
         * Loads the carousel images through the shared image loader and maps taps back to URLs by
         * position.
         */
        public void bindHead(final BoutiqueInfo.HeadBanner headInfo) {

            // The banner default shows while each image loads and when it fails.
            carousel.setImages(headInfo.getImgUrlList(), new CarouselBanner.BannerImageLoader() {
                @Override
                public void loadImage(ImageView imageView, String url) {
                    ImageLoader2.getInstance().loadWithPlaceholder(context, url, imageView, R.drawable.ic_default_cover_banner, R.drawable.ic_default_cover_banner);
                }
            });
            // The URL list is indexed by the tapped image's position, so it must line up
            // one-to-one with the image list.
            carousel.setOnItemClickListener(new CarouselBanner.BannerClickListener() {
                @Override
                public void onItemClick(int position) {
                    //webView
                    ActivityNavigator.openWebPage(context, headInfo.getBookUrlList().get(position));
                }
            });
        }
    }

    /**
     * 宫格布局
     */
    private class GridBookViewHolder extends RecyclerView.ViewHolder {
        /**
         * These view fields are reassigned for every book in the loop, so they only ever point at
         * the book currently being bound.
         */
        LinearLayout bookRootLayout;
        LinearLayout firstLineLayout, secondLineLayout;

        private ImageView titleImage;
        private TextView firstTitleView;
        private TextView actionView;

        private ImageView coverBgView, coverView;

        //特价图标
        private ImageView specialView;

        //排名
        private  ImageView rankingView;

        //序号
        private TextView posView;


        /**
         * Detail block shown only for the enlarged first book of a compound grid.
         */
        private RelativeLayout bookInfoLayout;
        private TextView nameView, summaryView, authorView;
        private TextView nameBelowView, authorBelowView;

        //封面宽高
        private int coverWidth, coverHeight;
        //左、右边距、间距
        private int leftEdgeMargin, rightEdgeMargin, centerGap;

        /**
         * Recomputed per book during binding; they carry left and right margins from one iteration
         * to the next.
         */
        private int cellLeftMargin, cellRightMargin;
        /**
         * Number of books placed in this bind, capped by the list size; 5 for compound grids, 8
         * for plain grids.
         */
        private int visibleCount=5;
        /**
         * Four books per row in plain grids; in compound grids one enlarged book plus four more.
         */
        private int columnCount = 4;
        private int showIconFlag = 0;

        /**
         * Read once when the holder is created, as the field initializer runs before the
         * constructor body.
         */
        private int topMarginValue = context.getResources().getDimensionPixelSize(R.dimen.board_book_top);

        /**
         * Cover size and gaps are fixed per holder from the screen width and the board margin
         * dimensions.
         */
        public GridBookViewHolder(View itemView) {
            super(itemView);

            titleImage = (ImageView) itemView.findViewById(R.id.gr_iv_title);
            firstTitleView = (TextView) itemView.findViewById(R.id.gr_tv_first_title);
            actionView = (TextView) itemView.findViewById(R.id.gr_tv_action_view);

            firstLineLayout = (LinearLayout) itemView.findViewById(R.id.ll_grid_books_first_line);
            secondLineLayout = (LinearLayout) itemView.findViewById(R.id.ll_grid_books_second_line);

            //计算封面的宽、高
            this.coverWidth = (int) (screenWidth * 0.2);
            // For 1080 px the cover is (int)(1080 * 0.2) = 216 px wide and 216 times ratioLarge
            // tall.
            this.coverHeight = (int) (coverWidth * RatioConstants.ratioLarge);

            //左右边距、间距
            leftEdgeMargin = context.getResources().getDimensionPixelSize(R.dimen.board_left);
            rightEdgeMargin = context.getResources().getDimensionPixelSize(R.dimen.board_right);
            // A fifth of the cover width ratio, e.g. (int)(1080 * 0.2 / 5.0) = 43 px.
            centerGap = (int) (screenWidth * 0.2 / 5.0);
        }

        /**
         * Rebuilds both grid lines for a board; compound and plain grids differ in count, line
         * split and first-book size.
         */
        void bindBoard(final BoutiqueInfo.CommonBoardSytleInfo item, final int pos) {
            // Null board, null list or empty list leaves the row unchanged.
            if (item == null || item.getBoardBookBeanList()==null || item.getBoardBookBeanList().size() <= 0) {
                return;
            }

            // The header gets the full list size, even when fewer books are placed below.
            bindBoardTitle(item, this.titleImage, this.firstTitleView, this.actionView,
                    item.getBoardBookBeanList().size(), pos);
            //显示图标类型
            showIconFlag = item.getShowIconFlag();

            //防止添加不断堆积
            firstLineLayout.removeAllViews();
            // Both lines are emptied so a recycled row holds only this board's books.
            secondLineLayout.removeAllViews();

            //左、右边距、间距
            cellLeftMargin = cellRightMargin = centerGap;

            LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every placed book view is added with this shared params object and its right margin
            // of centerGap.
            cParams.rightMargin = centerGap;

            List<BoardSytleBean.BoardBookBean> booksItem =  item.getBoardBookBeanList();
            final int pos_item = booksItem.size();

            if (BoutiqueType.ITEM_TYPE.TYPE_GRID_COMPOUND_BOOK.value == item.getBoardSytle()) {
                // Compound grid: one large book plus one row of four, e.g. a 3-book list gives
                // min(5, 3) = 3.
                visibleCount = columnCount + 1;

                visibleCount = visibleCount <= pos_item ? visibleCount : pos_item;
                // With one book only the first line is shown, since only index 0 goes to the first
                // line in this style.
                if (1 >= visibleCount) {
                    firstLineLayout.setVisibility(View.VISIBLE);
                    secondLineLayout.setVisibility(View.GONE);
                } else {
                    firstLineLayout.setVisibility(View.VISIBLE);
                    secondLineLayout.setVisibility(View.VISIBLE);
                }

            } else if (BoutiqueType.ITEM_TYPE.TYPE_GRID_BOOK.value == item.getBoardSytle()) {

                // Plain grid: two rows of four, capped at the list size, e.g. 6 books give
                // visibleCount 6.
                visibleCount = columnCount * 2;
                visibleCount = visibleCount <= pos_item ? visibleCount : pos_item;

                // Four books or fewer fit the first line, so the second line is hidden.
                if (columnCount >= visibleCount) {
                    firstLineLayout.setVisibility(View.VISIBLE);
                    secondLineLayout.setVisibility(View.GONE);
                } else {
                    firstLineLayout.setVisibility(View.VISIBLE);
                    secondLineLayout.setVisibility(View.VISIBLE);
                }
            }


            // Decides per book whether it is added to the first or second line.
            boolean isFirstLine = false;
            for (int i = 0; i < visibleCount; i++) {

                BoardSytleBean.BoardBookBean itemNew = booksItem.get(i);
                // Per-book margin params that collect the cell margins computed below.
                LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);;

                // Each book gets a freshly inflated view, so resizing below never compounds.
                View bookView =  inflater.inflate(R.layout.item_book_info, null, false);

                //book info
                bookRootLayout = (LinearLayout) bookView.findViewById(R.id.ll_root);
                posView = (TextView) bookView.findViewById(R.id.tv_book_pos);

                specialView = (ImageView) bookView.findViewById(R.id.iv_book_special);

                bookInfoLayout = (RelativeLayout) bookView.findViewById(R.id.rl_book_info);
                nameView = (TextView) bookView.findViewById(R.id.tv_book_name);
                summaryView = (TextView) bookView.findViewById(R.id.tv_book_summary);
                authorView = (TextView) bookView.findViewById(R.id.tv_book_author);

                //cover
                coverBgView =  (ImageView) bookView.findViewById(R.id.iv_book_cover_bg);
                coverView = (ImageView) bookView.findViewById(R.id.iv_book_cover);
                rankingView = (ImageView) bookView.findViewById(R.id.iv_book_ranking);

                nameBelowView = (TextView) bookView.findViewById(R.id.tv_book_name_below);
                authorBelowView = (TextView) bookView.findViewById(R.id.tv_book_author_below);

                //书：底图、封面 宽高:
                FrameLayout.LayoutParams lpCover = (FrameLayout.LayoutParams) coverView.getLayoutParams();
                // Base cover size for every book; the compound first book overrides it further
                // down.
                lpCover.width = coverWidth;
                lpCover.height = coverHeight;
                lpCover.gravity = Gravity.CENTER_HORIZONTAL;
                coverView.setLayoutParams(lpCover);

                //排行榜图标高度与封面一致
                FrameLayout.LayoutParams lpRang = (FrameLayout.LayoutParams) rankingView.getLayoutParams();
                // The ranking overlay height follows the cover height.
                lpRang.height = coverHeight;
                rankingView.setLayoutParams(lpRang);

                // The same params object is then applied to the cover background so both images
                // match.
                lpCover.width = coverWidth;
                lpCover.height = coverHeight;
                lpCover.gravity = Gravity.CENTER_HORIZONTAL;
                coverBgView.setLayoutParams(lpCover);

                // Shifts the rank number 20 dp inward from its label's left edge.
                posView.setPadding((int)NetworkUtils.dipToPx(context, 20), 0, 0, 0);

                //书名、作者宽度与封面一致
                LinearLayout.LayoutParams lpNameB = (LinearLayout.LayoutParams) nameBelowView.getLayoutParams();
                // Names and authors below the cover are limited to the cover width.
                lpNameB.width = coverWidth;
                nameBelowView.setLayoutParams(lpNameB);

                LinearLayout.LayoutParams lpBAuth = (LinearLayout.LayoutParams) authorBelowView.getLayoutParams();
                lpBAuth.width = coverWidth;
                authorBelowView.setLayoutParams(lpBAuth);

                if (BoutiqueType.ITEM_TYPE.TYPE_GRID_COMPOUND_BOOK.value == item.getBoardSytle()) {

                    // In compound grids only index 0 lands on the first line, with enlarged cover
                    // and a detail block.
                    if (i == 0) {
                        isFirstLine = true;
                        //第一本放大并显示详情
                        bookInfoLayout.setVisibility(View.VISIBLE);

                        cellLeftMargin = leftEdgeMargin;
                        cellRightMargin = centerGap / 2;

                        // Enlarged width and a height from ratioLarge, e.g. 237 px wide from a 216
                        // px base.
                        lpCover.width = (int) (coverWidth * scaleEnlarged);
                        lpCover.height = (int) (lpCover.width * RatioConstants.ratioLarge);
                        lpCover.gravity = Gravity.CENTER_HORIZONTAL;
                        coverView.setLayoutParams(lpCover);

                        // The ranking overlay grows by the same factor and takes the enlarged
                        // cover height.
                        lpRang.width = (int) (lpRang.width * scaleEnlarged);
                        lpRang.height = lpCover.height;
                        rankingView.setLayoutParams(lpRang);

                        lpCover.width = (int) (coverWidth * scaleEnlarged);
                        lpCover.height = (int) (lpCover.width * RatioConstants.ratioLarge);
                        lpCover.gravity = Gravity.CENTER_HORIZONTAL;
                        coverBgView.setLayoutParams(lpCover);

                    } else {
                        // Indexes 1 and up go to the second line showing only the cover.
                        isFirstLine = false;

                        //只保留封面
                        bookInfoLayout.setVisibility(View.GONE);
                        // Later books take half the right edge margin on the left; the right
                        // margin carries over from the first book's value.
                        cellLeftMargin = rightEdgeMargin / 2;
                    }

                    // Index 4 is the last book of the second line and takes the full right edge
                    // margin.
                    if (columnCount == i) {
                        cellRightMargin = rightEdgeMargin;
                    }

                    lp.leftMargin = cellLeftMargin;
                    lp.rightMargin = cellRightMargin;

                } else if (BoutiqueType.ITEM_TYPE.TYPE_GRID_BOOK.value == item.getBoardSytle()) {
                    // Plain grids never show the detail block.
                    bookInfoLayout.setVisibility(View.GONE);

                    //处理第一、二行
                    isFirstLine = i < columnCount ? true : false;

                    // The first book of each row of four (index 0 or 4) takes the full left edge
                    // margin.
                    if (i % columnCount == 0) {
                        cellLeftMargin = leftEdgeMargin;
                    } else {
                        cellLeftMargin = centerGap / 2;
                    }

                    // Default right margin for every cell before the check that follows.
                    cellRightMargin = rightEdgeMargin / 2;

                    if (i /columnCount == columnCount - 1) {
                        cellRightMargin = rightEdgeMargin;
                    }

                    lp.leftMargin = cellLeftMargin;
                    lp.rightMargin = cellRightMargin;

                }

                topMarginValue = isFirstLine ? topMarginValue : 0;
                lp.topMargin = topMarginValue;

                // Books with an empty id are skipped for images, texts and clicks and are not
                // added to either line.
                final String bookId = itemNew.getBookId();

                // A tap on the book opens its detail screen with the id captured above.
                if (!TextUtils.isEmpty(bookId)) {

                    bookView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityNavigator.startActivity(context, BookDetailActivity.newIntent(context, bookId, "3201"));
                        }
                    });

                    //封面地址
                    String imageUrl = itemNew.getDomainUrl() +
                            (StringUtils.nullToEmpty(itemNew.getImgUrl()).startsWith("/") ?
                                    itemNew.getImgUrl().substring(1) : itemNew.getImgUrl());

                    ImageLoader2.getInstance().loadWithPlaceholder(context, imageUrl, coverView,
                            R.drawable.ic_default_cover, R.drawable.ic_default_cover);

                    bindBookIcon(itemNew, i, showIconFlag, specialView, posView, item.getBoardSytle());

                    // The compound grid's first book shows name, intro and author in the detail
                    // block and hides the texts below the cover.
                    if (i == 0 && BoutiqueType.ITEM_TYPE.TYPE_GRID_COMPOUND_BOOK.value == item.getBoardSytle()) {
                        //At First
                        nameView.setText(itemNew.getBookName());
                        summaryView.setText(itemNew.getIntro());
                        authorView.setText(itemNew.getAuthorName());

                        bookInfoLayout.setVisibility(View.VISIBLE);
                        nameBelowView.setVisibility(View.GONE);
                        authorBelowView.setVisibility(View.GONE);
                    } else {
                        nameBelowView.setText(itemNew.getBookName());
                        authorBelowView.setText(itemNew.getAuthorName());

                        bookInfoLayout.setVisibility(View.GONE);
                    }

                    // Placement by isFirstLine: in compound grids index 0 goes on top, in plain
                    // grids indexes 0 to 3.
                    if (isFirstLine) {
                        firstLineLayout.addView(bookView, cParams);
                    } else {
                        secondLineLayout.addView(bookView, cParams);
                    }
                } else {
                    // Clears the cover and name of the unattached view and removes the click
                    // handler from the whole row.
                    coverView.setImageBitmap(null);
                    nameView.setText("");
                    authorView.setVisibility(View.GONE);

                    itemView.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Callbacks for taps the adapter does not handle itself; book taps go straight to the detail
     * screen instead.
     */
    public interface OnBoardActionListener {
        /**
         * Called by the change button with the board id and, as the second argument, the board's
         * current book count.
         */
        void onBoardAction(int id, int pos);

        /**
         * 榜单点击
         */
        void onBoardItemAction(int type, int id, int pos, String strName) ;
    }

}
