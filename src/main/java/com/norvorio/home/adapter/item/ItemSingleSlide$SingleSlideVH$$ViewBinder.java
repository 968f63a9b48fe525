/*
 * Connects a single-slide item holder to its layout: bind looks up each view by its id in source
 * and assigns it to the matching field of target, and unbind clears those same fields. Both
 * methods cover the same eight fields, so a field added to one needs the same change in the other.
 */
package com.norvorio.home.adapter.item;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class ItemSingleSlide$SingleSlideVH$$ViewBinder<T extends ItemSingleSlide.SingleSlideVH> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view, which fails if the id is absent from source, then
   * casts it to the field's declared type. The quoted field text only describes the field in the
   * error raised when either step fails. The ids are used exactly as spelled,
   * voice_hone_free_time_* included, and must match the layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voice_hone_free_time_content, "field 'voiceHomeFreeTimeContent'");
    target.voiceHomeFreeTimeContent = finder.castView(view, R.id.voice_hone_free_time_content, "field 'voiceHomeFreeTimeContent'");
    view = finder.findRequiredView(source, R.id.voice_hone_free_time_day, "field 'voiceHomeFreeTimeDay'");
    target.voiceHomeFreeTimeDay = finder.castView(view, R.id.voice_hone_free_time_day, "field 'voiceHomeFreeTimeDay'");
    view = finder.findRequiredView(source, R.id.voice_hone_free_time_hour, "field 'voiceHomeFreeTimeHour'");
    target.voiceHomeFreeTimeHour = finder.castView(view, R.id.voice_hone_free_time_hour, "field 'voiceHomeFreeTimeHour'");
    view = finder.findRequiredView(source, R.id.voice_hone_free_time_minute, "field 'voiceHomeFreeTimeMinute'");
    target.voiceHomeFreeTimeMinute = finder.castView(view, R.id.voice_hone_free_time_minute, "field 'voiceHomeFreeTimeMinute'");
    view = finder.findRequiredView(source, R.id.voice_hone_free_time_sec, "field 'voiceHomeFreeTimeSec'");
    target.voiceHomeFreeTimeSec = finder.castView(view, R.id.voice_hone_free_time_sec, "field 'voiceHomeFreeTimeSec'");
    view = finder.findRequiredView(source, R.id.voice_title_name, "field 'voiceTitleName'");
    target.voiceTitleName = finder.castView(view, R.id.voice_title_name, "field 'voiceTitleName'");
    view = finder.findRequiredView(source, R.id.voice_title_operation, "field 'voiceTitleOperation'");
    target.voiceTitleOperation = finder.castView(view, R.id.voice_title_operation, "field 'voiceTitleOperation'");
    view = finder.findRequiredView(source, R.id.rv_single_slide, "field 'rvSingleSlide'");
    target.rvSingleSlide = finder.castView(view, R.id.rv_single_slide, "field 'rvSingleSlide'");
  }

  /**
   * Nulling every bound field drops the holder's references to the views, so after this the target
   * can no longer reach them.
   */
  @Override public void unbind(T target) {
    target.voiceHomeFreeTimeContent = null;
    target.voiceHomeFreeTimeDay = null;
    target.voiceHomeFreeTimeHour = null;
    target.voiceHomeFreeTimeMinute = null;
    target.voiceHomeFreeTimeSec = null;
    target.voiceTitleName = null;
    target.voiceTitleOperation = null;
    target.rvSingleSlide = null;
  }
}
