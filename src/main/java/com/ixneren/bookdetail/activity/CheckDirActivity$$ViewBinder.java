/*
 * Looks up the directory and bookmark radio buttons, their radio group and the view pager in the
 * inflated layout and stores them in a CheckDirActivity's fields; unbind sets the same four fields
 * back to null.
 */
package com.ixneren.bookdetail.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class CheckDirActivity$$ViewBinder<T extends CheckDirActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here with the quoted
    // field description.
    view = finder.findRequiredView(source, R.id.rb_dir, "field 'rbDir'");
    target.rbDir = finder.castView(view, R.id.rb_dir, "field 'rbDir'");
    view = finder.findRequiredView(source, R.id.rb_mark, "field 'rbMark'");
    target.rbMark = finder.castView(view, R.id.rb_mark, "field 'rbMark'");
    view = finder.findRequiredView(source, R.id.rg_check_dir, "field 'rgCheckDir'");
    target.rgCheckDir = finder.castView(view, R.id.rg_check_dir, "field 'rgCheckDir'");
    view = finder.findRequiredView(source, R.id.vp_check_dir, "field 'vpCheckDir'");
    target.vpCheckDir = finder.castView(view, R.id.vp_check_dir, "field 'vpCheckDir'");
  }

  @Override public void unbind(T target) {
    target.rbDir = null;
    target.rbMark = null;
    target.rgCheckDir = null;
    target.vpCheckDir = null;
  }
}
