/*
 * Renders one book per row in a category ranking: cover, name, remark, author, a category tag and
 * a word-count tag, then opens the book detail screen on tap. convert pulls the item by position,
 * fills every view, styles the two tags with a colored text plus a matching border drawable, and
 * sets padding and the click listener. formatCount turns the raw word count into the displayed
 * string, switching to a ten-thousand unit from 10000 words up.
 */
package com.ixneren.booklibrary.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.booklibrary.ui.bean.BookV3InfoList;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.utils.ImageUtils;
import com.cysanor.common.utils.NetworkUtils;

import java.util.ArrayList;

public class ClassifyRankAdapter extends BaseEasyAdapter<BookV3InfoList> {
    public ClassifyRankAdapter(Context context, ArrayList<BookV3InfoList> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final int pos) {
        // Items are read by position from the base adapter, so pos must be inside the current data
        // range.
        final BookV3InfoList item = getItem(pos);
        ImageView imgView = (ImageView) holder.getView(R.id.iv_img);
        TextView title = (TextView) holder.getView(R.id.tv_title);
        TextView desc = (TextView) holder.getView(R.id.tv_desc);
        TextView author = (TextView) holder.getView(R.id.tv_author);
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        TextView tv_zs = (TextView) holder.getView(R.id.tv_zs);
        ImageLoader2.getInstance().loadWithPlaceholder(context, item.getImgUrl(), imgView, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
        title.setText(item.getBookName());
        desc.setText(item.getRemark());
        author.setText(item.getAuthor());
        // Visibility is set in both directions on every bind so a recycled row that once hid the
        // tag shows it again for an item that has a category.
        tv_type.setVisibility(TextUtils.isEmpty(item.getCategorySecName()) ? View.GONE : View.VISIBLE);
        tv_type.setText(item.getCategorySecName());
        // Passing 0 decimals means large counts are rounded to whole units, e.g. 123456 becomes
        // "12万字".
        tv_zs.setText(formatCount(item.getWordCount(), 0));

        // The same opaque color is used for the tag text and for its border drawable so the text
        // and outline match.
        int aTypeBoy = Color.argb(255, 149, 188, 255);
        tv_type.setTextColor(aTypeBoy);
        tv_type.setBackgroundDrawable(ImageUtils.createBorderDrawable(0, aTypeBoy, 1, 50));

        // The word-count tag gets its own color, again shared between text and border.
        int aTypeGirl = Color.argb(255, 153, 153, 153);
        tv_zs.setTextColor(aTypeGirl);
        tv_zs.setBackgroundDrawable(ImageUtils.createBorderDrawable(0, aTypeGirl, 1, 50));

        // Padding is applied on every bind because recycled views keep whatever padding they were
        // last given.
        if (pos == 0) {
            holder.getConvertView().setPadding((int) NetworkUtils.toPx(context, 11.5f), 0, 0, 0);
        } else {
            holder.getConvertView().setPadding((int) NetworkUtils.toPx(context, 11.5f), 0, 0, 0);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book id is turned into a string by concatenation with the empty string, and
                // the fixed second argument is passed through to the detail screen.
                Intent intent = BookDetailActivity.newIntent(context, item.getBookId() + "", "3320");
                ActivityNavigator.startActivity(context, intent);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.act_book_rank_classify_adapter;
    }

    /**
     * 字数格式化，满一万按“万字”显示，decimalNum为保留的小数位数
     */
    public String formatCount(int wordCount, Integer decimalNum) {
        // Counts under 10000 are shown as-is, e.g. 9999 gives "9999字"; larger counts are divided
        // by 10000 in floating point.
        String res = "";
        if (wordCount < 10000) {
            res = wordCount + "字";
        } else {
            double temp = (double) wordCount / 10000;
            if (decimalNum != null) {
                // decimalNum is spliced into the format pattern, so with 0 the value 12.3456
                // prints as "12"; String.format uses the default locale for the decimal mark.
                res = String.format("%." + decimalNum + "f", temp) + "万字";
            } else {
                // With a null decimalNum the raw double is printed, e.g. 123456 gives "12.3456万字".
                res = temp + "万字";
            }
        }
        return res;
    }

}
