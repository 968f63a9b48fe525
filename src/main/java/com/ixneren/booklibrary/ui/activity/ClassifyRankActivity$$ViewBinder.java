/*
 * Wires a ClassifyRankActivity target to nine views found by resource id, and unbind clears those
 * fields again. Every lookup is required, so a missing id makes bind fail with the quoted field
 * name. Typed fields go through castView. The tab layout view also gets a click listener that
 * forwards to the target's setOnClick.
 */
package com.ixneren.booklibrary.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class ClassifyRankActivity$$ViewBinder<T extends com.ixneren.booklibrary.ui.activity.ClassifyRankActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mEasyRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.rv_classify_content, "field 'mEasyRecyclerView'"), R.id.rv_classify_content, "field 'mEasyRecyclerView'");

        target.appBar = finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBar'"), R.id.app_bar, "field 'appBar'");

        // The tab layout view is held in a local variable so that one instance can both fill the
        // field and receive the click listener. Its description string names both uses, so an
        // error for a missing view mentions both.
        View view = (View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout' and method 'setOnClick'");

        target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");

        // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so
        // a burst of taps reaches setOnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.setOnClick(v);
            }
        });

        // rankClassify and titleClassify are stored as plain View, so they need no castView step.
        target.rankClassify = (View) finder.findRequiredView(source, R.id.rank_title, "field 'rankClassify'");

        target.titleClassify = (View) finder.findRequiredView(source, R.id.title_top, "field 'titleClassify'");

        target.tv_tablayout = finder.castView((View) finder.findRequiredView(source, R.id.tv_tablayout, "field 'tv_tablayout'"), R.id.tv_tablayout, "field 'tv_tablayout'");

        target.llTopLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_top_layout, "field 'llTopLayout'"), R.id.ll_top_layout, "field 'llTopLayout'");

        target.toolbar_layout = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbar_layout'"), R.id.toolbar_layout, "field 'toolbar_layout'");

        target.loading = finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'loading'"), R.id.loading, "field 'loading'");
    }

    @Override
    public void unbind(T target) {
        // Only the nine fields are nulled. The click listener set in bind stays attached to the
        // tab layout view.
        target.mEasyRecyclerView = null;
        target.appBar = null;
        target.tabLayout = null;
        target.rankClassify = null;
        target.titleClassify = null;
        target.tv_tablayout = null;
        target.llTopLayout = null;
        target.toolbar_layout = null;
        target.loading = null;
    }
}
