/*
 * Binds the title bar and recycler view of a MoreForSpecialActivity to its fields by resource id,
 * and clears those fields again on unbind.
 */
package com.ixneren.boutique.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.cysanor.common.view.TitleBarView;

public class MoreForSpecialActivity$$ViewBinder<T extends MoreForSpecialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the string names the field in that failure.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rv_boutique, "field 'rvBoutique'");
    target.rvBoutique = finder.castView(view, R.id.rv_boutique, "field 'rvBoutique'");
  }

  @Override
  public void unbind(T target) {
    // Drops the view references so the target no longer holds them.
    target.titleBar = null;
    target.rvBoutique = null;
  }
}
