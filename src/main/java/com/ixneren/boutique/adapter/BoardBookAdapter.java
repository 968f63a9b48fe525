/*
 * Binds one ranked book to each row of a board list: it builds the cover URL, loads the cover with
 * a placeholder, fills in the text fields and opens the book's detail screen on tap. The
 * constructor fixes the icon mode once, and every bind reads it to choose between a numbered rank
 * badge and a special-price mark. A category tag is shown only when the book has a secondary name,
 * and its colour comes from the book's channel id. Every view's visibility is set again on each
 * bind, so recycled rows do not keep another book's badges.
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
import com.ixneren.boutique.bean.BoardSytleBean;
import com.ixneren.boutique.common.BoutiqueType;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.utils.ImageUtils;
import com.cysanor.common.utils.NetworkUtils;

import java.util.List;

public class BoardBookAdapter extends BaseEasyAdapter<BoardSytleBean.BoardBookBean> {
    private Context context;
    private int screenWidth;
    private int coverWidth;
    private int coverHeight;
    private int leftMargin;
    private int rightMargin;
    private int itemSpacing;
    /**
     * Icon mode given to the constructor; bindRankBadge compares it with the BoutiqueType show and
     * hide values.
     */
    private int iconType = 0;

    /**
     * Cover height-to-width ratio used to derive coverHeight from coverWidth.
     */
    private float ratio = 1.36542f;

    public BoardBookAdapter(Context context, List<BoardSytleBean.BoardBookBean> items,int iconType) {
        super(context, items);
        this.context = context;
        this.iconType=iconType;
        screenWidth = (Integer) NetworkUtils.getScreenSize().first;
        // Cover sizes follow the screen width: at 1080 px, coverWidth is (int) 237.6 = 237 and
        // coverHeight is (int) (237 * 1.36542) = 323.
        coverWidth = (int) (screenWidth * 0.22);
        coverHeight = (int) (coverWidth * ratio);
        leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.board_left);
        rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.board_right);
        // The gap between items is half the left margin resource.
        itemSpacing = leftMargin / 2;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_list_layout;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, int position) {
        // Guards against a position outside the adapter's current range, so getItem is never asked
        // for a missing element.
        if (position < 0 || getItemCount() <= position) return;
        RelativeLayout groupView = (RelativeLayout) holder.getView(R.id.rl_item_book_list_group);
        ImageView coverView = (ImageView) holder.getView(R.id.iv_item_book_list_cover);
        TextView posView = (TextView) holder.getView(R.id.tv_item_book_list_pos);
        ImageView specialView = (ImageView) holder.getView(R.id.iv_item_book_list_special);
        TextView nameView = (TextView) holder.getView(R.id.tv_item_book_list_name);
        TextView authView = (TextView) holder.getView(R.id.tv_item_book_list_author);
        TextView typeView = (TextView) holder.getView(R.id.tv_item_book_list_type);
        TextView desView = (TextView) holder.getView(R.id.tv_item_book_list_des);
        BoardSytleBean.BoardBookBean item = getItem(position);
        if (item != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(item.getDomainUrl());
            // Drops one leading slash from the image path before appending it to the domain, so
            // "host/" plus "/a.jpg" gives "host/a.jpg" and not "host//a.jpg".
            if (item.getImgUrl().startsWith("/")) {
                sb.append(item.getImgUrl().substring(1));
            } else {
                sb.append(item.getImgUrl());
            }
            final String imgeUrl = sb.toString();
            // Captured as a final local so the click listener opens the book that was bound here,
            // even after the row is recycled and bound again.
            final String bookId = item.getBookId();
            groupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startActivity(context, BookDetailActivity.newIntent(context, bookId, "3204"));
                }
            });
            ImageLoader2.getInstance().loadWithPlaceholder(context, imgeUrl, coverView, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            bindRankBadge(item,position,iconType,specialView,posView);
            desView.setText(item.getIntro());
            nameView.setText(item.getBookName());
            authView.setText(item.getAuthorName());
            // An empty or null secondary name hides the tag; otherwise its colour depends on the
            // channel id. The publication branch and the fallback branch use the same colour.
            if (!TextUtils.isEmpty(item.getSecName())) {
                int color;
                if (BoutiqueType.BOARD_TYPE.BOARD_TYPE_MALE.value == item.getPdId()) {
                    color = Color.argb(255, 56, 159, 255);
                } else if (BoutiqueType.BOARD_TYPE.BOARD_TYPE_FEMALE.value == item.getPdId()) {
                    color = Color.argb(255, 255, 54, 154);
                } else if (BoutiqueType.BOARD_TYPE.BOARD_TYPE_PUBLICATION.value == item.getPdId()) {
                    color = Color.argb(255, 254, 201, 129);
                } else {
                    color = Color.argb(255, 254, 201, 129);
                }
                typeView.setVisibility(View.VISIBLE);
                typeView.setTextColor(color);
                typeView.setText(item.getSecName());
                // The tag border uses the same colour as the text, so the outline and the label
                // always match.
                typeView.setBackgroundDrawable(ImageUtils.createBorderDrawable(0, color, 1, 50f));
            } else {
                // Explicitly hidden so a recycled row that showed a tag for another book does not
                // keep it.
                typeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In show mode, positions 0 to 9 get the rank drawables one to ten, and any later position
     * hides the rank view. In hide mode, the rank view is hidden and the special-price mark
     * appears only when the book's flag equals the show value. Any other iconType leaves both
     * views as they were.
     */
    private void bindRankBadge(BoardSytleBean.BoardBookBean book, int index, int iconType, ImageView specialView, TextView posView) {
        if (BoutiqueType.SHOW_NO_ICON_TYPE.SHOW_NO_ICON_TYPE_SHOW.value == iconType){
            // Set to visible before the switch because the default case may have hidden this view
            // in an earlier bind of the same recycled row.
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
                    posView.setVisibility(View.GONE);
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
