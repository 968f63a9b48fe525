/*
 * Shows task menus as tabs. On start the loading layout shows its loading state and the presenter
 * is asked for the task titles. The answer comes back through showTaskTitles or
 * showTaskTitlesError. Each title becomes one TaskFragment page and one tab label, and the labels
 * stay in names so updateTabState can rewrite a tab's text by index later. Tapping the loading
 * layout's state view sends the same request again.
 */
package com.ixneren.mine.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.adapter.FragmentListAdapter;
import com.ixneren.mine.contract.TaskTitleContract;
import com.ixneren.mine.entity.TaskTitleInfo;
import com.ixneren.mine.fragment.TaskFragment;
import com.ixneren.mine.presenter.TaskTitlePresenter;
import com.ixneren.reader.ui.widget.recycler.tab.CommonTabView;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.view.CommonLoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends BaseActivity implements TaskTitleContract.View {

    private CommonLoadingLayout loadingLayout;
    private CommonTabView tabView;
    /**
     * Tab labels in tab order: label i belongs to fragment i. updateTabState reads this list, so
     * it must be rebuilt together with the fragments.
     */
    private final List<String> names = new ArrayList<>();

    @Override
    public BasePresenter onCreatePresenter() {
        return new TaskTitlePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_task_layout;
    }

    @Override
    public void initData() {
        setTitle("福利中心");
        loadingLayout = (CommonLoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: the layout is set back to loading before the request, so the error
                // view does not stay on screen while the request runs.
                loadingLayout.showLoading();
                ((TaskTitlePresenter) mPresenter).loadTaskTitles();
            }
        });
        loadingLayout.showLoading();
        ((TaskTitlePresenter) mPresenter).loadTaskTitles();
    }

    @Override
    public void showTaskTitles(List<TaskTitleInfo> list) {
        // A null or empty list shows the empty state and returns, leaving any tabs from an earlier
        // load as they were.
        if (list == null || list.isEmpty()) {
            loadingLayout.showEmpty(R.drawable.common_state_no_data, "暂无任务");
            return;
        }
        loadingLayout.showContent();
        List<Fragment> fragments = new ArrayList<>();
        // Cleared first so that a second successful load replaces the labels instead of appending
        // them after the old ones.
        names.clear();
        for (int i = 0; i < list.size(); i++) {
            fragments.add(TaskFragment.newInstance(list.get(i).getId(), i, list.get(i).getName()));
            names.add(list.get(i).getName());
        }
        // Looked up only here, so tabView stays null until titles arrive, and updateTabState does
        // nothing before then.
        tabView = (CommonTabView) findViewById(R.id.ctv_task);
        tabView.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments), names);
    }

    @Override
    public void showTaskTitlesError(String message) {
        loadingLayout.showLoadState(R.drawable.common_state_no_net, message);
    }

    /** A menu's tab shows a badge while it has a reward to claim. */
    public void updateTabState(int index, boolean badge) {
        // Example: with labels [A, B], updateTabState(1, true) sets tab 1 to "B ●" and
        // updateTabState(1, false) restores "B". An index of 2 or more is ignored.
        if (tabView != null && index < names.size()) {
            tabView.setTabTitle(index, badge ? names.get(index) + " ●" : names.get(index));
        }
    }
}
