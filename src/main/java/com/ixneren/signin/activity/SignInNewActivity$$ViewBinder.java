/*
 * Connects SignInNewActivity's view fields to the views of its inflated layout and wires the
 * clickable ones to one click handler. For each field, bind finds the view by resource id in the
 * source, casts it to the field's declared type and stores it on the target. For the sign-in
 * button and the four streak rows, it also attaches a listener that forwards clicks to
 * target.onViewClicked. unbind later clears all twenty-four fields. Every lookup is required, so
 * bind only succeeds once the activity's layout holds all these ids.
 */
package com.ixneren.signin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.picture.NonScrollGridView;
import com.cysanor.common.view.SwitchView;

/**
 * Generic over T so the same binder also serves subclasses of the activity. Every field is written
 * directly through target, so those fields must be reachable from this package rather than
 * private.
 */
public class SignInNewActivity$$ViewBinder<T extends SignInNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup. Each listener is attached to the view just found
    // before the variable is overwritten, and the listeners capture only target, so the reuse does
    // not change which view gets which listener.
    View view;
    // findRequiredView throws an exception whose message includes this description if the id is
    // absent from the source. A layout missing any of these ids stops binding at that point,
    // leaving every later field unset.
    view = finder.findRequiredView(source, R.id.tv_sign_in_new_day_count, "field 'tvDayCount'");
    // castView converts to the field type inferred from the assignment. A view of a different
    // widget class fails here, with the same description in the error message.
    target.tvDayCount = finder.castView(view, R.id.tv_sign_in_new_day_count, "field 'tvDayCount'");
    view = finder.findRequiredView(source, R.id.tv_sign_in_new_voucher_count, "field 'tvVoucherCount'");
    target.tvVoucherCount = finder.castView(view, R.id.tv_sign_in_new_voucher_count, "field 'tvVoucherCount'");
    view = finder.findRequiredView(source, R.id.iv_sign_in_new_projection, "field 'ivProjection'");
    target.ivProjection = finder.castView(view, R.id.iv_sign_in_new_projection, "field 'ivProjection'");
    // The description names both the field and the method because this one view fills the field
    // and also receives a click listener.
    view = finder.findRequiredView(source, R.id.btn_sign_in_new, "field 'btnSignInNew' and method 'onViewClicked'");
    target.btnSignInNew = finder.castView(view, R.id.btn_sign_in_new, "field 'btnSignInNew'");
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so a fast
    // double tap on the sign-in button or a streak row reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on so onViewClicked can branch on its id, since all five
        // listeners in bind call the same method.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_sign_in_new_tip, "field 'svTip'");
    target.svTip = finder.castView(view, R.id.sv_sign_in_new_tip, "field 'svTip'");
    view = finder.findRequiredView(source, R.id.sv_sign_in_new_entrance, "field 'svEntrance'");
    target.svEntrance = finder.castView(view, R.id.sv_sign_in_new_entrance, "field 'svEntrance'");
    view = finder.findRequiredView(source, R.id.gv_sign_in_new, "field 'gvSignInNew'");
    target.gvSignInNew = finder.castView(view, R.id.gv_sign_in_new, "field 'gvSignInNew'");
    view = finder.findRequiredView(source, R.id.tv_sign_in_new_continuous_seven_voucher, "field 'tvSevenVoucher'");
    target.tvSevenVoucher = finder.castView(view, R.id.tv_sign_in_new_continuous_seven_voucher, "field 'tvSevenVoucher'");
    view = finder.findRequiredView(source, R.id.iv_sign_in_new_continuous_seven, "field 'ivSeven'");
    target.ivSeven = finder.castView(view, R.id.iv_sign_in_new_continuous_seven, "field 'ivSeven'");
    // This is the first of four streak rows (seven, fourteen, twenty-one and thirty days). Each
    // row is bound in the same order: a voucher text, an image, a clickable row with a listener,
    // and a label. Adding another tier would need the same four lookups here and matching nulls in
    // unbind.
    view = finder.findRequiredView(source, R.id.rl_sign_in_new_continuous_seven_day, "field 'rlSevenDay' and method 'onViewClicked'");
    target.rlSevenDay = finder.castView(view, R.id.rl_sign_in_new_continuous_seven_day, "field 'rlSevenDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_in_new_continuous_seven, "field 'tvSeven'");
    target.tvSeven = finder.castView(view, R.id.tv_sign_in_new_continuous_seven, "field 'tvSeven'");
    view = finder.findRequiredView(source, R.id.tv_sign_in_new_continuous_fourteen_voucher, "field 'tvFourteenVoucher'");
    target.tvFourteenVoucher = finder.castView(view, R.id.tv_sign_in_new_continuous_fourteen_voucher, "field 'tvFourteenVoucher'");
    view = finder.findRequiredView(source, R.id.iv_sign_in_new_continuous_fourteen, "field 'ivFourteen'");
    target.ivFourteen = finder.castView(view, R.id.iv_sign_in_new_continuous_fourteen, "field 'ivFourteen'");
    view = finder.findRequiredView(source, R.id.rl_sign_in_new_continuous_fourteen_day, "field 'rlFourteenDay' and method 'onViewClicked'");
    target.rlFourteenDay = finder.castView(view, R.id.rl_sign_in_new_continuous_fourteen_day, "field 'rlFourteenDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_in_new_continuous_fourteen, "field 'tvFourteen'");
    target.tvFourteen = finder.castView(view, R.id.tv_sign_in_new_continuous_fourteen, "field 'tvFourteen'");
    view = finder.findRequiredView(source, R.id.tv_sign_in_new_continuous_twenty_one_voucher, "field 'tvTwentyOneVoucher'");
    target.tvTwentyOneVoucher = finder.castView(view, R.id.tv_sign_in_new_continuous_twenty_one_voucher, "field 'tvTwentyOneVoucher'");
    view = finder.findRequiredView(source, R.id.iv_sign_in_new_continuous_twenty_one, "field 'ivTwentyOne'");
    target.ivTwentyOne = finder.castView(view, R.id.iv_sign_in_new_continuous_twenty_one, "field 'ivTwentyOne'");
    view = finder.findRequiredView(source, R.id.rl_sign_in_new_continuous_twenty_one_day, "field 'rlTwentyOneDay' and method 'onViewClicked'");
    target.rlTwentyOneDay = finder.castView(view, R.id.rl_sign_in_new_continuous_twenty_one_day, "field 'rlTwentyOneDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_in_new_continuous_twenty_one, "field 'tvTwentyOne'");
    target.tvTwentyOne = finder.castView(view, R.id.tv_sign_in_new_continuous_twenty_one, "field 'tvTwentyOne'");
    view = finder.findRequiredView(source, R.id.tv_sign_in_new_continuous_thirty_voucher, "field 'tvThirtyVoucher'");
    target.tvThirtyVoucher = finder.castView(view, R.id.tv_sign_in_new_continuous_thirty_voucher, "field 'tvThirtyVoucher'");
    view = finder.findRequiredView(source, R.id.iv_sign_in_new_continuous_thirty, "field 'ivThirty'");
    target.ivThirty = finder.castView(view, R.id.iv_sign_in_new_continuous_thirty, "field 'ivThirty'");
    view = finder.findRequiredView(source, R.id.rl_sign_in_new_continuous_thirty_day, "field 'rlThirtyDay' and method 'onViewClicked'");
    target.rlThirtyDay = finder.castView(view, R.id.rl_sign_in_new_continuous_thirty_day, "field 'rlThirtyDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_in_new_continuous_thirty, "field 'tvThirty'");
    target.tvThirty = finder.castView(view, R.id.tv_sign_in_new_continuous_thirty, "field 'tvThirty'");
    // Like the day and voucher counters at the top, this view gets no listener. If an earlier
    // required lookup threw, it is never assigned.
    view = finder.findRequiredView(source, R.id.tv_sign_in_day, "field 'tvSignInDay'");
    target.tvSignInDay = finder.castView(view, R.id.tv_sign_in_day, "field 'tvSignInDay'");
  }

  /**
   * Clears only the field references, so the activity no longer holds its views through these
   * fields. The click listeners set in bind stay attached to the views themselves, and a later
   * call to bind reassigns every field.
   */
  @Override
  public void unbind(T target) {
    target.tvDayCount = null;
    target.tvVoucherCount = null;
    target.ivProjection = null;
    target.btnSignInNew = null;
    target.svTip = null;
    target.svEntrance = null;
    target.gvSignInNew = null;
    target.tvSevenVoucher = null;
    target.ivSeven = null;
    target.rlSevenDay = null;
    target.tvSeven = null;
    target.tvFourteenVoucher = null;
    target.ivFourteen = null;
    target.rlFourteenDay = null;
    target.tvFourteen = null;
    target.tvTwentyOneVoucher = null;
    target.ivTwentyOne = null;
    target.rlTwentyOneDay = null;
    target.tvTwentyOne = null;
    target.tvThirtyVoucher = null;
    target.ivThirty = null;
    target.rlThirtyDay = null;
    target.tvThirty = null;
    target.tvSignInDay = null;
  }
}
