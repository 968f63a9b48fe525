/*
 * Binds free-book entries into the rows of a recycler list that starts with a banner header. Each
 * row shows a cover, name, author, introduction and a category tag for one book. convert first
 * moves the adapter position past the header to find the data item, then colors the category tag
 * by the book's channel id.
 */
package com.ixneren.free.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.free.entity.FreeBookInfo;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.voice.EventReporter;

import java.util.List;

public class FreeBookAdapter extends BaseEasyAdapter<FreeBookInfo> {
    public FreeBookAdapter(Context context, List<FreeBookInfo> dataList) {
        super(context, dataList);
        // The banner header set here is the reason both convert and the fragment's onItemClick
        // decrement the position before reading an item.
        setHeaderLayout(R.layout.item_free_banner);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_list_layout;
    }

    @Override
    protected void convert(RecyclerViewHolder viewHolder, int position) {
        if (hasHeader()) {
            // The adapter position counts the header row, so row 1 maps to list index 0. Without
            // this step every row would show the book one place further down the list.
            position--;
        }
        ImageView ivCover = viewHolder.getView(R.id.iv_item_book_list_cover);
        TextView tvName = viewHolder.getView(R.id.tv_item_book_list_name);
        TextView tvAuthor = viewHolder.getView(R.id.tv_item_book_list_author);
        TextView tvCategory = viewHolder.getView(R.id.tv_item_book_list_type);
        TextView tvIntroduction = viewHolder.getView(R.id.tv_item_book_list_des);

        FreeBookInfo bookInfo = getItem(position);
        // Event 107 is reported with the book id each time a row is bound, so a row that scrolls
        // back into view is reported again.
        EventReporter.reportFeedback(107, bookInfo.getBookId());
        ImageLoader2.getInstance().loadWithPlaceholder(context, bookInfo.getBookCover(),
                ivCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);

        tvName.setText(bookInfo.getBookName());
        tvAuthor.setText(bookInfo.getAuthor());
        tvIntroduction.setText(bookInfo.getIntroduction());

        tvCategory.setVisibility(View.VISIBLE);
        tvCategory.setText(bookInfo.getCategoryName());
        // Only channel ids 1, 2 and 3 set a background and text color. For any other id the tag
        // text is still updated, but its background and color stay as they were on this view.
        switch (bookInfo.getPindaoId()){
            case 1:
                tvCategory.setBackgroundResource(R.drawable.shape_book_state_man);
                tvCategory.setTextColor(context.getResources().getColor(R.color.light_blue_9CBDFF));
                break;
            case 2:
                tvCategory.setBackgroundResource(R.drawable.shape_book_state_woman);
                tvCategory.setTextColor(context.getResources().getColor(R.color.pink_FF9AB8));
                break;
            case 3:
                tvCategory.setBackgroundResource(R.drawable.shape_book_state_published);
                tvCategory.setTextColor(context.getResources().getColor(R.color.light_yellow_FEC981));
                break;
        }
    }
}
