/*
 * Binds four views from a layout into fields of a SearchEndActivity. bind looks each one up by its
 * id in the source and casts it to the field's type. unbind sets the same four fields back to
 * null, so the activity stops referring to those views.
 */
package com.ixneren.new_search;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.TabSwitcher;
import com.cysanor.common.view.TitleBarView;

public class SearchEndActivity$$ViewBinder<T extends SearchEndActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a layout without one of these ids fails here instead of leaving the
    // field null. The quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.se_viewPager, "field 'seViewPager'");
    target.seViewPager = finder.castView(view, R.id.se_viewPager, "field 'seViewPager'");
    view = finder.findRequiredView(source, R.id.rv_search_end, "field 'rvSearchEnd'");
    target.rvSearchEnd = finder.castView(view, R.id.rv_search_end, "field 'rvSearchEnd'");
    view = finder.findRequiredView(source, R.id.se_tabSwitcher, "field 'seTabSwitcher'");
    target.seTabSwitcher = finder.castView(view, R.id.se_tabSwitcher, "field 'seTabSwitcher'");
  }

  @Override
  public void unbind(T target) {
    // These lines must match the fields set in bind, or a view stays referenced after unbinding.
    target.titleBar = null;
    target.seViewPager = null;
    target.rvSearchEnd = null;
    target.seTabSwitcher = null;
  }
}
