/*
 * Binding helper for OpenVipSuccess, called by ButterKnife. It finds the experience button and
 * close icon in the inflated view, stores them in the target's package-visible fields, and sends
 * both clicks to target.onViewClicked. unbind clears those fields again.
 */
package com.ixneren.mine.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class OpenVipSuccess$$ViewBinder<T extends com.ixneren.mine.dialog.OpenVipSuccess> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the view id is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_vip_experience, "field 'btnVipExperience' and method 'onViewClicked'");
    target.btnVipExperience = finder.castView(view, R.id.btn_vip_experience, "field 'btnVipExperience'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    // Same handler as the button; onViewClicked tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls the fields so the target holds no views after its view is destroyed.
    target.btnVipExperience = null;
    target.ivClose = null;
  }
}
