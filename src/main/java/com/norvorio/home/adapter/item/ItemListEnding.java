/*
 * Provides the row shown at the end of the home list. createViewHolder inflates the list-ending
 * layout, and bindItem casts the holder and item before calling bindListEnding, which leaves the
 * row as inflated.
 */
package com.norvorio.home.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.norvorio.home.bean.VoiceHomeBean;

public class ItemListEnding extends VoiceItem {


    class ListEndingVH extends RecyclerView.ViewHolder {
        public ListEndingVH(View itemView) {
            super(itemView);
            // ListEndingVH declares no fields, so this bind call has nothing to assign.
            ButterKnife.bind(this, itemView);
        }
    }

    public ItemListEnding(Context context) {
        super(context);
    }

    public ListEndingVH createListEndingViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.voice_list_ending, parent, false);
        ListEndingVH holder = new ListEndingVH(view);
        return holder;
    }

    public void bindListEnding(ListEndingVH holder, VoiceHomeBean.VoiceHomeItem data, int position) {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createListEndingViewHolder(parent);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // The item cast still runs, so an item that is not a VoiceHomeItem throws
        // ClassCastException even though its data is not used.
        bindListEnding((ListEndingVH) holder, (VoiceHomeBean.VoiceHomeItem) item, position);
    }
}
