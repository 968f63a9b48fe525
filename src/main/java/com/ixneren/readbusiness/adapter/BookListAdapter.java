/*
 * Binds each BookReadInfo to a row of the book list, showing cover, name, introduction, author and
 * a category tag. convert runs for every row: it takes the views from the holder, loads the cover
 * through ImageLoader2, fills the text fields and styles the tag by the book's pindao value.
 */
package com.ixneren.readbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.entity.BookReadInfo;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.imgutils.ImageLoader2;

import java.util.List;

public class BookListAdapter extends CommonAdapter<BookReadInfo> {

    public BookListAdapter(Context mContext, List<BookReadInfo> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_book_list_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, BookReadInfo item, int position) {
        ImageView ivBookCover = (ImageView) holder.getView(R.id.iv_item_book_list_cover);
        TextView tvBookName = (TextView) holder.getView(R.id.tv_item_book_list_name);
        TextView tvBookSum = (TextView) holder.getView(R.id.tv_item_book_list_des);
        TextView tvBookAuthor = (TextView) holder.getView(R.id.tv_item_book_list_author);
        TextView tvBookType = (TextView) holder.getView(R.id.tv_item_book_list_type);
        // The cover address is the domain prefix joined straight to the image path with no
        // separator added, and the default cover drawable is passed for both image arguments.
        ImageLoader2.getInstance().loadWithPlaceholder(context, item.getDomainUrl() + item.getImgUrl(),
                ivBookCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
        tvBookName.setText(item.getBookName());
        tvBookSum.setText(item.getIntroduction());
        tvBookAuthor.setText(item.getAuthorName());
        // The tag is set visible on every bind, whatever state a recycled row's view was left in.
        tvBookType.setVisibility(View.VISIBLE);
        tvBookType.setText(item.getSecName());
        // Only pindao values 1, 2 and 3 set a background and text colour. Any other value matches
        // no case and leaves both as they already were on the view.
        switch (item.getPindao()) {
            case 1: //男生
                tvBookType.setBackgroundResource(R.drawable.shape_book_state_man);
                tvBookType.setTextColor(context.getResources().getColor(R.color.light_blue_9CBDFF));
                break;
            case 2://女生
                tvBookType.setBackgroundResource(R.drawable.shape_book_state_woman);
                tvBookType.setTextColor(context.getResources().getColor(R.color.pink_FF9AB8));
                break;
            case 3://出版
                tvBookType.setBackgroundResource(R.drawable.shape_book_state_published);
                tvBookType.setTextColor(context.getResources().getColor(R.color.light_yellow_FEC981));
                break;
        }
    }
}
