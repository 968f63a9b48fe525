/*
 * Lays out the ranking tabs in a row of equal-width cells, each showing a name and, for the
 * selected tab, an underline indicator. The cell width is computed once from the screen width
 * divided by the tab count. Each title's measured width is remembered per position on its first
 * bind, and the selected tab's indicator is sized from that width.
 */
package com.ixneren.booklibrary.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.ixneren.readerapi.beans.entity.RankTopItem;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ScreenUtils;

import java.util.List;

/**
 * desc   : 排行的标题栏
 */
public class RankTitleAdapter extends CommonAdapter<RankTopItem> {
    /**
     * Sized from the list at construction, so positions must stay below the initial item count.
     */
    private int[] widths; //保存标题的宽度，用于画横线
    private int itemWidth;

    public RankTitleAdapter(Context context, List<RankTopItem> data) {
        super(context, data, R.layout.frag_rank_horizontal_layout);
        widths = new int[data.size()];
        // For example, a 1080px screen with 4 tabs at density 3 gives 1080 / 4 = 270 minus 30 for
        // 10dp, so each cell is 240px wide.
        itemWidth = (int) (ScreenUtils.getScreenWidth(context) / getItemCount() - NetworkUtils.toPx(context, 10));
    }

    @Override
    public void convert(RecyclerViewHolder holder, RankTopItem item, int pos) {
        TextView title = (TextView) holder.getView(R.id.tv_name);
        ImageView imgSmooth = (ImageView) holder.getView(R.id.iv_smooth);

        title.setText(item.name);
        // Measuring with 0 specs is UNSPECIFIED, so the result is the text's natural width
        // regardless of the cell.
        title.measure(0, 0);
        // A width is stored only while its slot is still 0, so later binds at that position keep
        // the first measured width.
        if (widths[pos] == 0) widths[pos] = title.getMeasuredWidth();
        if (item.isCheck) {
            title.setTextColor(context.getResources().getColor(R.color.blue_2776FE));
            imgSmooth.setLayoutParams(createIndicatorParams(pos));
            imgSmooth.setVisibility(View.VISIBLE);
        } else {
            title.setTextColor(context.getResources().getColor(R.color.black_333333));
            imgSmooth.setVisibility(View.INVISIBLE);
        }

        // The fixed cell width replaces the wrap-content params from createLayoutParams on every
        // bind.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.getConvertView().setLayoutParams(lp);
    }

    @NonNull
    private RelativeLayout.LayoutParams createIndicatorParams(int pos) {
        //需要动态的改变高度，宽度
        RelativeLayout.LayoutParams indicatorParams =
                new RelativeLayout.LayoutParams(widths[pos] - ((int) NetworkUtils.toPx(context, 14) * 2),
                        (int) NetworkUtils.toPx(context, 3));
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        return indicatorParams;
    }

    @Override
    protected RecyclerView.LayoutParams createLayoutParams() {
        // Both sides wrap their content; convert overrides the width later with the fixed cell
        // width.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        return lp;
    }

}
