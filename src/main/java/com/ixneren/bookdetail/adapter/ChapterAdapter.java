/*
 * Feeds a list view with a flat sequence of volume headers and chapters, picking one of two row
 * layouts by whether each element is a VolumeInfo. getView hands each position to a per-type
 * builder that inflates a row once, stores its ButterKnife-bound holder in the view tag and
 * rebinds that holder when the row is reused. Chapter rows also read the purchase map and book
 * status held by the adapter to decide the lock icon. Values given to the two setters appear only
 * on rows bound after the call.
 */
package com.ixneren.bookdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.entity.ChapterInfo;
import com.ixneren.bookdetail.entity.VolumeInfo;
import com.ixneren.reader.ui.util.GlobalApp;

import java.util.List;
import java.util.Map;

public class ChapterAdapter extends BaseAdapter {
    private Context context;

    private List<Object> items;
    /**
     * Keyed by chapter id; a value of 1 marks that chapter as bought. It stays null until
     * setBuyStatusMap is called.
     */
    private Map<Integer, Integer> buyStatusMap;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so lock icons can show until a status of 1 is set.
     */
    private int bookStatus;

    public ChapterAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 设置章节购买情况Map
     */
    public void setBuyStatusMap(Map<Integer, Integer> buyStatusMap) {
        this.buyStatusMap = buyStatusMap;
    }

    /**
     * 设置书籍状态，为1时不显示章节锁
     */
    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    @Override
    public int getViewTypeCount() {
        // Two types give the list view a separate recycle pool per layout, so a convertView handed
        // to a builder always carries the holder class that builder casts its tag to.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a VolumeInfo becomes type 1 and is later cast to ChapterInfo.
        int itemViewType = 0;// 默认0 Volume布局
        Object item = items.get(position);
        if (item instanceof VolumeInfo) {
            itemViewType = 0;
        } else {
            itemViewType = 1;
        }
        return itemViewType;
    }

    @Override
    public int getCount() {
        // A null list reports no rows; getItem and the builders index into items directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The switch covers both types from getItemViewType, so the initial convertView assignment
        // is always replaced.
        int itemViewType = getItemViewType(position);
        View view = convertView;
        switch (itemViewType) {
            case 0:
                view = getVolumeView(position, convertView, parent);
                break;
            case 1:
                view = getChapterView(position, convertView, parent);
                break;
        }
        return view;
    }

    private View getChapterView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder viewHolder = null;
        if (convertView == null) {
            // A new row gets its holder tagged once here; reused rows skip both the inflate and
            // the view lookups.
            convertView = View.inflate(context, R.layout.item_chapter_layout, null);
            viewHolder = new ChapterViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChapterViewHolder) convertView.getTag();
        }
        viewHolder.bindData(context, buyStatusMap, bookStatus, (ChapterInfo) items.get(position));
        return convertView;
    }

    private View getVolumeView(int position, View convertView, ViewGroup parent) {
        VolumeViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_volume_layout, null);
            viewHolder = new VolumeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VolumeViewHolder) convertView.getTag();
        }
        viewHolder.bindData(context, (VolumeInfo) items.get(position));
        return convertView;
    }


    static class ChapterViewHolder {
        @Bind(R.id.tv_item_chapter)
        TextView tvChapter;
        @Bind(R.id.iv_item_chapter_lock)
        ImageView ivChapterLock;

        public ChapterViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        void bindData(Context context, Map<Integer, Integer> buyStatusMap, int bookStatus, ChapterInfo item) {
            tvChapter.setText(item.getName());
            // The lock shows only when the chapter's VIP flag is nonzero, the account has no VIP
            // flag and the book status is not 1. For example, isVIP 1, a non-VIP account and
            // status 0 show the lock; status 1 hides it for every chapter.
            boolean isShow = (item.getIsVIP() != 0 && !GlobalApp.getInstance().getAccountInfo().getVipFlag() && bookStatus != 1);
            if (isShow) {
                ivChapterLock.setVisibility(View.VISIBLE);
                // With a null map the icon is shown but no image is set here, so it keeps the
                // layout's image or the one left by the row's previous chapter.
                if (buyStatusMap != null) {
                    if (buyStatusMap.containsKey(item.getId())) {
                        Integer status = buyStatusMap.get(item.getId());
                        // A missing entry, a null value or any value other than 1 shows the closed
                        // lock. For example, the map {42: 1} opens the lock for chapter id 42
                        // only.
                        if (status != null && status == 1) {
                            ivChapterLock.setImageResource(R.drawable.directory_open_lock);
                        } else {
                            ivChapterLock.setImageResource(R.drawable.directory_lock);
                        }
                    } else {
                        ivChapterLock.setImageResource(R.drawable.directory_lock);
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the
                // same whether or not the lock shows.
                ivChapterLock.setVisibility(View.INVISIBLE);
            }
        }
    }

    static class VolumeViewHolder {
        @Bind(R.id.tv_item_volume)
        TextView tvVolume;

        public VolumeViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        void bindData(Context context, VolumeInfo item) {
            tvVolume.setText(item.getName());
        }
    }
}
