/*
 * Two-tab help screen with a HelpFragment and a ProblemFragment under matching titles, and no
 * presenter. The ProblemFragment is kept in a field so that activity results meant for it can be
 * passed on.
 */
package com.ixneren.mine.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.adapter.FragmentListAdapter;
import com.ixneren.mine.fragment.HelpFragment;
import com.ixneren.mine.fragment.ProblemFragment;
import com.ixneren.reader.ui.widget.recycler.tab.CommonTabView;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpActivity extends BaseActivity {

    /**
     * Set in initData; onActivityResult relies on it being there.
     */
    private ProblemFragment problemFragment;

    @Override
    public BasePresenter onCreatePresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.act_help_layout;
    }

    @Override
    public void initData() {
        setTitle("帮助与反馈");
        problemFragment = new ProblemFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HelpFragment());
        fragments.add(problemFragment);
        ((CommonTabView) findViewById(R.id.ctv_help)).setAdapter(
                new FragmentListAdapter(getSupportFragmentManager(), fragments), Arrays.asList("常见问题", "我的反馈"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 2 and 4 reach the fragment and all others stop at super, so any new
        // request the fragment starts needs its code added here.
        if (requestCode == 2 || requestCode == 4) {
            problemFragment.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
