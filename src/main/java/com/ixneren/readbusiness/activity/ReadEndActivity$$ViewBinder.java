/*
 * Wires ReadEndActivity's four annotated view fields to views in its inflated layout and clears
 * them again. bind looks up each id in the source, casts the view to the field's declared type and
 * assigns it, while unbind nulls the same four fields so the activity stops holding the views.
 */
package com.ixneren.readbusiness.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.CommonLoadingLayout;

// Generated code from Butter Knife. Do not modify!
public class ReadEndActivity$$ViewBinder<T extends com.ixneren.readbusiness.activity.ReadEndActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids makes binding fail, and the
   * quoted field name goes into that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.iv_read_end_state, "field 'ivState'");
    target.ivState = finder.castView(view, R.id.iv_read_end_state, "field 'ivState'");
    view = finder.findRequiredView(source, R.id.tv_read_end_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_read_end_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.rv_read_end, "field 'rvReadEnd'");
    target.rvReadEnd = finder.castView(view, R.id.rv_read_end, "field 'rvReadEnd'");
  }

  @Override public void unbind(T target) {
    target.loadingLayout = null;
    target.ivState = null;
    target.tvState = null;
    target.rvReadEnd = null;
  }
}
