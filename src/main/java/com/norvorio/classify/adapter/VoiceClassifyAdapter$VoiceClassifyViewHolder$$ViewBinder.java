/*
 * Binds the cover ImageView of a VoiceClassifyViewHolder: bind looks up the required view by its
 * id in the source, casts it into the holder's field, and unbind sets that field back to null.
 */
package com.norvorio.classify.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class VoiceClassifyAdapter$VoiceClassifyViewHolder$$ViewBinder<T extends VoiceClassifyAdapter.VoiceClassifyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voice_classify_item_cove, "field 'voiceClassifyItemCove'");
    target.voiceClassifyItemCove = finder.castView(view, R.id.voice_classify_item_cove, "field 'voiceClassifyItemCove'");
  }

  @Override
  public void unbind(T target) {
    target.voiceClassifyItemCove = null;
  }
}
