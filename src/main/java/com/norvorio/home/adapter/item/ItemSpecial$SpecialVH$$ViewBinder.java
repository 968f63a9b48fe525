/*
 * Binds a special-item holder's two title texts, introduction text and image to views looked up by
 * id, and clears the same four fields on unbind.
 */
package com.norvorio.home.adapter.item;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class ItemSpecial$SpecialVH$$ViewBinder<T extends ItemSpecial.SpecialVH> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these four ids fails here instead of
   * leaving a null field. The cast then checks the view against the field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voice_title_name, "field 'voiceTitleName'");
    target.voiceTitleName = finder.castView(view, R.id.voice_title_name, "field 'voiceTitleName'");
    view = finder.findRequiredView(source, R.id.voice_title_operation, "field 'voiceTitleOperation'");
    target.voiceTitleOperation = finder.castView(view, R.id.voice_title_operation, "field 'voiceTitleOperation'");
    view = finder.findRequiredView(source, R.id.special_introduce, "field 'specialIntroduce'");
    target.specialIntroduce = finder.castView(view, R.id.special_introduce, "field 'specialIntroduce'");
    view = finder.findRequiredView(source, R.id.spacer_imager, "field 'spacerImager'");
    target.spacerImager = finder.castView(view, R.id.spacer_imager, "field 'spacerImager'");
  }

  @Override public void unbind(T target) {
    target.voiceTitleName = null;
    target.voiceTitleOperation = null;
    target.specialIntroduce = null;
    target.spacerImager = null;
  }
}
