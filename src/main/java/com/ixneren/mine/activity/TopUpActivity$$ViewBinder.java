/*
 * Connects TopUpActivity to its inflated layout: bind looks up each required view by id, casts it
 * into the matching field, and gives both payment-method radio buttons a debouncing click listener
 * that forwards to onViewClicked. unbind nulls the same three fields so the activity stops
 * referencing the views.
 */
package com.ixneren.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class TopUpActivity$$ViewBinder<T extends TopUpActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description goes into the error ButterKnife raises when the id is missing
        // from the layout, so binding fails at once instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.rv_top_up, "field 'rvTopUp'");
        target.rvTopUp = finder.castView(view, R.id.rv_top_up, "field 'rvTopUp'");
        view = finder.findRequiredView(source, R.id.rb_top_up_wx, "field 'rbTopUpWx' and method 'onViewClicked'");
        target.rbTopUpWx = finder.castView(view, R.id.rb_top_up_wx, "field 'rbTopUpWx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_top_up_zfb, "field 'rbTopUpZfb' and method 'onViewClicked'");
        target.rbTopUpZfb = finder.castView(view, R.id.rb_top_up_zfb, "field 'rbTopUpZfb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override public void unbind(T target) {
        target.rvTopUp = null;
        target.rbTopUpWx = null;
        target.rbTopUpZfb = null;
    }
}
