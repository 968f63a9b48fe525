/*
 * Shows a fallback row for items that no other factory handles. createItemHolder builds a plain
 * centered TextView with a fixed message in code rather than inflating a layout. bindItem casts
 * the data and holder and hands them to a binder that changes nothing, so every position of this
 * kind shows the same text.
 */
package com.ixneren.boutique.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.boutique.bean.ResBoutiqueInfo;

public class ItemDefault extends ItemViewFactory {

    @Override
    public void bindItem(Context context, RecyclerView.ViewHolder holder, Object data, int position) {
        ResBoutiqueInfo info = (ResBoutiqueInfo) data;
        ItemDefault.DefaultHolder defaultHolder = (ItemDefault.DefaultHolder) holder;
        bindDefaultHolder(context, defaultHolder, info, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(Context context, ViewGroup parent) {
        ItemDefault.DefaultHolder defaultHolder = createDefaultHolder(context, parent);
        return defaultHolder;
    }

    public ItemDefault(Context context) {
        super(context);
    }

    public ItemDefault.DefaultHolder createDefaultHolder(Context context, ViewGroup parent) {
        TextView defaultText = new TextView(context);
        defaultText.setGravity(Gravity.CENTER);
        defaultText.setText("不识别类型！");
        ItemDefault.DefaultHolder defaultHolder = new ItemDefault.DefaultHolder(defaultText);
        return defaultHolder;
    }

    /**
     * Leaves the row as it was created. bindItem has already cast the data, so the data must still
     * be a ResBoutiqueInfo or the cast throws.
     */
    public void bindDefaultHolder(Context context, ItemDefault.DefaultHolder defaultHolder, ResBoutiqueInfo info, int position) {
    }

    class DefaultHolder extends RecyclerView.ViewHolder {
        public DefaultHolder(View itemView) {
            super(itemView);

        }
    }
}
