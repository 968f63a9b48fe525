/*
 * Binds four required views of VoiceConsumeFragment by id and wires the two buy buttons,
 * tv_buy_copper and tv_buy_vip, to the fragment's onViewClicked. Binding fails with an exception
 * if any of the ids is missing from the source.
 */
package com.ixneren.mine.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.cysanor.common.view.CommonLoadingLayout;

public class VoiceConsumeFragment$$ViewBinder<T extends VoiceConsumeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_consume_record, "field 'rvConsumeRecord'");
        target.rvConsumeRecord = finder.castView(view, R.id.rv_consume_record, "field 'rvConsumeRecord'");
        view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
        target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
        view = finder.findRequiredView(source, R.id.tv_buy_copper, "field 'tvBuyCopper' and method 'onViewClicked'");
        target.tvBuyCopper = finder.castView(view, R.id.tv_buy_copper, "field 'tvBuyCopper'");
        // Both buttons share onViewClicked, which receives the clicked view, so that method must
        // tell the buttons apart by that view. DebouncingOnClickListener drops clicks that arrive
        // in rapid succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_buy_vip, "field 'tvBuyVip' and method 'onViewClicked'");
        target.tvBuyVip = finder.castView(view, R.id.tv_buy_vip, "field 'tvBuyVip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind clears only the four fields; the click listeners set in bind stay attached to the
        // views.
        target.rvConsumeRecord = null;
        target.loadingLayout = null;
        target.tvBuyCopper = null;
        target.tvBuyVip = null;
    }
}
