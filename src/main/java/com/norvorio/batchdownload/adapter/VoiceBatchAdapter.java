/*
 * Feeds an expandable list where each group row is a GroupVoiceBatchInfo and each child row is one
 * ChapterInfo from that group's chapter list. getGroupView and getChildView reuse a row's holder
 * from its tag and call bindGroup or bindChapter, which set the name, labels and check icon from
 * the model's numeric flags. Taps on a check icon are only forwarded to the shared OnCheckListener
 * as select or deselect calls; no model flag is changed here, so an icon changes only when its row
 * is bound again.
 */
package com.norvorio.batchdownload.adapter;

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
import com.norvorio.batchdownload.entity.GroupVoiceBatchInfo;
import com.norvorio.voicedetail.entity.ChapterInfo;

import java.util.List;

public class VoiceBatchAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference, so the counts read its current size on each call; every group's chapter
     * list must be non-null, since getChildrenCount and getChild call into it directly.
     */
    private List<GroupVoiceBatchInfo> groups;
    /**
     * May be null, in which case taps do nothing because every handler checks it. It is handed to
     * the holders at bind time, so a listener set later reaches a row only once that row is bound
     * again.
     */
    public OnCheckListener checkListener;

    public VoiceBatchAdapter(Context context, List<GroupVoiceBatchInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChapterList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChapterList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A row is inflated only when no recycled view is given and its holder is stored as the
        // tag; a recycled view is cast back to the GroupViewHolder that this method stored.
        if (convertView == null) {
            LayoutInflater.from(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_voice_batch_download_group_layout, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        GroupVoiceBatchInfo group = groups.get(groupPosition);
        holder.bindGroup(checkListener, isExpanded, group);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_voice_batch_download_child_layout, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The holder gets the whole group and the index rather than just the chapter, so its tap
        // callback can report both.
        GroupVoiceBatchInfo group = groups.get(groupPosition);
        holder.bindChapter(checkListener, context, group, childPosition);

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
        ImageView ivGroupIsCheck;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bindGroup(final OnCheckListener onCheckListener, boolean isExpanded,
                       final GroupVoiceBatchInfo group) {
            tvGroupName.setText(group.getName());

            if (isExpanded) {
                ivGroup.setImageResource(R.drawable.ic_group_is_expanded);
            } else {
                ivGroup.setImageResource(R.drawable.ic_group_not_expanded);
            }
            // Only isFree equal to 1 shows the free label; any other value hides it.
            if (group.getIsFree() == 1) {
                tvGroupFree.setVisibility(View.VISIBLE);
            } else {
                tvGroupFree.setVisibility(View.GONE);
            }
            // State 0 shows the check icon and hides the state text; any other state does the
            // reverse, leaving no visible icon to tap.
            if (group.getState() == 0) {
                tvGroupState.setVisibility(View.GONE);
                ivGroupIsCheck.setVisibility(View.VISIBLE);
            } else {
                tvGroupState.setVisibility(View.VISIBLE);
                ivGroupIsCheck.setVisibility(View.GONE);
            }
            // A nonzero hasDown shows the downloaded icon whatever isChecked is, and the click
            // handler below then ignores taps.
            if (group.getHasDown() == 0) {
                if (group.getIsChecked() == 0) {
                    ivGroupIsCheck.setImageResource(R.drawable.ic_chapter_nor);
                } else {
                    ivGroupIsCheck.setImageResource(R.drawable.ic_chapter_pre);
                }
            } else {
                ivGroupIsCheck.setImageResource(R.drawable.ic_chapter_down);
            }

            // setOnClickListener replaces the listener from an earlier bind of this recycled view,
            // so a tap reports the group bound last. isChecked is read at tap time: with hasDown
            // 0, isChecked 0 calls selectGroup and isChecked 1 calls deselectGroup.
            ivGroupIsCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (group.getHasDown() == 0) {
                        if (group.getIsChecked() == 0) {
                            if (onCheckListener != null)
                                onCheckListener.selectGroup(group);

                        } else {
                            if (onCheckListener != null)
                                onCheckListener.deselectGroup(group);
                        }
                    }
                }
            });
        }
    }

    static class ChildViewHolder {
        @Bind(R.id.tv_item_batch_download_child_name)
        TextView tvChildName;
        @Bind(R.id.tv_item_batch_download_child_state)
        TextView tvChildState;
        @Bind(R.id.iv_item_batch_download_child_is_check)
        ImageView ivChildIsCheck;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bindChapter(final OnCheckListener onCheckListener, final Context context,
                         final GroupVoiceBatchInfo group, int childPosition) {
            final ChapterInfo chapter = group.getChapterList().get(childPosition);
            tvChildName.setText(chapter.getTitle());

            // Statuses 0, 3 and 4 get the same green label, 1 gray and 2 blue; any other value
            // matches no case and leaves the text and color as they were.
            switch (chapter.getPayStatus()) {
                case 0:
                    tvChildState.setTextColor(context.getResources().getColor(R.color.green_1CBC9C));
                    tvChildState.setText("免费");
                    break;
                case 1:
                    tvChildState.setTextColor(context.getResources().getColor(R.color.gray_999999));
                    tvChildState.setText("已购");
                    break;
                case 2:
                    tvChildState.setTextColor(context.getResources().getColor(R.color.blue_2776FE));
                    tvChildState.setText("付费");
                    break;
                case 3:
                    tvChildState.setTextColor(context.getResources().getColor(R.color.green_1CBC9C));
                    tvChildState.setText("免费");
                    break;
                case 4:
                    tvChildState.setTextColor(context.getResources().getColor(R.color.green_1CBC9C));
                    tvChildState.setText("免费");
                    break;
            }

            // Status 2 ignores hasDown and the icon follows isChecked alone; for other statuses a
            // nonzero hasDown shows the downloaded icon. For example, payStatus 2 with hasDown 1
            // and isChecked 0 shows the unchecked icon, while payStatus 0 with the same flags
            // shows the downloaded icon.
            if (chapter.getPayStatus() == 2) {
                if (chapter.getIsChecked() == 0) {
                    ivChildIsCheck.setImageResource(R.drawable.ic_chapter_nor);
                } else {
                    ivChildIsCheck.setImageResource(R.drawable.ic_chapter_pre);
                }
            } else {
                if (chapter.getHasDown() == 0) {
                    if (chapter.getIsChecked() == 0) {
                        ivChildIsCheck.setImageResource(R.drawable.ic_chapter_nor);
                    } else {
                        ivChildIsCheck.setImageResource(R.drawable.ic_chapter_pre);
                    }
                } else {
                    ivChildIsCheck.setImageResource(R.drawable.ic_chapter_down);
                }
            }

            // Mirrors the icon rule: payStatus 0 with hasDown 1 ignores the tap, while payStatus 2
            // always calls selectChapter or deselectChapter according to isChecked at tap time.
            ivChildIsCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chapter.getPayStatus() == 2) {
                        if (chapter.getIsChecked() == 0) {
                            if (onCheckListener != null)
                                onCheckListener.selectChapter(group, chapter);
                        } else {
                            if (onCheckListener != null)
                                onCheckListener.deselectChapter(group, chapter);
                        }
                    } else {
                        if (chapter.getHasDown() == 0) {
                            if (chapter.getIsChecked() == 0) {
                                if (onCheckListener != null)
                                    onCheckListener.selectChapter(group, chapter);
                            } else {
                                if (onCheckListener != null)
                                    onCheckListener.deselectChapter(group, chapter);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The adapter changes no flags itself, so any change to isChecked after these calls must be
     * made by the implementer.
     */
    public interface OnCheckListener {
        void selectGroup(GroupVoiceBatchInfo group);

        void deselectGroup(GroupVoiceBatchInfo group);

        void selectChapter(GroupVoiceBatchInfo group, ChapterInfo chapter);

        void deselectChapter(GroupVoiceBatchInfo group, ChapterInfo chapter);
    }

}
