/*
 * Binds a list of activity books to ranked rows in a RecyclerView, under one header that shows a
 * special's image and description. The constructor sizes covers and margins from the screen width
 * and dimension resources, and it registers the header layout. convert moves each adapter position
 * past the header, fills the row's text, cover, genre tag and click target, then passes the data
 * index to bindRankBadge. bindRankBadge shows either a numbered rank badge or a special-price
 * mark, depending on iconType. onBindHeader reads only the specialInfo passed to the constructor.
 */
package com.ixneren.boutique.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.boutique.bean.BoardActionBean;
import com.ixneren.boutique.common.BoutiqueType;
import com.ixneren.boutique.entity.BoutiqueInfo;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.utils.ImageUtils;
import com.cysanor.common.utils.NetworkUtils;

import java.util.List;

public class BoardActivityAdapter extends BaseEasyAdapter<BoardActionBean.ActivityBookBean> {
    private Context context;
    private BoutiqueInfo.SpecialInfoForMore specialInfo;
    private int screenWidth;
    private int coverWidth;
    private int coverHeight;
    private int leftMargin;
    private int rightMargin;
    private int itemSpacing;
    /**
     * Badge mode passed to bindRankBadge on every bind; it is assigned only here, so every row
     * uses the same mode.
     */
    private int iconType = 0;

    /**
     * Multiplier from cover width to cover height, so covers are about 1.37 times as tall as they
     * are wide.
     */
    private float ratio = 1.36842f;

    public BoardActivityAdapter(Context context, List<BoardActionBean.ActivityBookBean> items, BoutiqueInfo.SpecialInfoForMore specialInfoForMore) {
        super(context, items);
        this.context = context;
        this.specialInfo = specialInfoForMore;
        // Cover sizes come from the screen width, not from the view. For a 1080-pixel width,
        // coverWidth is (int) 237.6 = 237 and coverHeight is (int) (237 * 1.36842) = 324.
        screenWidth = (Integer) NetworkUtils.getScreenSize().first;
        coverWidth = (int) (screenWidth * 0.22);
        coverHeight = (int) (coverWidth * ratio);
        leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.board_left);
        rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.board_right);
        itemSpacing = leftMargin / 2;
        setHeaderLayout(R.layout.item_special_head_layout);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_list_layout;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, int position) {
        // the header occupies the first adapter position
        boolean headCount = hasHeader();
        if (headCount) {
            position = position - 1;
        }
        // Negative indices (the header row itself) and indices at or past getItemCount() return
        // here, before any view lookup or getItem call.
        if (position < 0 || getItemCount() <= position) return;
        RelativeLayout groupView = (RelativeLayout) holder.getView(R.id.rl_item_book_list_group);
        ImageView coverView = (ImageView) holder.getView(R.id.iv_item_book_list_cover);
        TextView posView = (TextView) holder.getView(R.id.tv_item_book_list_pos);
        ImageView specialView = (ImageView) holder.getView(R.id.iv_item_book_list_special);
        TextView nameView = (TextView) holder.getView(R.id.tv_item_book_list_name);
        TextView authView = (TextView) holder.getView(R.id.tv_item_book_list_author);
        TextView typeView = (TextView) holder.getView(R.id.tv_item_book_list_type);
        TextView desView = (TextView) holder.getView(R.id.tv_item_book_list_des);
        BoardActionBean.ActivityBookBean book = getItem(position);
        if (book != null) {
            nameView.setText((null == book.getBookName() ? "" : book.getBookName()));
            // Each branch sets both text and visibility because rows are recycled. A null or empty
            // intro hides the description completely.
            if (TextUtils.isEmpty(book.getIntro())) {
                desView.setVisibility(View.GONE);
                desView.setText("");
            } else {
                desView.setText(book.getIntro());
                desView.setVisibility(View.VISIBLE);
            }
            authView.setText(book.getAuthorName());

            final String imageUrl;
            // The cover URL is the domain followed by the image path with one leading slash
            // removed. Domain "D/" with path "/c/1.jpg" gives "D/c/1.jpg". If either part is null
            // or empty, the URL stays empty and the loader gets the default cover as both
            // placeholder and error image.
            if (TextUtils.isEmpty(book.getDomainUrl()) || TextUtils.isEmpty(book.getImgUrl())) {
                imageUrl = "";
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(book.getDomainUrl());
                if (book.getImgUrl().startsWith("/")) {
                    sb.append(book.getImgUrl().substring(1));
                } else {
                    sb.append(book.getImgUrl());
                }
                imageUrl = sb.toString();
            }
            final String bookId = book.getBookId();
            // Each bind sets a new listener, replacing the one a recycled row had. It captures
            // this row's bookId, so a click opens the detail screen for the book now shown. The
            // "3204" argument is passed through unchanged.
            groupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startActivity(context, BookDetailActivity.newIntent(context, bookId, "3204"));
                }
            });
            ImageLoader2.getInstance().loadWithPlaceholder(context, imageUrl, coverView, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            // position is already the data index here, so the first book after the header gets the
            // first badge.
            bindRankBadge(book, position, iconType, specialView,posView);
            if (!TextUtils.isEmpty(book.getSecName())) {
                int color;
                // The tag colour follows the book's pdId, and publication and any other value
                // share the same shade. The chosen colour is used for both the text and the border
                // drawable.
                if (BoutiqueType.BOARD_TYPE.BOARD_TYPE_MALE.value == book.getPdId()) {
                    color = Color.argb(255, 156, 189, 255);
                } else if (BoutiqueType.BOARD_TYPE.BOARD_TYPE_FEMALE.value == book.getPdId()) {
                    color = Color.argb(255, 255, 154, 184);
                } else if (BoutiqueType.BOARD_TYPE.BOARD_TYPE_PUBLICATION.value == book.getPdId()) {
                    color = Color.argb(255, 254, 201, 129);
                } else {
                    color = Color.argb(255, 254, 201, 129);
                }
                typeView.setVisibility(View.VISIBLE);
                typeView.setTextColor(color);
                typeView.setText(book.getSecName());
                typeView.setBackgroundDrawable(ImageUtils.createBorderDrawable(0, color, 1, 50f));
            } else {
                // Without a sub-category name the tag is hidden, so it cannot keep a previous
                // row's text.
                typeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onBindHeader(RecyclerViewHolder holder, int position) {
        super.onBindHeader(holder, position);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_board_special_image);
        TextView desView = (TextView) holder.getView(R.id.tv_board_special_des);
        // Each header field is set only when its value is non-empty. Otherwise the image and
        // description keep whatever the layout or an earlier bind gave them.
        if (null != specialInfo) {
            if (!TextUtils.isEmpty(specialInfo.getImageUrl())) {
                ImageLoader2.getInstance().loadWithPlaceholder(context, specialInfo.getImageUrl(), imageView, R.drawable.ic_default_cover_published, R.drawable.ic_default_cover_published);
            }
            if (!TextUtils.isEmpty(specialInfo.getDescription())) {
                desView.setText(specialInfo.getDescription());
            }
        }
    }

    /**
     * In show mode, data indices 0 to 9 select the ten numbered badge drawables and the special
     * mark is hidden. Index 10 and above fall into the empty default, so posView stays visible
     * with its previous background. In hide mode the rank is hidden, and the special-price mark
     * appears only when getIsTj() equals the show value. An iconType that matches neither mode
     * leaves both views unchanged.
     */
    private void bindRankBadge(BoardActionBean.ActivityBookBean book, int index, int iconType, ImageView specialView,TextView posView) {
        if (BoutiqueType.SHOW_NO_ICON_TYPE.SHOW_NO_ICON_TYPE_SHOW.value == iconType){
            posView.setVisibility(View.VISIBLE);
            specialView.setVisibility(View.GONE);
            switch (index) {
                case 0:
                    posView.setBackgroundResource(R.drawable.icon_one);
                    break;
                case 1:
                    posView.setBackgroundResource(R.drawable.icon_two);
                    break;
                case 2:
                    posView.setBackgroundResource(R.drawable.icon_three);
                    break;
                case 3:
                    posView.setBackgroundResource(R.drawable.icon_four);
                    break;
                case 4:
                    posView.setBackgroundResource(R.drawable.icon_five);
                    break;
                case 5:
                    posView.setBackgroundResource(R.drawable.icon_six);
                    break;
                case 6:
                    posView.setBackgroundResource(R.drawable.icon_seven);
                    break;
                case 7:
                    posView.setBackgroundResource(R.drawable.icon_eight);
                    break;
                case 8:
                    posView.setBackgroundResource(R.drawable.icon_nine);
                    break;
                case 9:
                    posView.setBackgroundResource(R.drawable.icon_ten);
                    break;
                default:
            }
        }else if(BoutiqueType.SHOW_NO_ICON_TYPE.SHOW_NO_ICON_TYPE_HIDE.value == iconType){
            posView.setVisibility(View.GONE);
            if (BoutiqueType.SHOW_SPECIAL_ICON_TYPE.SHOW_SPECIAL_ICON_TYPE_SHOW.value == book.getIsTj()) {
                specialView.setVisibility(View.VISIBLE);
                specialView.setBackgroundResource(R.drawable.ic_shadow_special_price);
            } else {
                specialView.setVisibility(View.GONE);
            }
        }
    }
}
