/*
 * Feeds the home-feed list into a RecyclerView by handing every view-type, creation and bind
 * decision to one ItemViewTypeFactory, whose renderer cache lives as long as this adapter.
 */
package com.norvorio.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.norvorio.home.bean.VoiceHomeBean;

import java.util.ArrayList;
import java.util.List;

public class VoiceHomeAdapter extends RecyclerView.Adapter {

    private final Context context;
    private ItemViewTypeFactory typeFactory = new ItemViewTypeFactory();
    private ArrayList<VoiceHomeBean.VoiceHomeItem> items;

    public VoiceHomeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return typeFactory.getViewType(items.get(position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeFactory.createViewHolder(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the item so the factory can find the renderer it cached
        // for that type in onCreateViewHolder.
        typeFactory.bindViewHolder(holder, position, getItemViewType(position), items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<VoiceHomeBean.VoiceHomeItem> items) {
        // The list passed in must be an ArrayList and is kept by reference; every call redraws the
        // whole list.
        this.items = (ArrayList<VoiceHomeBean.VoiceHomeItem>) items;
        notifyDataSetChanged();
    }
}
