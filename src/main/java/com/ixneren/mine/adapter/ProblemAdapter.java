/*
 * Binds problem records to a recycler list row. Each row shows the record's comment text and
 * creation time, plus a state label that appears only for one state code.
 */
package com.ixneren.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.ProblemInfo;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;

import java.util.List;

public class ProblemAdapter extends CommonAdapter<ProblemInfo> {

    public ProblemAdapter(Context context, List<ProblemInfo> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        // Layout that convert() searches for its three text views.
        return R.layout.item_problem_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, ProblemInfo problemInfo, int pos) {
        TextView contentText = (TextView) holder.getView(R.id.tv_item_problem_content);
        TextView timeText = (TextView) holder.getView(R.id.tv_item_problem_time);
        TextView stateText = (TextView) holder.getView(R.id.tv_item_problem_state);

        contentText.setText(problemInfo.getComment());
        timeText.setText(problemInfo.getCreateTime());
        // State 2 means customer service has replied, and the row shows "已回复". Any other state
        // clears the label, so a reused view keeps no earlier text.
        if (problemInfo.getState() == 2) {
            // 客服有回复
            stateText.setText("已回复");
        } else {
            stateText.setText("");
        }
    }
}
