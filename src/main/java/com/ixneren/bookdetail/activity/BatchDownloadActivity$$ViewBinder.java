/*
 * Connects the batch download screen's layout to the fields of a BatchDownloadActivity and routes
 * its clicks, then clears those fields again on unbind. bind looks up each view by resource id in
 * source through the Finder, casts it to the field's type and stores it on the target. The voucher
 * text and the buy button also get a click listener that forwards to target.onViewClicked. unbind
 * sets all twelve bound fields back to null.
 */
package com.ixneren.bookdetail.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.CommonLoadingLayout;

public class BatchDownloadActivity$$ViewBinder<T extends BatchDownloadActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches for the ids. findRequiredView fails rather than returning
   * null when an id is absent, and the quoted description names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.elv_batch_download, "field 'elvBatchDownload'");
    // castView casts to the declared type of elvBatchDownload, so a layout view of another type
    // fails here, naming the field.
    target.elvBatchDownload = finder.castView(view, R.id.elv_batch_download, "field 'elvBatchDownload'");
    view = finder.findRequiredView(source, R.id.tv_batch_download_choice_count, "field 'tvChoiceCount'");
    target.tvChoiceCount = finder.castView(view, R.id.tv_batch_download_choice_count, "field 'tvChoiceCount'");
    view = finder.findRequiredView(source, R.id.tv_batch_download_discount, "field 'tvDiscount'");
    target.tvDiscount = finder.castView(view, R.id.tv_batch_download_discount, "field 'tvDiscount'");
    view = finder.findRequiredView(source, R.id.tv_batch_download_copper_coin, "field 'tvCopperCoin'");
    target.tvCopperCoin = finder.castView(view, R.id.tv_batch_download_copper_coin, "field 'tvCopperCoin'");
    view = finder.findRequiredView(source, R.id.tv_batch_download_lack_of_balance, "field 'tvLackOfBalance'");
    target.tvLackOfBalance = finder.castView(view, R.id.tv_batch_download_lack_of_balance, "field 'tvLackOfBalance'");
    // The description names both the field and the click method because this view also drives
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_batch_download_vouchers, "field 'tvVouchers' and method 'onViewClicked'");
    target.tvVouchers = finder.castView(view, R.id.tv_batch_download_vouchers, "field 'tvVouchers'");
    // DebouncingOnClickListener ignores clicks that follow an accepted one until its reset runs on
    // the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_batch_download_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = finder.castView(view, R.id.btn_batch_download_buy, "field 'btnBuy'");
    // This shares onViewClicked with tvVouchers, so that method must tell the two apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_batch_download_old_price, "field 'tvOldPrice'");
    target.tvOldPrice = finder.castView(view, R.id.tv_batch_download_old_price, "field 'tvOldPrice'");
    view = finder.findRequiredView(source, R.id.tv_batch_download_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_batch_download_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.rl_batch_download_chapter, "field 'rlChapter'");
    target.rlChapter = finder.castView(view, R.id.rl_batch_download_chapter, "field 'rlChapter'");
    view = finder.findRequiredView(source, R.id.rl_batch_download_price, "field 'rlPrice'");
    target.rlPrice = finder.castView(view, R.id.rl_batch_download_price, "field 'rlPrice'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  /**
   * Only the target's references are cleared here, so the activity stops holding these views. The
   * click listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.elvBatchDownload = null;
    target.tvChoiceCount = null;
    target.tvDiscount = null;
    target.tvCopperCoin = null;
    target.tvLackOfBalance = null;
    target.tvVouchers = null;
    target.btnBuy = null;
    target.tvOldPrice = null;
    target.tvPrice = null;
    target.rlChapter = null;
    target.rlPrice = null;
    target.loadingLayout = null;
  }
}
