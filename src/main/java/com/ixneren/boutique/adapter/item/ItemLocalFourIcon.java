/*
 * Renders a fixed row of four shortcut entries that do not depend on the bound data. The holder
 * looks up the four text views once. On every bind, bindIcons gives each view a click listener
 * that starts a screen through ActivityNavigator and reports the click with a fixed mode number.
 * Two of the entries also write a log code. The item data and position are passed in but never
 * read.
 */
package com.ixneren.boutique.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.booklibrary.ui.activity.ClassifyActivity;
import com.ixneren.booklibrary.ui.activity.RankActivity;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.limitfree.activity.LimitFreeActivity;
import com.ixneren.mine.activity.TaskActivity;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.voice.EventReporter;

public class ItemLocalFourIcon extends ItemViewFactory {
    @Override
    public void bindItem(Context context, RecyclerView.ViewHolder holder, Object data, int position) {
        ResBoutiqueInfo info = (ResBoutiqueInfo) data;
        ItemLocalFourIcon.LocalFourIconHolder localFourIconHolder = (ItemLocalFourIcon.LocalFourIconHolder) holder;
        bindIcons(context, localFourIconHolder, info, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(Context context, ViewGroup parent) {
        ItemLocalFourIcon.LocalFourIconHolder localFourIconHolder = createLocalFourIconHolder(context, parent);
        return localFourIconHolder;
    }

    public ItemLocalFourIcon(Context context) {
        super(context);
    }

    public ItemLocalFourIcon.LocalFourIconHolder createLocalFourIconHolder(Context context, ViewGroup parent) {
        View localFourIcon = inflater.inflate(R.layout.item_local_four_icon_layout, parent, false);
        ItemLocalFourIcon.LocalFourIconHolder localFourIconHolder = new ItemLocalFourIcon.LocalFourIconHolder(localFourIcon);
        return localFourIconHolder;
    }

    /**
     * The context is final because the anonymous listeners capture it. Each bind replaces the four
     * listeners with new ones that behave the same.
     */
    public void bindIcons(final Context context, ItemLocalFourIcon.LocalFourIconHolder holder, ResBoutiqueInfo info, int position) {
        holder.welfareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry reports one fixed mode number: 97 welfare, 98 limit-free, 99 rank,
                // 100 classify.
                ActivityNavigator.startActivity(context, new Intent(context, TaskActivity.class));
                EventReporter.reportMode(97);
            }
        });

        holder.limitFreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(context, new Intent(context, LimitFreeActivity.class));
                EventReporter.reportMode(98);
                LogReporter.recordLog("3501", "");
            }
        });

        holder.rankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RankActivity.class);
                // The rank screen receives a fixed string under this extra key; nothing from the
                // item data is passed to it.
                intent.putExtra("book_rank_frag_type", "男生");
                ActivityNavigator.startActivity(context, intent);
                EventReporter.reportMode(99);
            }
        });

        holder.classifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(context, new Intent(context, ClassifyActivity.class));
                EventReporter.reportMode(100);
                LogReporter.recordLog("3301", "");
            }
        });
    }

    class LocalFourIconHolder extends RecyclerView.ViewHolder {
        private TextView welfareText;
        private TextView limitFreeText;
        private TextView rankText;
        private TextView classifyText;

        /**
         * Looks up the four entries once per inflated view. All four ids must exist in the layout,
         * because bindIcons calls setOnClickListener on each view without a null check.
         */
        public LocalFourIconHolder(View itemView) {
            super(itemView);
            welfareText = (TextView) itemView.findViewById(R.id.tv_item_local_four_icon_welfare);
            limitFreeText = (TextView) itemView.findViewById(R.id.tv_item_local_four_icon_limit_free);
            rankText = (TextView) itemView.findViewById(R.id.tv_item_local_four_icon_rank);
            classifyText = (TextView) itemView.findViewById(R.id.tv_item_local_four_icon_classify);
        }
    }
}
