/*
 * Binds one row per AuthorBookInfo in a book list: cover, name, introduction, author in orange,
 * section name and word count. The section label's background and text color are chosen by the
 * channel value. The layout is the same book-list item that the search result adapter uses.
 */
package com.ixneren.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.ixneren.search.entity.AuthorBookInfo;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.utils.NetworkUtils;

import java.util.List;

public class AuthorBookAdapter extends CommonAdapter<AuthorBookInfo> {

    public AuthorBookAdapter(Context context, List<AuthorBookInfo> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_book_list_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, AuthorBookInfo data, int position) {
        ImageView cover = (ImageView) holder.findViewById(R.id.iv_item_book_list_cover);
        TextView name = (TextView) holder.findViewById(R.id.tv_item_book_list_name);
        TextView des = (TextView) holder.findViewById(R.id.tv_item_book_list_des);
        TextView author = (TextView) holder.findViewById(R.id.tv_item_book_list_author);
        TextView type = (TextView) holder.findViewById(R.id.tv_item_book_list_type);
        TextView count = (TextView) holder.findViewById(R.id.tv_item_book_list_count);

        // The cover address is the plain concatenation of domain URL and image path, with no
        // separator added between them. The same default drawable is passed for both placeholder
        // arguments.
        ImageLoader2.getInstance().loadWithPlaceholder(context, data.getDomainUrl() + data.getImgUrl(), cover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
        name.setText(data.getBookName());
        // replaceAll takes a regex, and "\r\n" matches only CR-LF pairs, so a lone line feed still
        // breaks the line.
        des.setText(data.getIntroduction().replaceAll("\r\n", ""));
        author.setTextColor(context.getResources().getColor(R.color.orange_FF7D4F));
        author.setText(data.getAuthorName());
        type.setVisibility(View.VISIBLE);
        type.setText(data.getSecName());
        count.setVisibility(View.VISIBLE);
        // The word count arrives as a string. When Integer.parseInt rejects it, for example
        // "12.5", the catch shows the raw string instead of the formatted number.
        try {
            String words = NetworkUtils.formatNumber(Integer.parseInt(data.getWordCount()));
            count.setText(words);
        } catch (Exception e) {
            e.printStackTrace();
            count.setText(data.getWordCount());
        }
        // Channel values 1, 2 and 3 each pick a background and text color for the section label.
        // Any other value leaves the label's style as it already was.
        switch (data.getPindao()) {
            case 1:
                type.setBackgroundResource(R.drawable.shape_book_state_man);
                type.setTextColor(context.getResources().getColor(R.color.light_blue_9CBDFF));
                break;
            case 2:
                type.setBackgroundResource(R.drawable.shape_book_state_woman);
                type.setTextColor(context.getResources().getColor(R.color.pink_FF9AB8));
                break;
            case 3:
                type.setBackgroundResource(R.drawable.shape_book_state_published);
                type.setTextColor(context.getResources().getColor(R.color.light_yellow_FEC981));
                break;
        }
    }

}
