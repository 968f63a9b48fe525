/*
 * Shows download batches as an expandable list: each BatchGroupInfo is a group row, and each entry
 * of its chapter list is a child row. Both row kinds reuse recycled views through a holder kept in
 * the view's tag. The holder fills in the name, the expand arrow, the free label and the state
 * text or check icon. Clicks on a check icon only call the SelectionListener; the adapter never
 * changes an isChecked flag itself. The group list is held by reference, so changes the caller
 * makes to it show up on the next rebind.
 */
package com.ixneren.bookdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.entity.BatchChapterInfo;
import com.ixneren.bookdetail.entity.BatchGroupInfo;

import java.util.List;

public class BatchDownloadAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<BatchGroupInfo> groups;
    /**
     * This may stay null; check clicks are then ignored.
     */
    private BatchDownloadAdapter.SelectionListener listener;

    public BatchDownloadAdapter(Context context, List<BatchGroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setListener(BatchDownloadAdapter.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes the group's chapter list is non-null; the group count works the same way for the
        // group list.
        return this.groups.get(groupPosition).getChapters().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.getGroupAt(groupPosition);
    }

    public BatchGroupInfo getGroupAt(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.getChildAt(groupPosition, childPosition);
    }

    public BatchChapterInfo getChildAt(int groupPosition, int childPosition) {
        // The cast assumes every element of the chapter list is a BatchChapterInfo; any other
        // element throws a ClassCastException here.
        return (BatchChapterInfo) this.groups.get(groupPosition).getChapters().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within their group, so two groups can share the same ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions and change when items move, so they are declared unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new row is inflated without attaching it to the parent, which the list adds itself.
        // Its holder is stored as the tag so that later calls can reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_batch_download_group_layout, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        BatchGroupInfo group = this.groups.get(groupPosition);
        // Binding runs for recycled views too, because a reused view may still show another
        // group's data.
        holder.bindGroup(this.listener, isExpanded, group);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_batch_download_child_layout, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        BatchGroupInfo group = this.groups.get(groupPosition);
        holder.bindChapter(this.listener, group, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        @Bind(R.id.iv_item_batch_download_group)
        ImageView ivGroup;
        @Bind(R.id.tv_item_batch_download_group_name)
        TextView tvGroupName;
        @Bind(R.id.tv_item_batch_download_group_free)
        TextView tvGroupFree;
        @Bind(R.id.tv_item_bath_download_group_state)
        TextView tvGroupState;
        @Bind(R.id.iv_item_batch_download_group_is_check)
        ImageView ivCheck;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bindGroup(final SelectionListener listener, boolean isExpanded, final BatchGroupInfo group) {
            this.tvGroupName.setText(group.getName());
            // The arrow icon follows the expanded state the list passes in.
            if (isExpanded) {
                this.ivGroup.setImageResource(R.drawable.ic_group_is_expanded);
            } else {
                this.ivGroup.setImageResource(R.drawable.ic_group_not_expanded);
            }

            // The free label is shown only when getIsFree() returns 0, and hidden for any other
            // value.
            if (group.getIsFree() == 0) {
                this.tvGroupFree.setVisibility(View.VISIBLE);
            } else {
                this.tvGroupFree.setVisibility(View.GONE);
            }

            // State 0 shows the check icon. Any other state shows the state text and hides the
            // icon, so that row cannot be clicked to select or deselect.
            if (group.getState() == 0) {
                this.tvGroupState.setVisibility(View.GONE);
                this.ivCheck.setVisibility(View.VISIBLE);
            } else {
                this.tvGroupState.setVisibility(View.VISIBLE);
                this.ivCheck.setVisibility(View.GONE);
            }

            // Any nonzero isChecked value shows the pressed icon.
            if (group.getIsChecked() == 0) {
                this.ivCheck.setImageResource(R.drawable.ic_chapter_nor);
            } else {
                this.ivCheck.setImageResource(R.drawable.ic_chapter_pre);
            }
            // This replaces the click listener from the previous bind, so a recycled view reports
            // only its current group. isChecked is read when the click happens, which decides
            // between select and deselect.
            this.ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (group.getIsChecked() == 0) {
                        if (listener != null) {
                            listener.selectGroup(group);
                        }
                    } else {
                        if (listener != null) {
                            listener.deselectGroup(group);
                        }
                    }
                }
            });
        }
    }

    static class ChildViewHolder {
        @Bind(R.id.tv_item_batch_download_child_name)
        TextView tvChildName;
        @Bind(R.id.tv_item_bath_download_child_state)
        TextView tvChildState;
        @Bind(R.id.iv_item_batch_download_child_is_check)
        ImageView ivCheck;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bindChapter(final SelectionListener listener, final BatchGroupInfo group, int position) {
            // position is the child's index within this group, not within the whole list.
            final BatchChapterInfo chapter = (BatchChapterInfo) group.getChapters().get(position);

            this.tvChildName.setText(chapter.getChapterName());
            if (chapter.getState() == 0) {
                this.tvChildState.setVisibility(View.GONE);
                this.ivCheck.setVisibility(View.VISIBLE);
            } else {
                this.tvChildState.setVisibility(View.VISIBLE);
                this.ivCheck.setVisibility(View.GONE);
            }

            if (chapter.getIsChecked() == 0) {
                this.ivCheck.setImageResource(R.drawable.ic_chapter_nor);
            } else {
                this.ivCheck.setImageResource(R.drawable.ic_chapter_pre);
            }
            // The decision works as in the group row: a chapter with isChecked 0 reports
            // selectChapter, and any other value reports deselectChapter, passing its group along
            // with it.
            this.ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chapter.getIsChecked() == 0) {
                        if(listener != null) {
                            listener.selectChapter(group, chapter);
                        }
                    } else {
                        if(listener != null) {
                            listener.deselectChapter(group, chapter);
                        }
                    }
                }
            });
        }
    }

    /**
     * The group and chapter rows call these methods on a check click. To change how a row looks,
     * the implementer must update the isChecked flags, because the rows only redraw when they are
     * bound again.
     */
    public interface SelectionListener {
        void selectGroup(BatchGroupInfo group);
        void selectChapter(BatchGroupInfo group, BatchChapterInfo chapter);
        void deselectGroup(BatchGroupInfo group);
        void deselectChapter(BatchGroupInfo group, BatchChapterInfo chapter);
    }

}
