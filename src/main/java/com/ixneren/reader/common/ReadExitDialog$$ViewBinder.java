/*
 * Binds the reader's exit dialog views into its fields and sends clicks on the confirm and cancel
 * buttons to the dialog's bindingOnClick handler. bind must run against the inflated dialog view
 * before those fields are used, and unbind clears all seven fields.
 */
package com.ixneren.reader.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class ReadExitDialog$$ViewBinder<T extends ReadExitDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This field is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.read_dialog_layout, "field 'mReadExitLayout'");
    target.mReadExitLayout = view;
    // Both buttons share bindingOnClick, which receives the clicked view and can tell the two
    // apart by it.
    view = finder.findRequiredView(source, R.id.btn_dlg_confirm, "field 'BtnConfirm' and method 'bindingOnClick'");
    target.BtnConfirm = finder.castView(view, R.id.btn_dlg_confirm, "field 'BtnConfirm'");
    // The debouncing listener passes the clicked view on to bindingOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindingOnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dlg_cancel, "field 'BtnCancel' and method 'bindingOnClick'");
    target.BtnCancel = finder.castView(view, R.id.btn_dlg_cancel, "field 'BtnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindingOnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.read_exit_msg_view, "field 'mExitMsText'");
    target.mExitMsText = finder.castView(view, R.id.read_exit_msg_view, "field 'mExitMsText'");
    view = finder.findRequiredView(source, R.id.dlg_title_view, "field 'mDialogTitle'");
    target.mDialogTitle = finder.castView(view, R.id.dlg_title_view, "field 'mDialogTitle'");
    // The two divider lines are also kept as plain views.
    view = finder.findRequiredView(source, R.id.horizontal_line, "field 'HorizontalLine'");
    target.HorizontalLine = view;
    view = finder.findRequiredView(source, R.id.btn_line, "field 'BtnLine'");
    target.BtnLine = view;
  }

  /**
   * Only field references are nulled; the button listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.mReadExitLayout = null;
    target.BtnConfirm = null;
    target.BtnCancel = null;
    target.mExitMsText = null;
    target.mDialogTitle = null;
    target.HorizontalLine = null;
    target.BtnLine = null;
  }
}
