/*
 * Lists reward tasks. Each row has a voucher icon, title, reward amount, description, and either a
 * progress bar or a status button. convert maps the task's state code to a TaskState, which sets
 * the styling and what a status-button tap does. "Go complete" taps go to the listener right away.
 * "Claim reward" taps first run a scale animation on the voucher icon, and only at its end grey
 * the icon and call onRewardAnimated.
 */
package com.ixneren.mine.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.TaskInfo;
import com.ixneren.reader.ui.widget.ProgressBarView;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;

import java.util.List;

public class TaskAdapter extends CommonAdapter<TaskInfo> {
    /**
     * Optional. Both callbacks check it for null before calling.
     */
    private OnTaskActionListener listener;

    public TaskAdapter(Context context, List<TaskInfo> datas) {
        super(context, datas);
    }

    public void setListener(OnTaskActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_task_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final TaskInfo taskInfo, int pos) {
        TextView titleText = (TextView) holder.getView(R.id.tv_title);
        TextView volumeNumText = (TextView) holder.getView(R.id.tv_gold_num);
        TextView rewardDesc = (TextView) holder.getView(R.id.tv_reward_desc);
        TextView rewardText = (TextView) holder.getView(R.id.tv_reward_status);
        final ImageView goldIcon = (ImageView) holder.getView(R.id.iv_gold_icon);
        ProgressBarView progressBar = (ProgressBarView) holder.getView(R.id.v_progress);
        titleText.setText(taskInfo.getTaskName());
        volumeNumText.setText("+" + taskInfo.getTaskReward() + "代金券");
        rewardDesc.setText(taskInfo.getTaskDescrpiton());
        // An unknown or null code gives a null state, which is then treated like PROGRESS below.
        final TaskState state = findState(taskInfo.getTaskState());
        // Only a completed, already claimed task greys the icon, title and reward amount. Every
        // other state, null included, uses the active icon and colours.
        if (TaskState.COMPLETE != state) {
            goldIcon.setImageResource(R.drawable.ic_task_voucher_able);
            titleText.setTextColor(context.getResources().getColor(R.color.rv3_common_text_color));
            volumeNumText.setTextColor(context.getResources().getColor(R.color.orange_FFA92D));
        } else {
            goldIcon.setImageResource(R.drawable.ic_task_voucher_disable);
            titleText.setTextColor(context.getResources().getColor(R.color.rv3_shelf_item_desc_color));
            volumeNumText.setTextColor(context.getResources().getColor(R.color.rv3_shelf_item_desc_color));
        }
        // Progress rows hide the status button and show the bar with the task's progress text. The
        // progress string is parsed with Float.valueOf only when it is non-empty, so an empty
        // value leaves the bar's current progress as it is.
        if (state == null || TaskState.PROGRESS == state) {
            // 进度
            rewardText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setText(taskInfo.getTaskProcessText());
            if (!TextUtils.isEmpty(taskInfo.getTaskProcess()))
                progressBar.setProgress(Float.valueOf(taskInfo.getTaskProcess()));
        } else {
            // All other states show the status button styled from the enum: its background
            // drawable, its label, and its colour parsed by Color.parseColor.
            rewardText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rewardText.setBackgroundResource(state.getIconRes());
            rewardText.setText(state.getLabel());
            rewardText.setTextColor(Color.parseColor(state.getColor2()));
            rewardText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only TO_COMPLETE and WAIT_REWARD react to taps. NO_COMPLETE and COMPLETE
                    // buttons do nothing.
                    if (TaskState.TO_COMPLETE == state) {
                        // 去完成
                        if (listener != null)
                            listener.onCompleteClick(taskInfo);
                    } else if (TaskState.WAIT_REWARD == state) {
                        // 领取奖励
                        animateReward(goldIcon, taskInfo);
                    }
                }
            });
        }
    }

    /**
     * Linear scan that compares codes with TextUtils.equals, so a null code matches nothing and
     * returns null. For example, "1" returns WAIT_REWARD.
     */
    private TaskState findState(String code) {
        for (TaskState state : TaskState.values()) {
            if (TextUtils.equals(state.getCode(), code))
                return state;
        }
        return null;
    }

    /**
     * Scales the view up to double size and back on both axes together over 500 ms. The listener
     * is notified only after the animation ends, once the icon has been swapped to the disabled
     * voucher image.
     */
    private void animateReward(final View view, final TaskInfo taskInfo) {
        ObjectAnimator animYi = ObjectAnimator.ofFloat(view, "scaleY", 1f, 2f, 1f);
        ObjectAnimator animXi = ObjectAnimator.ofFloat(view, "scaleX", 1f, 2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animYi).with(animXi);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(R.drawable.ic_task_voucher_disable);
                }
                if (listener != null)
                    listener.onRewardAnimated(taskInfo);
            }
        });
        animatorSet.start();
    }

    /**
     * Each state holds its server code, the status button background, its label and its text
     * colour. PROGRESS never reaches the button branch, so its -1 drawable and empty colour are
     * never used.
     */
    private enum TaskState {
        TO_COMPLETE("3", R.drawable.ic_bg_task_voucher_finish, "去完成", "#2D5FF4"),
        NO_COMPLETE("0", R.drawable.white, "待完成", "#555555"),
        WAIT_REWARD("1", R.drawable.ic_bg_task_voucher_receive, "领取奖励", "#ffffffff"),
        COMPLETE("2", R.drawable.white, "已领取", "#BBBBBB"),
        PROGRESS("4", -1, "进度中", "");

        private String code;
        private int iconRes;
        private String label;
        private String color;

        TaskState(String code, int iconRes, String label, String color) {
            this.code = code;
            this.iconRes = iconRes;
            this.label = label;
            this.color = color;
        }

        public String getCode() {
            return code;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getLabel() {
            return label;
        }

        public String getColor2() {
            return color;
        }
    }

    public interface OnTaskActionListener {
        void onRewardAnimated(TaskInfo taskInfo);

        void onCompleteClick(TaskInfo taskInfo);
    }
}
