/*
 * Connects the twelve view fields of RecAdapter.ListViewHolder to the widgets of an inflated voice
 * list row, and later releases them. ButterKnife.bind in the holder's constructor reaches bind
 * here, with the holder as target and the row's root view as source; unbind clears the same
 * fields. Each field is looked up by its resource id and cast to its declared widget type. The
 * quoted field name only appears in the error message when that step fails.
 */
package com.norvorio.voicedetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class RecAdapter$ListViewHolder$$ViewBinder<T extends RecAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls either fills its field or throws. findRequiredView fails when the source
   * has no view with that id, and castView fails when the view found is not of the field's type. A
   * layout that drops or retypes any of these ids therefore breaks while the holder is being
   * constructed, not later in bindData.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch slot reused for every lookup; only the fields of target keep the results.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_item_voice_list_cover, "field 'ivItemVoiceListCover'");
    target.ivItemVoiceListCover = (ImageView) finder.castView(view, R.id.iv_item_voice_list_cover, "field 'ivItemVoiceListCover'");
    // Some fields bound here, such as this one, are never written by bindData, yet the layout must
    // still provide their ids or bind fails.
    view = (View) finder.findRequiredView(source, R.id.tv_item_voice_list_pos, "field 'tvItemVoiceListPos'");
    target.tvItemVoiceListPos = (TextView) finder.castView(view, R.id.tv_item_voice_list_pos, "field 'tvItemVoiceListPos'");
    view = (View) finder.findRequiredView(source, R.id.iv_item_voice_list_special, "field 'ivItemVoiceListSpecial'");
    target.ivItemVoiceListSpecial = (ImageView) finder.castView(view, R.id.iv_item_voice_list_special, "field 'ivItemVoiceListSpecial'");
    view = (View) finder.findRequiredView(source, R.id.iv_item_voice_list_start, "field 'ivItemVoiceListStart'");
    target.ivItemVoiceListStart = (ImageView) finder.castView(view, R.id.iv_item_voice_list_start, "field 'ivItemVoiceListStart'");
    view = (View) finder.findRequiredView(source, R.id.rl_item_voice_list_cover, "field 'rlItemVoiceListCover'");
    target.rlItemVoiceListCover = (RelativeLayout) finder.castView(view, R.id.rl_item_voice_list_cover, "field 'rlItemVoiceListCover'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_voice_list_name, "field 'tvItemVoiceListName'");
    target.tvItemVoiceListName = (TextView) finder.castView(view, R.id.tv_item_voice_list_name, "field 'tvItemVoiceListName'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_voice_list_des, "field 'tvItemVoiceListDes'");
    target.tvItemVoiceListDes = (TextView) finder.castView(view, R.id.tv_item_voice_list_des, "field 'tvItemVoiceListDes'");
    view = (View) finder.findRequiredView(source, R.id.iv_item_voice_list_microphone, "field 'ivItemVoiceListMicrophone'");
    target.ivItemVoiceListMicrophone = (ImageView) finder.castView(view, R.id.iv_item_voice_list_microphone, "field 'ivItemVoiceListMicrophone'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_voice_list_author, "field 'tvItemVoiceListAuthor'");
    target.tvItemVoiceListAuthor = (TextView) finder.castView(view, R.id.tv_item_voice_list_author, "field 'tvItemVoiceListAuthor'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_voice_list_type, "field 'tvItemVoiceListType'");
    target.tvItemVoiceListType = (TextView) finder.castView(view, R.id.tv_item_voice_list_type, "field 'tvItemVoiceListType'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_voice_list_count, "field 'tvItemVoiceListCount'");
    target.tvItemVoiceListCount = (TextView) finder.castView(view, R.id.tv_item_voice_list_count, "field 'tvItemVoiceListCount'");
    // bindData attaches the row click listener to this container, so this id decides where taps on
    // a card are caught.
    view = (View) finder.findRequiredView(source, R.id.rl_item_book_list_group, "field 'rlItemBookListGroup'");
    target.rlItemBookListGroup = (RelativeLayout) finder.castView(view, R.id.rl_item_book_list_group, "field 'rlItemBookListGroup'");
  }

  /**
   * Drops every view reference so the holder no longer holds the row hierarchy; reading these
   * fields after this call gives null.
   */
  @Override public void unbind(T target) {
    target.ivItemVoiceListCover = null;
    target.tvItemVoiceListPos = null;
    target.ivItemVoiceListSpecial = null;
    target.ivItemVoiceListStart = null;
    target.rlItemVoiceListCover = null;
    target.tvItemVoiceListName = null;
    target.tvItemVoiceListDes = null;
    target.ivItemVoiceListMicrophone = null;
    target.tvItemVoiceListAuthor = null;
    target.tvItemVoiceListType = null;
    target.tvItemVoiceListCount = null;
    target.rlItemBookListGroup = null;
  }
}
