/*
 * Looks up the recommendation list and the loading layout by resource id in the given source,
 * casts each one and stores it on the matching field of the fragment. unbind sets both fields back
 * to null.
 */
package com.norvorio.voicedetail.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.CommonLoadingLayout;

public class VoiceDesFragment$$ViewBinder<T extends VoiceDesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_voice_detail_des, "field 'rvDes'");
    target.rvDes = finder.castView(view, R.id.rv_voice_detail_des, "field 'rvDes'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  /**
   * Called from ButterKnife.unbind in onDestroyView, so the fragment's null checks on
   * loadingLayout cover replies that arrive after the view is gone.
   */
  @Override
  public void unbind(T target) {
    target.rvDes = null;
    target.loadingLayout = null;
  }
}
