/*
 * Keeps its own list of shelf items and binds each one to a BookshelfItemView for a grid. The
 * select-mode flag is pushed into every view each time it is bound, so changing the mode only
 * needs a data-set refresh. getView hides the item that BookshelfDragHelper reports as being
 * dragged. In select mode it also hides name-only entries.
 */
package com.ixneren.bookshelf.view.drag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.BookshelfDragHelper;
import com.ixneren.readerapi.beans.NameOnlyShelfItem;
import com.ixneren.readerapi.beans.ShelfItem;

import java.util.ArrayList;
import java.util.List;

public class BookshelfAdapter extends BaseAdapter {

    /**
     * Created empty in the constructor and refilled in place by setItems. The caller's list is
     * only read, never kept.
     */
    private List<ShelfItem> items;

    private LayoutInflater inflater;

    private boolean selectMode;

    public BookshelfAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.selectMode = false;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    /**
     * Sets the mode and the content together so the grid refreshes once. A null or empty argument
     * leaves the adapter with zero items.
     */
    public void setItems(List<? extends ShelfItem> items, boolean selectMode) {
        this.selectMode = selectMode;
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getShelfItem(position);
    }

    public ShelfItem getShelfItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are plain positions, so an id does not follow an item after the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses equals through indexOf and returns -1 when the item is absent.
     */
    public int getItemIndex(ShelfItem shelfItem) {
        return items.indexOf(shelfItem);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookshelfItemView itemView;
        // Reuses a recycled view when the grid passes one in, and only inflates a new one
        // otherwise.
        if (convertView == null) {
            itemView = (BookshelfItemView) this.inflater.inflate(R.layout.item_bookshelf_layout, null);
        } else {
            itemView = (BookshelfItemView) convertView;
        }
        ShelfItem shelfItem = getShelfItem(position);
        itemView.setSelectMode(selectMode);
        itemView.setShelfItem(shelfItem);
        itemView.layoutItem(position, 3);

        // The dragged item's cell is made INVISIBLE rather than GONE, so it keeps its slot and the
        // grid layout does not shift.
        if (shelfItem == BookshelfDragHelper.getCurrentShelfEntry()) {//正在拖动
            itemView.setVisibility(View.INVISIBLE);
        } else {//显示
            itemView.setVisibility(View.VISIBLE);
        }

        // Runs after the drag check, so in normal mode a name-only item is shown even if it is the
        // one being dragged. In select mode it is always hidden.
        if (selectMode) { //选择模式
            if (shelfItem instanceof NameOnlyShelfItem) {
                itemView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (shelfItem instanceof NameOnlyShelfItem) {
                itemView.setVisibility(View.VISIBLE);
            }
        }

        return itemView;
    }

    /**
     * getCount returns 0 afterwards. getView needs the inflater, which is released here.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
        inflater = null;
    }

}
