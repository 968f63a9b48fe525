/*
 * Connects MineFragment's view fields and click handling to its inflated layout through
 * ButterKnife. bind looks up each required id in source, casts the view to the field's declared
 * type and stores it on target. Nine of the views also get a debouncing click listener that
 * forwards to target.onViewClicked, so that one method tells them apart by the clicked view.
 * unbind clears every field bind assigned, so bind must run before the fields are read, and the
 * fields are null again after unbind.
 */
package com.ixneren.mine.fragment;

import android.view.View;

import com.changcheng.qbmfwjxs.R;

public class MineFragment$$ViewBinder<T extends com.ixneren.mine.fragment.MineFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched, as a View, an Activity or a dialog. Each
   * findRequiredView throws, using the quoted description in its message, if the id is absent, so
   * a layout missing any of these ids fails here rather than later through a null field. target is
   * final so the anonymous listeners below can capture it.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup and only matters until the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_mine_header, "field 'ivHeader'");
    // castView returns the view typed as the field's declared type and throws with the same
    // description if the view is of another class.
    target.ivHeader = finder.castView(view, R.id.iv_mine_header, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.iv_mine_header_vip_projection, "field 'ivHeaderProjection'");
    target.ivHeaderProjection = finder.castView(view, R.id.iv_mine_header_vip_projection, "field 'ivHeaderProjection'");
    view = finder.findRequiredView(source, R.id.iv_mine_header_vip, "field 'ivHeaderVip'");
    target.ivHeaderVip = finder.castView(view, R.id.iv_mine_header_vip, "field 'ivHeaderVip'");
    view = finder.findRequiredView(source, R.id.tv_mine_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_mine_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.ll_mine_medal, "field 'llMedal'");
    target.llMedal = finder.castView(view, R.id.ll_mine_medal, "field 'llMedal'");
    // The description names both the field and the method because this one view serves both: a
    // single lookup feeds the field and the listener below.
    view = finder.findRequiredView(source, R.id.btn_mine_sign_in, "field 'btnSignIn' and method 'onViewClicked'");
    target.btnSignIn = finder.castView(view, R.id.btn_mine_sign_in, "field 'btnSignIn'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // across all such listeners, so a quick double tap reaches onViewClicked once. doClick passes
    // on the clicked view so onViewClicked can branch on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_ad, "field 'tvAd' and method 'onViewClicked'");
    target.tvAd = finder.castView(view, R.id.tv_mine_ad, "field 'tvAd'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mine_top_up, "field 'btnTopUp' and method 'onViewClicked'");
    target.btnTopUp = finder.castView(view, R.id.btn_mine_top_up, "field 'btnTopUp'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_copper_coin_count, "field 'tvCopperCoinCount'");
    target.tvCopperCoinCount = finder.castView(view, R.id.tv_mine_copper_coin_count, "field 'tvCopperCoinCount'");
    view = finder.findRequiredView(source, R.id.tv_mine_tokens_volume_count, "field 'tvTokensVolumeCount'");
    target.tvTokensVolumeCount = finder.castView(view, R.id.tv_mine_tokens_volume_count, "field 'tvTokensVolumeCount'");
    view = finder.findRequiredView(source, R.id.tv_mine_vip_des, "field 'tvVipDes'");
    target.tvVipDes = finder.castView(view, R.id.tv_mine_vip_des, "field 'tvVipDes'");
    view = finder.findRequiredView(source, R.id.tv_mine_welfare_des, "field 'tvWelfareDes'");
    target.tvWelfareDes = finder.castView(view, R.id.tv_mine_welfare_des, "field 'tvWelfareDes'");
    view = finder.findRequiredView(source, R.id.rl_mine_header, "field 'reMainAccount' and method 'onViewClicked'");
    target.reMainAccount = finder.castView(view, R.id.rl_mine_header, "field 'reMainAccount'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mine_badge_novice, "field 'ivBadgeNovice'");
    target.ivBadgeNovice = finder.castView(view, R.id.iv_mine_badge_novice, "field 'ivBadgeNovice'");
    view = finder.findRequiredView(source, R.id.iv_mine_badge_day, "field 'ivBadgeDay'");
    target.ivBadgeDay = finder.castView(view, R.id.iv_mine_badge_day, "field 'ivBadgeDay'");
    view = finder.findRequiredView(source, R.id.iv_mine_badge_week, "field 'ivBadgeWeek'");
    target.ivBadgeWeek = finder.castView(view, R.id.iv_mine_badge_week, "field 'ivBadgeWeek'");
    view = finder.findRequiredView(source, R.id.btn_mine_open_vip, "field 'btnOpenVip' and method 'onViewClicked'");
    target.btnOpenVip = finder.castView(view, R.id.btn_mine_open_vip, "field 'btnOpenVip'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The same loading_layout id is bound by ProblemFragment's binder, but the lookup searches
    // only within this source, so the two bindings do not collide.
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.ll_mine_ad, "field 'llAd'");
    target.llAd = finder.castView(view, R.id.ll_mine_ad, "field 'llAd'");
    view = finder.findRequiredView(source, R.id.tv_mine_vip_name, "field 'tvVipName'");
    target.tvVipName = finder.castView(view, R.id.tv_mine_vip_name, "field 'tvVipName'");
    view = finder.findRequiredView(source, R.id.tv_mine_welfare_name, "field 'tvWelfareName'");
    target.tvWelfareName = finder.castView(view, R.id.tv_mine_welfare_name, "field 'tvWelfareName'");
    view = finder.findRequiredView(source, R.id.srf_mine, "field 'mVpSwipeRefreshLayout'");
    target.mVpSwipeRefreshLayout = finder.castView(view, R.id.srf_mine, "field 'mVpSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_mine_vip_crown, "field 'ivVipCrown'");
    target.ivVipCrown = finder.castView(view, R.id.iv_mine_vip_crown, "field 'ivVipCrown'");
    view = finder.findRequiredView(source, R.id.rl_mine_vip, "field 'rlVip'");
    target.rlVip = finder.castView(view, R.id.rl_mine_vip, "field 'rlVip'");
    // From here on, views are looked up only to attach a click listener. No field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_my_account, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mine_welfare, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mine_setting, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mine_help, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls exactly the 24 fields assigned in bind so the fragment stops referencing views of a
   * discarded layout. The click listeners set in bind stay on their views, and any field read
   * after this returns null.
   */
  @Override public void unbind(T target) {
    target.ivHeader = null;
    target.ivHeaderProjection = null;
    target.ivHeaderVip = null;
    target.tvNickname = null;
    target.llMedal = null;
    target.btnSignIn = null;
    target.tvAd = null;
    target.btnTopUp = null;
    target.tvCopperCoinCount = null;
    target.tvTokensVolumeCount = null;
    target.tvVipDes = null;
    target.tvWelfareDes = null;
    target.reMainAccount = null;
    target.ivBadgeNovice = null;
    target.ivBadgeDay = null;
    target.ivBadgeWeek = null;
    target.btnOpenVip = null;
    target.loadingLayout = null;
    target.llAd = null;
    target.tvVipName = null;
    target.tvWelfareName = null;
    target.mVpSwipeRefreshLayout = null;
    target.ivVipCrown = null;
    target.rlVip = null;
  }
}
