/*
 * Binds ranked book rows, each showing its cover and name. A row shows a limited-free or
 * special-price badge, or, when neither flag is set, a rank image picked by list position.
 */
package com.ixneren.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.ixneren.search.entity.BookInfo;
import com.cysanor.common.imgutils.ImageLoader2;

import java.util.List;

/**
 * 排行书籍 Adapter
 */
public class RankBookAdapter extends CommonAdapter<BookInfo> {

    /**
     * Ten rank images indexed directly by adapter position, so position 0 gets the first image and
     * position 9 the last.
     */
    private int[] rankIcons = {R.drawable.icon_one, R.drawable.icon_two, R.drawable.icon_three,
            R.drawable.icon_four, R.drawable.icon_five, R.drawable.icon_six,
            R.drawable.icon_seven, R.drawable.icon_eight, R.drawable.icon_nine, R.drawable.icon_ten};

    public RankBookAdapter(Context context, List<BookInfo> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_rank_book_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, BookInfo data, int position) {
        ImageView rank = (ImageView) holder.findViewById(R.id.iv_item_rank_book_rank);
        ImageView cover = (ImageView) holder.findViewById(R.id.iv_item_rank_book_cover);
        ImageView tag = (ImageView) holder.findViewById(R.id.iv_item_rank_book_status);
        TextView name = (TextView) holder.findViewById(R.id.tv_item_rank_book_name);
        // Limited-free wins over special price when both flags are 1. Either badge hides the rank
        // image and shows the tag view instead.
        if (data.getIsLimitFree() == 1) {
            rank.setVisibility(View.GONE);
            tag.setVisibility(View.VISIBLE);
            tag.setImageResource(R.drawable.ic_shadow_limit_free);
        } else if (data.getIsSpecial() == 1) {
            rank.setVisibility(View.GONE);
            tag.setVisibility(View.VISIBLE);
            tag.setImageResource(R.drawable.ic_shadow_special_price);
        } else {
            rank.setVisibility(View.VISIBLE);
            tag.setVisibility(View.GONE);
            // The guard keeps positions from 10 up from indexing past the ten images. Those rows
            // make the rank view visible without setting a new image on it.
            if (position < rankIcons.length) {
                rank.setImageResource(rankIcons[position]);
            }
        }
        ImageLoader2.getInstance().loadWithPlaceholder(context, data.getCover(), cover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
        name.setText(data.getBookName());
    }

}
