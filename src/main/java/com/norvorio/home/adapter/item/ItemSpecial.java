/*
 * Supplies the special section's row for the home list. createViewHolder inflates voice_special
 * and wraps it in SpecialVH, whose constructor binds the four views, and bindItem forwards the
 * holder and data to bindSpecial.
 */
package com.norvorio.home.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class ItemSpecial extends VoiceItem<Object, RecyclerView.ViewHolder> {

    public ItemSpecial(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    public SpecialVH inflateHolder(ViewGroup parent) {
        // Inflating against parent without attaching gives the view parent's layout params and
        // leaves adding it to the RecyclerView.
        View view = inflater.inflate(R.layout.voice_special, parent, false);
        return new SpecialVH(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        // The cast assumes viewHolder came from this item's createViewHolder. A holder of any
        // other type throws ClassCastException.
        bindSpecial((SpecialVH) viewHolder, data, position);
    }

    public void bindSpecial(SpecialVH holder, Object data, int position) {

    }

    class SpecialVH extends RecyclerView.ViewHolder {
        @Bind(R.id.voice_title_name)
        TextView voiceTitleName;
        @Bind(R.id.voice_title_operation)
        TextView voiceTitleOperation;
        @Bind(R.id.special_introduce)
        TextView specialIntroduce;
        @Bind(R.id.spacer_imager)
        ImageView spacerImager;

        public SpecialVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
