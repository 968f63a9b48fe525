/*
 * Binds and releases the single description TextView of RecAdapter.TxtViewHolder, and throws while
 * the holder is constructed if the text row layout lacks that id or the view is not a TextView.
 */
package com.norvorio.voicedetail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class RecAdapter$TxtViewHolder$$ViewBinder<T extends RecAdapter.TxtViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_voice_detail_des, "field 'tvVoiceDetailDes'");
    target.tvVoiceDetailDes = (TextView) finder.castView(view, R.id.tv_voice_detail_des, "field 'tvVoiceDetailDes'");
  }

  @Override public void unbind(T target) {
    target.tvVoiceDetailDes = null;
  }
}
