/*
 * Shows a centered text view with a fixed notice for items that no other type handles. The holder
 * wraps that view directly, and binding does nothing, so every row of this type looks the same.
 */
package com.norvorio.home.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fallback item for unrecognized item types.
 */
public class ItemDefault extends VoiceItem {

    public ItemDefault(Context context) {
        super(context);
    }

    class DefaultVH extends RecyclerView.ViewHolder {

        public DefaultVH(View itemView) {
            super(itemView);
        }
    }

    public DefaultVH createDefaultViewHolder(ViewGroup parent) {
        // The view is built in code, not inflated, so parent is not used and no layout params are
        // set here.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText("不识别类型！");
        DefaultVH holder = new DefaultVH(textView);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createDefaultViewHolder(parent);
    }

    public void bindDefault(DefaultVH holder, Object data, int position) {

    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // The holder must be a DefaultVH; the item may be any object because it is ignored.
        bindDefault((DefaultVH) holder, item, position);
    }
}
