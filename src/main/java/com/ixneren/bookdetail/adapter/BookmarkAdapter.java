/*
 * Binds one bookmark per list row on top of the shared CommonAdapter base, which takes the row
 * layout from getLayoutId and calls convert with each position's holder and Bookmark. Each row
 * shows a shortened excerpt, the book title and a formatted time.
 */
package com.ixneren.bookdetail.adapter;

import android.content.Context;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.utils.TimeFormatter;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;

public class BookmarkAdapter extends CommonAdapter<Bookmark> {

    public BookmarkAdapter(Context context, List<Bookmark> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mark_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, Bookmark bookmark, int position) {
        TextView tvContent = (TextView) holder.getView(R.id.tv_item_mark_content);
        TextView tvName = (TextView) holder.getView(R.id.tv_item_mark_name);
        TextView tvTime = (TextView) holder.getView(R.id.tv_item_mark_time);
        // getText must not return null here, because replace is called on the result directly.
        String text = bookmark.getText();

        // 去掉空格，超过30个字符时截断
        String textFilter = text.replace(" ", "");
        // Only plain spaces are stripped, so the limit of 30 counts what is left. A 45-character
        // excerpt shows its first 30 characters plus "...", and an excerpt of exactly 30
        // characters also gets the "...".
        if (textFilter.length() < 30) {
            tvContent.setText(textFilter);
        } else {
            tvContent.setText(textFilter.substring(0, 30) + "...");
        }
        tvName.setText(bookmark.getBookTitle());

        bookmark.getTime();
        tvTime.setText(TimeFormatter.formatTime(bookmark.getTime().getTime(), null));
    }

}
