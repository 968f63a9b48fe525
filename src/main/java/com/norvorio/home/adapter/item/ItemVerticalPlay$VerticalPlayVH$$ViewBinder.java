/*
 * Binds a vertical-play holder's title name, title operation and nested RecyclerView to views by
 * id, and nulls the same three fields on unbind.
 */
package com.norvorio.home.adapter.item;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class ItemVerticalPlay$VerticalPlayVH$$ViewBinder<T extends ItemVerticalPlay.VerticalPlayVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rv_vertival_play must exist in the layout and be a RecyclerView, otherwise binding fails
    // before the holder constructor configures it.
    view = finder.findRequiredView(source, R.id.voice_title_name, "field 'voiceTitleName'");
    target.voiceTitleName = finder.castView(view, R.id.voice_title_name, "field 'voiceTitleName'");
    view = finder.findRequiredView(source, R.id.voice_title_operation, "field 'voiceTitleOperation'");
    target.voiceTitleOperation = finder.castView(view, R.id.voice_title_operation, "field 'voiceTitleOperation'");
    view = finder.findRequiredView(source, R.id.rv_vertival_play, "field 'rvVertivalPlay'");
    target.rvVertivalPlay = finder.castView(view, R.id.rv_vertival_play, "field 'rvVertivalPlay'");
  }

  @Override public void unbind(T target) {
    target.voiceTitleName = null;
    target.voiceTitleOperation = null;
    target.rvVertivalPlay = null;
  }
}
