/*
 * Binds ProblemFragment's list, button and loading views from its layout with ButterKnife and
 * routes debounced clicks on the button to target.onViewClicked. unbind clears the three fields
 * again.
 */
package com.ixneren.mine.fragment;

import android.view.View;

import com.changcheng.qbmfwjxs.R;

public class ProblemFragment$$ViewBinder<T extends com.ixneren.mine.fragment.ProblemFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws with its quoted description if the id is missing or the view has the wrong
   * type, so a mismatched layout fails at bind time.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_problem, "field 'rvProblem'");
    target.rvProblem = finder.castView(view, R.id.rv_problem, "field 'rvProblem'");
    view = finder.findRequiredView(source, R.id.btn_problem, "field 'btnProblem' and method 'onViewClicked'");
    target.btnProblem = finder.castView(view, R.id.btn_problem, "field 'btnProblem'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  @Override public void unbind(T target) {
    target.rvProblem = null;
    target.btnProblem = null;
    target.loadingLayout = null;
  }
}
