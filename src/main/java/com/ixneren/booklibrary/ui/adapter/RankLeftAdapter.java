/*
 * Shows the names in the left-hand ranking column and highlights the entry whose isCheck flag is
 * set by giving it a white background. Unselected entries get the column's own background color;
 * the text color is the same either way.
 */
package com.ixneren.booklibrary.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.ixneren.readerapi.beans.entity.RankLeftItem;

import java.util.List;

public class RankLeftAdapter extends CommonAdapter<RankLeftItem> {
    public RankLeftAdapter(Context context, List<RankLeftItem> data) {
        super(context, data, R.layout.frag_rank_left_layout);
    }

    @Override
    public void convert(RecyclerViewHolder holder, RankLeftItem item, int pos) {
        TextView leftName = (TextView) holder.getView(R.id.tv_left_name);
        // The row is read again by position rather than through the item argument; both refer to
        // the same position in the data.
        RankLeftItem classify = getItem(pos);
        leftName.setText(classify.name);
        // Both branches set the background so a recycled row never keeps a highlight from the item
        // it showed before.
        if (classify.isCheck){
            leftName.setBackgroundColor(context.getResources().getColor(R.color.white));
            leftName.setTextColor(context.getResources().getColor(R.color.black_333333));
        }else {
            leftName.setBackgroundColor(context.getResources().getColor(R.color.rank_view_left_back));
            leftName.setTextColor(context.getResources().getColor(R.color.black_333333));
        }
    }
}
