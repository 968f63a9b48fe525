/*
 * Binds HelpFragment's two views for ButterKnife. bind looks up each required view by id in source
 * and casts it into the matching field, failing when one is missing. unbind sets both fields back
 * to null.
 */
package com.ixneren.mine.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class HelpFragment$$ViewBinder<T extends HelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_help_problem, "field 'rvProblem'");
    target.rvProblem = finder.castView(view, R.id.rv_help_problem, "field 'rvProblem'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  @Override
  public void unbind(T target) {
    target.rvProblem = null;
    target.loadingLayout = null;
  }
}
