/*
 * Shows one menu's task list in a RecyclerView and logs clicks on its items. Arguments from
 * newInstance pick the menu, and each onResume asks TaskPresenter to load that menu's tasks. The
 * presenter answers through the TaskRootContract.View callbacks: showTaskRoot refills the shared
 * taskList, updates the host TaskActivity's tab and refreshes the adapter. The adapter calls back
 * onCompleteClick and onRewardAnimated. These log an event code chosen from menuId, then either
 * open the task's web page or pass the task id to the presenter. A successful action reloads the
 * list the same way onResume does.
 */
package com.ixneren.mine.fragment;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.activity.TaskActivity;
import com.ixneren.mine.adapter.TaskAdapter;
import com.ixneren.mine.entity.TaskInfo;
import com.ixneren.mine.entity.TaskRootInfo;
import com.ixneren.mine.contract.TaskRootContract;
import com.ixneren.mine.presenter.TaskPresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends BaseFragment implements TaskRootContract.View, TaskAdapter.OnTaskActionListener {
    @Bind(R.id.rv_task)
    RecyclerView rvTask;
    /**
     * Selects both the presenter request and the log group in the click handlers; only "0" to "3"
     * produce a log entry.
     */
    private String menuId;
    /**
     * Tab position passed to TaskActivity.updateTabState in showTaskRoot.
     */
    private int menuIndex;
    private String taskName;
    private TaskAdapter adapter;
    /**
     * The same list instance given to the adapter in initViews; showTaskRoot clears and refills it
     * in place.
     */
    private List<TaskInfo> taskList;
    /**
     * Set only when the host activity is a TaskActivity; any other host leaves it null.
     */
    private TaskActivity taskActivity;

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * The three keys must match those read in loadArguments. Keeping the values in the arguments
     * Bundle lets them survive re-creation of the fragment by the system.
     */
    public static TaskFragment newInstance(String menuId, int menuIndex, String taskName) {
        TaskFragment taskFragment = new TaskFragment();
        Bundle args = new Bundle();
        args.putString("action_to_task_frag_menu_id", menuId);
        args.putInt("action_to_task_frag_menu_index", menuIndex);
        args.putString("action_to_task_frag_menu_task_name", taskName);
        taskFragment.setArguments(args);
        return taskFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_task_layout;
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so coming back from the page opened by onCompleteClick shows
        // the tasks again as the presenter loads them.
        super.onResume();
        ((TaskPresenter) mPresenter).loadTaskInfo(menuId);
    }

    @Override
    protected void initData() {
        // menuId stays null until loadArguments has run.
        loadArguments();
        initViews();
    }

    private void loadArguments() {
        menuId = getArguments().getString("action_to_task_frag_menu_id");
        menuIndex = getArguments().getInt("action_to_task_frag_menu_index");
        taskName = getArguments().getString("action_to_task_frag_menu_task_name");
    }

    /**
     * The adapter wraps taskList itself, and the fragment registers as its listener so item clicks
     * reach onCompleteClick and onRewardAnimated.
     */
    private void initViews() {
        taskList = new ArrayList<>();
        adapter = new TaskAdapter(getActivity(), taskList);
        adapter.setListener(this);
        rvTask.setAdapter(adapter);
        rvTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTask.addItemDecoration(new DividerDecoration());
    }

    /**
     * Logs event "3741" with a "group-action" code plus the task's id and name. The groups are NEW
     * 1, DAY 2, WEEK 3 and ACT 4; action 1 is the complete button and action 2 is the receive
     * button. For example, CLICK_DAY_RECEIVE logs "2-2".
     */
    private void reportClick(ClickAction clickAction, String taskId, String taskName) {
        switch (clickAction) {
            case CLICK_NEW_TO_COM:
                // 记录“去完成”
                LogReporter.recordLogWithMsg("3741", "1-1", taskId, taskName);
                break;
            case CLICK_NEW_RECEIVE:
                // 记录“领取”
                LogReporter.recordLogWithMsg("3741", "1-2", taskId, taskName);
                break;
            case CLICK_ACT_TO_COM:
                // 记录“去完成”
                LogReporter.recordLogWithMsg("3741", "4-1", taskId, taskName);
                break;
            case CLICK_ACT_RECEIVE:
                // 记录“领取”
                LogReporter.recordLogWithMsg("3741", "4-2", taskId, taskName);
                break;
            case CLICK_DAY_TO_COM:
                // 记录“去完成”
                LogReporter.recordLogWithMsg("3741", "2-1", taskId, taskName);
                break;
            case CLICK_DAY_RECEIVE:
                // 记录“领取”
                LogReporter.recordLogWithMsg("3741", "2-2", taskId, taskName);
                break;
            case CLICK_WEEK_TO_COM:
                // 记录”去完成“
                LogReporter.recordLogWithMsg("3741", "3-1", taskId, taskName);
                break;
            case CLICK_WEEK_RECEIVE:
                // 记录”领取“
                LogReporter.recordLogWithMsg("3741", "3-2", taskId, taskName);
                break;
        }
    }

    /**
     * onCreatePresenter returns this result, and the casts of mPresenter to TaskPresenter
     * elsewhere in this class rely on it being that type.
     */
    protected TaskPresenter createPresenter() {
        return new TaskPresenter(this);
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof TaskActivity) {
            this.taskActivity = ((TaskActivity) activity);
        }
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binds rvTask on the view the base class produced; that view must contain R.id.rv_task or
        // the generated binder throws.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls rvTask, so the fragment does not keep the destroyed view hierarchy.
        ButterKnife.unbind(this);
    }

    @Override
    public void showTaskRoot(TaskRootInfo taskRoot) {
        // Only the exact string "1" marks the tab true; any other state marks it false.
        if (taskRoot.getState().equals("1")) {
            taskActivity.updateTabState(menuIndex, true);
        } else {
            taskActivity.updateTabState(menuIndex, false);
        }
        // Clearing and adding keeps the list object the adapter was built with, which replaceData
        // then receives again together with a true flag.
        taskList.clear();
        taskList.addAll(taskRoot.getTasks());
        adapter.replaceData(taskList, true);
    }

    @Override
    public void showTaskRootError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showTaskActionSuccess() {
        ToastUtils.showShort("领取成功");
        ((TaskPresenter) mPresenter).loadTaskInfo(menuId);
    }

    @Override
    public void showTaskActionError(String msg) {
        ToastUtils.showShort(msg);
    }


    /**
     * Eight actions: four task groups (NEW, DAY, WEEK, ACT) times two buttons, each mapped to one
     * code in reportClick.
     */
    enum ClickAction {
        CLICK_NEW_TO_COM,
        CLICK_NEW_RECEIVE,
        CLICK_DAY_TO_COM,
        CLICK_DAY_RECEIVE,
        CLICK_WEEK_TO_COM,
        CLICK_WEEK_RECEIVE,
        CLICK_ACT_TO_COM,
        CLICK_ACT_RECEIVE
    }

    /**
     * Draws a filled strip of dividerHeight pixels under each visible child, spanning from the
     * parent's left padding to its width minus the right padding. No item offsets are set, so the
     * strip is drawn over whatever lies just below each child.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        private Paint dividerPaint;
        private Rect dividerBounds;

        public DividerDecoration() {
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(Color.parseColor("#ffededed"));
            dividerPaint.setStyle(Paint.Style.FILL);
            // The dpToPx result is cast to int, which drops any fraction; a result of 2.625, for
            // example, gives 2 pixels.
            dividerHeight = (int) NetworkUtils.dpToPx(getActivity(), 1.0F);
            dividerBounds = new Rect();
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // onDrawOver runs after the children are drawn, so the strips stay on top.
            // dividerBounds is reused for every child instead of being allocated on each draw.
            int childCount = parent.getChildCount();

            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip starts below the child's bottom margin. For example, a bottom of 300,
                // a bottomMargin of 8 and a dividerHeight of 2 give top 308 and bottom 310.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;
                dividerBounds.set(left, top, right, bottom);
                c.drawRect(dividerBounds, dividerPaint);
            }
        }
    }

    @Override
    public void onCompleteClick(TaskInfo info) {
        // Without a completeUrl, nothing is logged and nothing opens. A menuId outside "0" to "3"
        // skips logging but still opens the page.
        if (!TextUtils.isEmpty(info.getCompleteUrl())) {
            switch (menuId) {
                case "0":
                    reportClick(ClickAction.CLICK_NEW_TO_COM, info.getTaskId(), info.getTaskName());
                    break;
                case "1":
                    reportClick(ClickAction.CLICK_ACT_TO_COM, info.getTaskId(), info.getTaskName());
                    break;
                case "2":
                    reportClick(ClickAction.CLICK_DAY_TO_COM, info.getTaskId(), info.getTaskName());
                    break;
                case "3":
                    reportClick(ClickAction.CLICK_WEEK_TO_COM, info.getTaskId(), info.getTaskName());
                    break;
            }
            ActivityNavigator.openWebPage(getActivity(), info.getCompleteUrl());
        }
    }

    @Override
    public void onRewardAnimated(TaskInfo info) {
        // Unlike onCompleteClick, this has no URL check: it logs the receive click for the menu's
        // group, then passes the task id to the presenter's unsubscribe.
        switch (menuId) {
            case "0":
                reportClick(ClickAction.CLICK_NEW_RECEIVE, info.getTaskId(), info.getTaskName());
                break;
            case "1":
                reportClick(ClickAction.CLICK_ACT_RECEIVE, info.getTaskId(), info.getTaskName());
                break;
            case "2":
                reportClick(ClickAction.CLICK_DAY_RECEIVE, info.getTaskId(), info.getTaskName());
                break;
            case "3":
                reportClick(ClickAction.CLICK_WEEK_RECEIVE, info.getTaskId(), info.getTaskName());
                break;
        }
        ((TaskPresenter) mPresenter).unsubscribe(info.getTaskId());
    }
}
