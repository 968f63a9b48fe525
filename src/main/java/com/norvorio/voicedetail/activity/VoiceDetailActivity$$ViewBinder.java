/*
 * Connects VoiceDetailActivity's view fields to the views in its layout and sends clicks on six of
 * those views to the activity's onViewClicked method. bind looks up each view by resource id
 * through the ButterKnife Finder, casts it to the field's type and stores it on the target. unbind
 * later sets the same 25 fields back to null. bind must run after the layout exists and before any
 * bound field is read.
 */
package com.norvorio.voicedetail.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

/**
 * The bound T extends VoiceDetailActivity lets one binder serve the activity and its subclasses;
 * because fields are assigned directly, every bound field must be visible from this package.
 */
public class VoiceDetailActivity$$ViewBinder<T extends VoiceDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous click listeners below can capture it; a view missing from
   * source makes findRequiredView fail, and the quoted field and method names appear in the error
   * text.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is stored on the target before any listener
    // is attached to the same reference.
    View view;
    // findRequiredView does not return null, so a layout that drops this id fails here at bind
    // time instead of leaving a null field to break later.
    view = finder.findRequiredView(source, R.id.ll_voice_detail_header, "field 'llHeader'");
    // castView converts the View to the field's declared type, so a layout element of another
    // class fails here rather than when the field is first used.
    target.llHeader = finder.castView(view, R.id.ll_voice_detail_header, "field 'llHeader'");
    view = finder.findRequiredView(source, R.id.tb_voice_detail_title, "field 'tbTitle'");
    target.tbTitle = finder.castView(view, R.id.tb_voice_detail_title, "field 'tbTitle'");
    view = finder.findRequiredView(source, R.id.ts_voice_detail, "field 'tsVoiceDetail'");
    target.tsVoiceDetail = finder.castView(view, R.id.ts_voice_detail, "field 'tsVoiceDetail'");
    view = finder.findRequiredView(source, R.id.al_voice_detail, "field 'alVoiceDetail'");
    target.alVoiceDetail = finder.castView(view, R.id.al_voice_detail, "field 'alVoiceDetail'");
    view = finder.findRequiredView(source, R.id.vp_voice_detail, "field 'vpVoiceDetail'");
    target.vpVoiceDetail = finder.castView(view, R.id.vp_voice_detail, "field 'vpVoiceDetail'");
    // The description names both the field and onViewClicked because this view is needed for a
    // field and for a click handler.
    view = finder.findRequiredView(source, R.id.detail_back, "field 'detailBack' and method 'onViewClicked'");
    target.detailBack = finder.castView(view, R.id.detail_back, "field 'detailBack'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler in this binder calls the same onViewClicked, so the view passed in is the
        // only thing that tells the click sources apart.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detail_title, "field 'detailTitle'");
    target.detailTitle = finder.castView(view, R.id.detail_title, "field 'detailTitle'");
    // The id detail_move is stored in the field detailMore; the two names differ, so search for
    // both when renaming.
    view = finder.findRequiredView(source, R.id.detail_move, "field 'detailMore' and method 'onViewClicked'");
    target.detailMore = finder.castView(view, R.id.detail_move, "field 'detailMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_voice_detail_add_shelf, "field 'ivAddShelf' and method 'onViewClicked'");
    target.ivAddShelf = finder.castView(view, R.id.iv_voice_detail_add_shelf, "field 'ivAddShelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_small_play_panel_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = finder.castView(view, R.id.iv_small_play_panel_play, "field 'ivPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_small_play_panel_name, "field 'tvPlayPanelName'");
    target.tvPlayPanelName = finder.castView(view, R.id.tv_small_play_panel_name, "field 'tvPlayPanelName'");
    view = finder.findRequiredView(source, R.id.tv_small_play_panel_time, "field 'tvPlayPanelTime'");
    target.tvPlayPanelTime = finder.castView(view, R.id.tv_small_play_panel_time, "field 'tvPlayPanelTime'");
    view = finder.findRequiredView(source, R.id.i_voice_detail_book_bg, "field 'ivBookBg'");
    target.ivBookBg = finder.castView(view, R.id.i_voice_detail_book_bg, "field 'ivBookBg'");
    view = finder.findRequiredView(source, R.id.iv_voice_detail_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_voice_detail_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.iv_voice_detail_cover_tip, "field 'ivBookTip'");
    target.ivBookTip = finder.castView(view, R.id.iv_voice_detail_cover_tip, "field 'ivBookTip'");
    view = finder.findRequiredView(source, R.id.tv_voice_detail_voice_name, "field 'tvVoiceName'");
    target.tvVoiceName = finder.castView(view, R.id.tv_voice_detail_voice_name, "field 'tvVoiceName'");
    view = finder.findRequiredView(source, R.id.tv_voice_detail_author, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tv_voice_detail_author, "field 'tvAuthor'");
    view = finder.findRequiredView(source, R.id.tv_voice_detail_old_price, "field 'tvOldPrice'");
    target.tvOldPrice = finder.castView(view, R.id.tv_voice_detail_old_price, "field 'tvOldPrice'");
    view = finder.findRequiredView(source, R.id.tv_voice_detail_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_voice_detail_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_voice_detail_limit_free_day, "field 'tvFreeDay'");
    target.tvFreeDay = finder.castView(view, R.id.tv_voice_detail_limit_free_day, "field 'tvFreeDay'");
    view = finder.findRequiredView(source, R.id.tv_voice_detail_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_voice_detail_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.ll_voice_detail_header_same_book, "field 'llSameBook'");
    target.llSameBook = finder.castView(view, R.id.ll_voice_detail_header_same_book, "field 'llSameBook'");
    // The small play panel container is clickable as well as ivPlay bound above; both go to
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.rl_small_play_panel, "field 'rlPlayPanelPlay' and method 'onViewClicked'");
    target.rlPlayPanelPlay = finder.castView(view, R.id.rl_small_play_panel, "field 'rlPlayPanelPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pb_small_play_panel_play, "field 'pbPlay'");
    target.pbPlay = finder.castView(view, R.id.pb_small_play_panel_play, "field 'pbPlay'");
    view = finder.findRequiredView(source, R.id.iv_small_add_shelf, "field 'ivSmallAddShelf' and method 'onViewClicked'");
    target.ivSmallAddShelf = finder.castView(view, R.id.iv_small_add_shelf, "field 'ivSmallAddShelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the 25 view references set by bind so the activity no longer holds them; the click
   * listeners attached in bind remain on the views.
   */
  @Override
  public void unbind(T target) {
    target.llHeader = null;
    target.tbTitle = null;
    target.tsVoiceDetail = null;
    target.alVoiceDetail = null;
    target.vpVoiceDetail = null;
    target.detailBack = null;
    target.detailTitle = null;
    target.detailMore = null;
    target.ivAddShelf = null;
    target.ivPlay = null;
    target.tvPlayPanelName = null;
    target.tvPlayPanelTime = null;
    target.ivBookBg = null;
    target.ivCover = null;
    target.ivBookTip = null;
    target.tvVoiceName = null;
    target.tvAuthor = null;
    target.tvOldPrice = null;
    target.tvPrice = null;
    target.tvFreeDay = null;
    target.tvStatus = null;
    target.llSameBook = null;
    target.rlPlayPanelPlay = null;
    target.pbPlay = null;
    target.ivSmallAddShelf = null;
  }
}
