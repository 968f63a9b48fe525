/*
 * Binds search-suggestion rows. Each AssociativeWordInfo gets an icon and an optional colored
 * label chosen by its numeric type. Its name is shown with the first match of the current keyword
 * tinted orange. The keyword is held on the adapter and shared by every row, so setKeyword must be
 * called whenever the query changes for the highlight to follow it.
 */
package com.ixneren.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.ixneren.search.entity.AssociativeWordInfo;

import java.util.List;

public class AssociativeWordAdapter extends CommonAdapter<AssociativeWordInfo> {

    /**
     * Query text used for highlighting; when it is null or empty, convert adds no span.
     */
    private String keyword;

    public AssociativeWordAdapter(Context context, List<AssociativeWordInfo> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_key_word;
    }

    /**
     * Stores the query and rebinds every row through notifyDataSetChanged, because each visible
     * row's highlight depends on this one field.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        this.notifyDataSetChanged();
    }

    @Override
    public void convert(RecyclerViewHolder holder, AssociativeWordInfo data, int position) {
        ImageView icon = (ImageView) holder.findViewById(R.id.iv_item_search_key_word);
        TextView name = (TextView) holder.findViewById(R.id.tv_item_search_key_word);
        TextView type = (TextView) holder.findViewById(R.id.tv_item_search_key_word_type);

        // Types 1 and 5 show only an icon and hide the label. Types 2, 3 and 4 show a colored
        // label reading author, host or category. Any other value matches no case, so the icon and
        // label views are not touched in this bind.
        switch (data.getType()) {
            case 1:
                icon.setImageResource(R.drawable.ic_search_type_book);
                type.setVisibility(View.GONE);
                break;
            case 2:
                icon.setImageResource(R.drawable.ic_search_type_author);
                type.setVisibility(View.VISIBLE);
                type.setBackgroundResource(R.drawable.shape_book_state_man);
                type.setTextColor(context.getResources().getColor(R.color.light_blue_9CBDFF));
                type.setText("作者");
                break;
            case 4:
                icon.setImageResource(R.drawable.ic_search_type_author);
                type.setVisibility(View.VISIBLE);
                type.setBackgroundResource(R.drawable.shape_book_state_voice);
                type.setTextColor(Color.parseColor("#1CBC9C"));
                type.setText("主播");
                break;
            case 5:
                icon.setImageResource(R.drawable.ic_search_type_voice);
                type.setVisibility(View.GONE);
                break;
            case 3:
                icon.setImageResource(R.drawable.ic_search_type_classify);
                type.setVisibility(View.VISIBLE);
                type.setBackgroundResource(R.drawable.shape_book_state_published);
                type.setTextColor(context.getResources().getColor(R.color.light_yellow_FEC981));
                type.setText("分类");
                break;
        }

        // Only the first occurrence is highlighted, and the match is case-sensitive because it
        // relies on String.indexOf. For example, name "The Dark Forest" with keyword "Dark" gives
        // start 4, so characters 4 up to 8 are tinted; with keyword "dark", indexOf returns -1 and
        // no span is added.
        SpannableString spannableString = new SpannableString(data.getName());
        if (!TextUtils.isEmpty(keyword)) {
            int start = data.getName().indexOf(keyword);
            if (start >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_FF7D4F)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        name.setText(spannableString);
    }

}
