/*
 * Wires an activity's batch-download screen to its layout. bind looks up sixteen views by resource
 * id in the given source, casts each to the type of the matching field on the target, and stores
 * it there. Three of those views also get click listeners, and all three forward to the target's
 * single onViewClicked handler with the clicked view. unbind clears the same sixteen fields, so it
 * belongs after bind, once the views are no longer needed.
 */
package com.norvorio.batchdownload.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

/**
 * Generic in T so any subclass of the activity can use this binder. The fields it writes are
 * accessed directly, so they cannot be private.
 */
public class VoiceBatchDownloadActivity$$ViewBinder<T extends VoiceBatchDownloadActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener is attached right after its cast
        // because the variable is reassigned to the next view straight after.
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source. A
        // layout missing any of these ids therefore stops binding at that lookup instead of
        // leaving the field null.
        view = (View) finder.findRequiredView(source, R.id.tv_batch_download_choice_tip, "field 'tvChoiceTip'");
        target.tvChoiceTip = finder.castView(view, R.id.tv_batch_download_choice_tip, "field 'tvChoiceTip'");
        view = (View) finder.findRequiredView(source, R.id.iv_batch_download_choice_all, "field 'ivChoiceAll' and method 'onViewClicked'");
        target.ivChoiceAll = (ImageView) finder.castView(view, R.id.iv_batch_download_choice_all, "field 'ivChoiceAll'");
        // DebouncingOnClickListener ignores a further click that arrives before the previous one
        // has been handled, so a fast double tap on this view produces a single call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // target is captured by the anonymous listener, which is why bind declares it
                // final. Passing the clicked view lets the one shared handler tell the three
                // clickable views apart.
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_batch_download_choice_all_tip, "field 'tvChoiceAllTip'");
        target.tvChoiceAllTip = finder.castView(view, R.id.tv_batch_download_choice_all_tip, "field 'tvChoiceAllTip'");
        view = (View) finder.findRequiredView(source, R.id.elv_batch_download, "field 'elvBatchDownload'");
        target.elvBatchDownload = finder.castView(view, R.id.elv_batch_download, "field 'elvBatchDownload'");
        view = (View) finder.findRequiredView(source, R.id.tv_batch_download_choice_count, "field 'tvChoiceCount'");
        target.tvChoiceCount = finder.castView(view, R.id.tv_batch_download_choice_count, "field 'tvChoiceCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_batch_download_discount, "field 'tvDiscount'");
        target.tvDiscount = finder.castView(view, R.id.tv_batch_download_discount, "field 'tvDiscount'");
        view = (View) finder.findRequiredView(source, R.id.rl_batch_download_chapter, "field 'rlChapter'");
        target.rlChapter = finder.castView(view, R.id.rl_batch_download_chapter, "field 'rlChapter'");
        view = (View) finder.findRequiredView(source, R.id.tv_batch_download_copper_coin, "field 'tvCopperCoin'");
        target.tvCopperCoin = finder.castView(view, R.id.tv_batch_download_copper_coin, "field 'tvCopperCoin'");
        view = (View) finder.findRequiredView(source, R.id.tv_batch_download_lack_of_balance, "field 'tvLackOfBalance'");
        target.tvLackOfBalance = finder.castView(view, R.id.tv_batch_download_lack_of_balance, "field 'tvLackOfBalance'");
        // The view is both stored in a field and made clickable. The description names both uses,
        // so a missing id reports the field and the handler together.
        view = (View) finder.findRequiredView(source, R.id.tv_batch_download_vouchers, "field 'tvVouchers' and method 'onViewClicked'");
        target.tvVouchers = finder.castView(view, R.id.tv_batch_download_vouchers, "field 'tvVouchers'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_batch_download_price, "field 'rlPrice'");
        target.rlPrice = finder.castView(view, R.id.rl_batch_download_price, "field 'rlPrice'");
        view = (View) finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
        target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
        // This is the third view routed to onViewClicked, after the choose-all icon and the
        // vouchers text. Any further clickable view added here would reach that same handler.
        view = (View) finder.findRequiredView(source, R.id.btn_batch_download_buy, "field 'btnBuy' and method 'onViewClicked'");
        target.btnBuy = finder.castView(view, R.id.btn_batch_download_buy, "field 'btnBuy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_batch_download_old_price, "field 'tvOldPrice'");
        target.tvOldPrice = finder.castView(view, R.id.tv_batch_download_old_price, "field 'tvOldPrice'");
        view = (View) finder.findRequiredView(source, R.id.tv_batch_download_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_batch_download_price, "field 'tvPrice'");
        view = (View) finder.findRequiredView(source, R.id.rl_batch_download_choice, "field 'rlBatchDownloadChoice'");
        target.rlBatchDownloadChoice = finder.castView(view, R.id.rl_batch_download_choice, "field 'rlBatchDownloadChoice'");
    }

    @Override
    public void unbind(T target) {
        target.tvChoiceTip = null;
        target.ivChoiceAll = null;
        target.tvChoiceAllTip = null;
        target.elvBatchDownload = null;
        target.tvChoiceCount = null;
        target.tvDiscount = null;
        target.rlChapter = null;
        target.tvCopperCoin = null;
        target.tvLackOfBalance = null;
        target.tvVouchers = null;
        target.rlPrice = null;
        target.loadingLayout = null;
        target.btnBuy = null;
        target.tvOldPrice = null;
        target.tvPrice = null;
        target.rlBatchDownloadChoice = null;
    }
}
