/*
 * Backs a download-center ExpandableListView with two fixed groups: group 0 lists unfinished
 * downloads and group 1 lists finished ones. updateLists replaces both lists wholesale.
 * updateDownload applies a single status change: it moves the entity between lists, or, for a
 * progress update, rebinds only the visible DownloadButton found by its tag. Child rows load icons
 * through ImageLoader, tracking in-flight and failed URLs in sets and keeping loaded bitmaps in an
 * LruCache; the loading callbacks update that state and refresh the list. Button clicks and row
 * long clicks forward the row's entity to DownloadActionListener, and release drops the image
 * state.
 */
package com.cysanor.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanor.common.CommonResources;
import com.cysanor.common.download.DownloadingConstants;
import com.cysanor.common.download.DownloadingEntity;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.TimeFormatter;
import com.cysanor.common.view.DownloadButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载中心适配器
 */
public class DownloadExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener,
        View.OnLongClickListener, ImageLoadingListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shown as group 1; new finished entries go to the front.
     */
    private List<DownloadingEntity> finishedItems;
    /**
     * Shown as group 0; both lists are matched by DownloadingEntity.equals in remove, contains and
     * indexOf.
     */
    private List<DownloadingEntity> downloadingItems;
    // 加载图片的URl集合
    private Set<String> loadingUrls;
    /**
     * URLs whose load failed; getChildView never asks for them again while this set exists.
     */
    private Set<String> failedUrls;
    // LruCache 缓存中获取的Bitmap
    private Bitmap currentBitmap;
    // 监听器
    private DownloadActionListener listener;
    /**
     * Searched by updateDownload for the action button tagged with an entity.
     */
    private ExpandableListView listView;
    /**
     * 图片缓存
     */
    private LruCache<String, Bitmap> imageCache;

    /**
     * Because LruCache.sizeOf is not overridden, each entry counts as 1, so the cache holds up to
     * 10240 bitmaps rather than a byte budget.
     */
    public DownloadExpandableAdapter(Context context, DownloadActionListener listener, ExpandableListView listView) {
        this.context = context;
        this.listener = listener;
        this.listView = listView;
        this.inflater = LayoutInflater.from(this.context);
        this.finishedItems = new ArrayList<DownloadingEntity>();
        this.downloadingItems = new ArrayList<DownloadingEntity>();

        // 初始化图片缓存
        imageCache = new LruCache<String, Bitmap>(10240);
        loadingUrls = new HashSet<String>();
        failedUrls = new HashSet<String>();
    }

    /**
     * Copies both lists, treating null as empty. This does not call notifyDataSetChanged, so the
     * caller must refresh the view afterwards.
     */
    public void updateLists(List<DownloadingEntity> downloading, List<DownloadingEntity> finished) {
        this.downloadingItems.clear();
        if (downloading != null) {
            this.downloadingItems.addAll(downloading);
        }
        this.finishedItems.clear();
        if (finished != null) {
            this.finishedItems.addAll(finished);
        }
    }

    /**
     * 更新下载状态
     *
     * @param entity
     */
    public void updateDownload(DownloadingEntity entity) {
        // A deleted entity may sit in either list, so it is removed from both before a full
        // refresh.
        if (entity.isDeleted()) {
            finishedItems.remove(entity);
            downloadingItems.remove(entity);
            notifyDataSetChanged();
            return;
        }
        // A finished entity leaves the downloading list and is prepended to the finished list
        // once; a duplicate finish event leaves the finished list unchanged.
        if (entity.isFinished()) {
            // clear from downloading list
            downloadingItems.remove(entity);
            // sync to finished list
            if (!finishedItems.contains(entity)) {
                finishedItems.add(0, entity);
            }
            notifyDataSetChanged();
        } else {
            // sync to downloading list
            int downloadingPos = downloadingItems.indexOf(entity);
            // An unknown unfinished entity is put at the top of group 0, which needs a full
            // refresh.
            if (downloadingPos < 0) {
                downloadingItems.add(0, entity);
                notifyDataSetChanged();
            } else {
                // A known entity is replaced at the same index. Only its visible button is
                // rebound, which avoids a full refresh on every progress tick. findViewWithTag
                // matches the tag set on the action button in getChildView, and the button is
                // retagged with the new instance so the next update finds it again. If the row is
                // off screen, no view is found and the new data shows on the next bind.
                DownloadingEntity oldItem = downloadingItems.remove(downloadingPos);
                downloadingItems.add(downloadingPos, entity);
                View view = listView.findViewWithTag(oldItem);
                if (view != null) {
                    view.setTag(entity);
                    DownloadButton btn = (DownloadButton) view;
                    bindButton(btn, entity);
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        // Always two groups, even when one is empty; getGroupView then shows its empty view.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        switch (groupPosition) {
            case 0:
                count = downloadingItems.size();
                break;
            case 1:
                count = finishedItems.size();
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupIndex(groupPosition);
    }

    public Integer getGroupIndex(int groupPosition) {
        // Any position other than 0, including negative ones, maps to group 1.
        return groupPosition == 0 ? 0 : 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Returns null for group positions other than 0 or 1. An out-of-range childPosition throws
     * from List.get.
     */
    public DownloadingEntity getChildItem(int groupPosition, int childPosition) {
        DownloadingEntity item = null;
        switch (groupPosition) {
            case 0:
                item = downloadingItems.get(childPosition);
                break;
            case 1:
                item = finishedItems.get(childPosition);
                break;
        }
        return item;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions and repeat across groups, which matches hasStableIds returning
        // false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(CommonResources.LayoutIds.common_item_group_download_manager_layout, null);
            holder.root = convertView;
            holder.titleText = (TextView) convertView
                    .findViewById(CommonResources.IdRes.item_group_download_title_view);
            holder.emptyView = convertView.findViewById(CommonResources.IdRes.item_group_download_empty_view);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The finished group gets 10dp top padding to separate it from the downloading group.
        // Padding and title are set on every bind because recycled views may come from the other
        // group.
        if (groupPosition > 0) {
            holder.root.setPadding(0, (int) NetworkUtils.dipToPx(context, 10.0F), 0, 0);
            holder.titleText.setText(CommonResources.StringRes.cmmn_downloaded);
        } else {
            holder.root.setPadding(0, 0, 0, 0);
            holder.titleText.setText(CommonResources.StringRes.cmmn_downloading);
        }
        // The empty placeholder shows when the group has no children. Out-of-range positions count
        // as empty too.
        if (groupPosition < 0 || groupPosition >= getGroupCount() || getChildrenCount(groupPosition) == 0) {
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.emptyView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(CommonResources.LayoutIds.common_item_child_download_manager_layout, null);
            holder = new ChildViewHolder();
            holder.actionButton = (DownloadButton) convertView.findViewById(CommonResources.IdRes.item_download_btn);
            holder.icon = (ImageView) convertView.findViewById(CommonResources.IdRes.item_download_icon_view);
            holder.nameText = (TextView) convertView.findViewById(CommonResources.IdRes.item_download_name_view);
            holder.sizeText = (TextView) convertView.findViewById(CommonResources.IdRes.item_download_size_view);
            holder.dateText = (TextView) convertView.findViewById(CommonResources.IdRes.item_download_date_view);
            holder.divider = convertView.findViewById(CommonResources.IdRes.item_download_divider);
            convertView.setTag(holder);
            convertView.setOnLongClickListener(this);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        DownloadingEntity item = getChildItem(groupPosition, childPosition);

        // For a URL that has not failed: a cached bitmap is shown directly; otherwise the default
        // icon is shown and one loadImage is started per URL, with loadingUrls stopping duplicate
        // requests from other rows or rebinds.
        if (!TextUtils.isEmpty(item.getIconUrl()) && !failedUrls.contains(item.getIconUrl())) {
            currentBitmap = null;
            currentBitmap = imageCache.get(item.getIconUrl());
            if (currentBitmap == null) {
                holder.icon.setImageResource(CommonResources.DrawableRes2.common_ad_app_default);
                if (!loadingUrls.contains(item.getIconUrl())) {
                    // 当前的URL正在加载中则不进行新的任务加载
                    loadingUrls.add(item.getIconUrl());
                    ImageLoader.getInstance().loadImage(item.getIconUrl(), this);
                }
            } else {
                holder.icon.setImageBitmap(currentBitmap);
            }
        } else {
            holder.icon.setImageResource(CommonResources.DrawableRes2.common_ad_app_default);
        }
        // Separately from the cache path, any non-empty URL is also passed to
        // ImageLoader.displayImage for this ImageView, including URLs in failedUrls.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            ImageLoader.getInstance().displayImage(item.getIconUrl(), holder.icon);
        }

        // Falls back to the localized unknown label when the name is empty.
        holder.nameText.setText(TextUtils.isEmpty(item.getName()) ? context.getString(CommonResources.StringRes.cmmn_unknown)
                : item.getName());
        holder.sizeText.setText(context.getString(CommonResources.StringRes.cmmn_download_file_size,
                NetworkUtils.formatFileSize(item.getSize())));
        // Downloading rows show the status/progress button and no date. Finished rows hide the
        // button and show the formatted update time.
        if (groupPosition == 0) {
            bindButton(holder.actionButton, item);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setOnClickListener(this);
            holder.dateText.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.GONE);
            // Clears the click listener so a view recycled from group 0 does not forward clicks
            // for a finished entry.
            holder.actionButton.setOnClickListener(null);
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(TimeFormatter.formatDate(item.getUpdateTime()));
        }
        // This entity tag is what onClick reads and what updateDownload finds via findViewWithTag.
        holder.actionButton.setTag(item);
        if (isLastChild) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The entity goes under a keyed tag because the row's plain tag already holds the
        // ChildViewHolder; onLongClick reads this key.
        convertView.setTag(CommonResources.IdRes.item_download_name_view, item);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 子项不可点击
        return false;
    }

    @Override
    public void onClick(View v) {
        // 处理下载按钮
        if (v.getTag() != null && v.getTag() instanceof DownloadingEntity) {
            // Only views tagged with an entity, in practice the action button, reach the listener.
            listener.onDownloadClick((DownloadingEntity) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // 长按删除监听
        if (v.getTag(CommonResources.IdRes.item_download_name_view) != null
                && v.getTag(CommonResources.IdRes.item_download_name_view) instanceof DownloadingEntity) {
            // Returning true below consumes the long press even when no entity is tagged, so no
            // further long-click handling runs.
            listener.onDownloadLongClick((DownloadingEntity) v.getTag(CommonResources.IdRes.item_download_name_view));
        }
        // 禁止弹框
        return true;
    }

    // =========================下载列表操作监听=====================================
    public interface DownloadActionListener {
        public void onDownloadClick(DownloadingEntity entity);

        public void onDownloadLongClick(DownloadingEntity entity);
    }

    /**
     * Sets progress from downloaded/size, then picks the label from the status. A null status
     * leaves the previous label, which matters for recycled buttons. DELETED also resets the
     * entity's own status to NONE, so a later bind of the same entity falls to the default case
     * and shows the install label.
     */
    private void bindButton(DownloadButton btn, DownloadingEntity entity) {
        if (entity != null) {
            btn.updateProgress(entity.getDownloaded(), entity.getSize());
            if (entity.getStatus() != null) {
                switch (entity.getStatus()) {
                    case DOWNLOADING:
                        btn.setText(CommonResources.StringRes.cmmn_pause);
                        break;
                    case WAITING:
                        btn.setText(CommonResources.StringRes.cmmn_waiting);
                        break;
                    case PAUSED:
                        btn.setText(CommonResources.StringRes.cmmn_continue);
                        break;
                    case FINISH:
                        btn.setText(CommonResources.StringRes.comm_install);
                        break;
                    case DELETED:
                        btn.setText(CommonResources.StringRes.comm_install);
                        btn.updateProgress(entity.getDownloaded(), entity.getSize());
                        // 状态恢复为未下载状态
                        entity.setStatus(DownloadingConstants.DownloadStatus.NONE);
                        break;
                    case FAIL:
                        btn.setText(CommonResources.StringRes.cmmn_continue);
                        btn.updateProgress(entity.getDownloaded(), entity.getSize());
                        break;
                    default:
                        btn.setText(CommonResources.StringRes.comm_install);
                        break;
                }
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Callbacks are ignored after release nulls the sets, and when the context is not an
        // Activity or is finishing.
        if (context == null || loadingUrls == null || TextUtils.isEmpty(imageUri)) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Removing the URL lets a later bind request it again.
        loadingUrls.remove(imageUri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (context == null || loadingUrls == null || imageCache == null) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(imageUri)) {
            return;
        }
        // The URL is no longer in flight. Only a usable bitmap is cached, and the refresh rebinds
        // rows so getChildView now finds it in imageCache.
        loadingUrls.remove(imageUri);
        if (loadedImage != null && !loadedImage.isRecycled()) {
            imageCache.put(imageUri, loadedImage);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // 加载失败 后不在去读取
        if (context == null || loadingUrls == null || failedUrls == null || TextUtils.isEmpty(imageUri)) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Moving the URL to failedUrls keeps getChildView on the default icon without retrying
        // loadImage.
        loadingUrls.remove(imageUri);
        failedUrls.add(imageUri);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }
    
    /**
     * Clears and nulls the URL sets and the cache, so the callbacks above return early afterwards.
     * currentBitmap holds the last bitmap read from the cache during a bind, and it is recycled
     * here if it is still alive.
     */
    public void release() {
        if (loadingUrls != null) {
            loadingUrls.clear();
            loadingUrls = null;
        }
        if (failedUrls != null) {
            failedUrls.clear();
            failedUrls = null;
        }
        if (imageCache != null) {
            imageCache.evictAll();
            imageCache = null;
        }
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = null;   
    }

    /**
     * Caches the child row's subviews; it is stored as the row's plain tag.
     */
    class ChildViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView sizeText;
        public DownloadButton actionButton;
        public TextView dateText;
        public View divider;
    }

    /**
     * Caches the group header's subviews; it is stored as the header's tag.
     */
    class GroupViewHolder {
        public View root;
        public TextView titleText;
        public View emptyView;
    }
}
