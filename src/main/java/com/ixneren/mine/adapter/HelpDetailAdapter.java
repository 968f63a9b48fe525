/*
 * Shows question-and-answer rows that are expanded or collapsed according to each item's
 * isShowDetail flag. An expanded row shows the answer with an up arrow; a collapsed row hides the
 * answer and shows a down arrow.
 */
package com.ixneren.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.HelpDetailInfo;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.view.AngleTextView;

import java.util.List;

public class HelpDetailAdapter extends CommonAdapter<HelpDetailInfo> {

    public HelpDetailAdapter(Context context, List<HelpDetailInfo> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_help_detail_layout;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, HelpDetailInfo helpDetailInfo, int position) {
        ImageView icon = recyclerViewHolder.getView(R.id.iv_item_help_detail);
        TextView title = recyclerViewHolder.getView(R.id.tv_item_help_detail_title);
        AngleTextView content = recyclerViewHolder.getView(R.id.tv_item_help_detail_content);

        // Both branches set the visibility and the icon, so each row reflects only its own item's
        // state.
        if (helpDetailInfo.isShowDetail()) {
            content.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_arrow_up);
        } else {
            icon.setImageResource(R.drawable.ic_arrow_down);
            content.setVisibility(View.GONE);
        }

        title.setText(helpDetailInfo.getQuestion());
        // The answer is set whether or not it is currently visible.
        content.setText(helpDetailInfo.getAnswer());
    }
}
