/*
 * Looks up the required view R.id.rv_task in the source and assigns it to the fragment's rvTask
 * field. If the view is missing, ButterKnife throws. unbind clears the field again.
 */
package com.ixneren.mine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class TaskFragment$$ViewBinder<T extends TaskFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_task, "field 'rvTask'");
        target.rvTask = finder.castView(view, R.id.rv_task, "field 'rvTask'");
    }

    @Override
    public void unbind(T target) {
        target.rvTask = null;
    }
}
