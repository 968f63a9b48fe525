/*
 * Shows a mixed list of boutique sections in a RecyclerView, with ItemViewManager choosing,
 * creating and binding the row type for each item. The adapter owns the backing list, and its two
 * mutators change it and then notify the view. replaceItems swaps the whole content;
 * updateItemById replaces a single row only when the id at that position matches.
 */
package com.ixneren.boutique.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.common.ItemViewManager;

import java.util.ArrayList;
import java.util.List;

public class BoutiqueNewAdapter extends RecyclerView.Adapter {

    public static String TAG = BoutiqueNewAdapter.class.getName();
    private final Context context;
    private List<ResBoutiqueInfo> items = new ArrayList<>();
    /**
     * Shared by getItemViewType, onCreateViewHolder and onBindViewHolder, so one object maps an
     * item to its type, its holder and its binding.
     */
    private ItemViewManager viewHelper = new ItemViewManager();

    public BoutiqueNewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        ResBoutiqueInfo object = items.get(position);
        return viewHelper.getItemType(object);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewHelper.createViewHolder(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is computed again from the item, so binding matches the type the holder
        // was created for.
        viewHelper.bindViewHolder(holder, position, getItemViewType(position), items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void replaceItems(List<ResBoutiqueInfo> newItems) {
        items.clear();
        items.addAll(newItems);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the item at position only when the id stored there equals the given id; otherwise
     * nothing changes. For example, if position 2 holds id 7, a call with id 7 swaps the item and
     * redraws only row 2, while a call with id 8 does nothing. An index outside the list throws
     * from items.get.
     */
    public void updateItemById(ResBoutiqueInfo newItem, int position, int id) {
        ResBoutiqueInfo current = items.get(position);
        if (null != current) {
            int id1 = current.getId();
            if (id1 != id) {
                return;
            }
            items.remove(position);
            items.add(position, newItem);
            notifyItemChanged(position);
        }
    }
}
