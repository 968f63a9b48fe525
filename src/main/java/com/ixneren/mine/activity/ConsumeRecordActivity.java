/*
 * Tabbed screen of consumption records with a book fragment and a voice fragment; it has no
 * presenter, so onCreatePresenter returns null.
 */
package com.ixneren.mine.activity;

import android.support.v4.app.Fragment;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.adapter.FragmentListAdapter;
import com.ixneren.mine.fragment.BookConsumeFragment;
import com.ixneren.mine.fragment.VoiceConsumeFragment;
import com.ixneren.reader.ui.widget.recycler.tab.CommonTabView;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsumeRecordActivity extends BaseActivity {

    @Override
    public BasePresenter onCreatePresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.act_consume_record_layout;
    }

    @Override
    public void initData() {
        setTitle("消费记录");
        // Keep this order in step with the title list below; the two lists are built index for
        // index.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BookConsumeFragment());
        fragments.add(new VoiceConsumeFragment());
        ((CommonTabView) findViewById(R.id.ctv_consume_record)).setAdapter(
                new FragmentListAdapter(getSupportFragmentManager(), fragments), Arrays.asList("书籍", "有声"));
    }
}
