/*
 * Builds and fills the list row that shows a titled, horizontally scrolling strip of books for one
 * ResBoutiqueInfo section. createItemHolder inflates the row layout and caches its four child
 * views in ScrollBookHolder. bindItem casts the generic holder and data back to those types and
 * passes them to bindScrollBook, which logs the bind, fills the header and hands the whole section
 * to the scroll view.
 */
package com.ixneren.boutique.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.view.CustomNewHorizontalScrollView;
import com.cysanor.common.report.LogReporter;

public class ItemScrollBook extends ItemViewFactory {

    @Override
    public void bindItem(Context context, RecyclerView.ViewHolder holder, Object data, int position) {
        // The casts assume the holder came from this factory's createItemHolder and the data is a
        // ResBoutiqueInfo; anything else throws ClassCastException.
        bindScrollBook(context, (ScrollBookHolder) holder, (ResBoutiqueInfo) data, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(Context context, ViewGroup parent) {
        return createScrollHolder(context, parent);
    }

    public ItemScrollBook(Context context) {
        super(context);
    }

    public ScrollBookHolder createScrollHolder(Context context, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_board_scroll_books_new_layout, parent, false);
        return new ScrollBookHolder(view);
    }

    public void bindScrollBook(Context context, ScrollBookHolder holder, final ResBoutiqueInfo data, int position) {
        // Reports the fixed code "3210" with the row position and section name on every bind, so a
        // recycled holder reports again each time it is rebound.
        LogReporter.recordLogWithMsg("3210", "", String.valueOf(position), data.getName());
        // The header receives the size of the section's JpBangdan book list, so getJpBangdan() and
        // its book list must be non-null here.
        bindTitle(data, holder.coverView, holder.titleView, holder.actionView, data.getJpBangdan().getJpBangdanBook().size(), position);
        // The scroll view is given the whole section, not only the book list.
        holder.scrollView.setViewData(data);
    }

    class ScrollBookHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView actionView;
        private final CustomNewHorizontalScrollView scrollView;

        public ScrollBookHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_title);
            titleView = (TextView) itemView.findViewById(R.id.tv_first_title);
            actionView = (TextView) itemView.findViewById(R.id.tv_action_view);
            scrollView = (CustomNewHorizontalScrollView) itemView.findViewById(R.id.customScroll);
        }
    }
}
