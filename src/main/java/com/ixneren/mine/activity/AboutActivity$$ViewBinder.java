/*
 * Puts the about screen's layout views into an AboutActivity's fields and sends clicks on the
 * phone-number and QQ text views to its onViewClicked handler. bind finds each view by id in the
 * source, casts it to the field's type and stores it. unbind nulls the same seven fields. Every
 * lookup is required, so bind needs a layout that contains all seven ids.
 */
package com.ixneren.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_about_versioncode, "field 'tvVersioncode'");
    target.tvVersioncode = finder.castView(view, R.id.tv_about_versioncode, "field 'tvVersioncode'");
    view = finder.findRequiredView(source, R.id.tv_about_content, "field 'tvtContent'");
    target.tvtContent = finder.castView(view, R.id.tv_about_content, "field 'tvtContent'");
    view = finder.findRequiredView(source, R.id.tv_about_num, "field 'tvNum' and method 'onViewClicked'");
    target.tvNum = finder.castView(view, R.id.tv_about_num, "field 'tvNum'");
    // The debounced listener ignores a click that follows another too closely. It forwards the
    // tapped view, so one onViewClicked method can serve both tv_about_num and tv_about_qq by
    // switching on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about_qq, "field 'tvQq' and method 'onViewClicked'");
    target.tvQq = finder.castView(view, R.id.tv_about_qq, "");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about_time, "field 'tvAboutTime'");
    target.tvAboutTime = finder.castView(view, R.id.tv_about_time, "field 'tvAboutTime'");
    view = finder.findRequiredView(source, R.id.tv_about_copyright, "field 'tvAboutCopyright'");
    target.tvAboutCopyright = finder.castView(view, R.id.tv_about_copyright, "field 'tvAboutCopyright'");
    view = finder.findRequiredView(source, R.id.tv_about_website, "field 'tvAboutWebsite'");
    target.tvAboutWebsite = finder.castView(view, R.id.tv_about_website, "field 'tvAboutWebsite'");
  }

  /**
   * Only the fields are cleared here. The click listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.tvVersioncode = null;
    target.tvtContent = null;
    target.tvNum = null;
    target.tvQq = null;
    target.tvAboutTime = null;
    target.tvAboutCopyright = null;
    target.tvAboutWebsite = null;
  }
}
