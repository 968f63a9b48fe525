/*
 * Connects the base search fragment's list, refresh layout, empty view and back button fields to
 * their views, and routes taps on the back button to the fragment's onViewClicked. bind fills the
 * fields and attaches the listener; unbind nulls the four fields but leaves the listener on the
 * button view.
 */
package com.ixneren.new_search.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class SearchBaseFragment$$ViewBinder<T extends com.ixneren.new_search.fragment.SearchBaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sep_recyclerView, "field 'sepRecyclerView'");
        target.sepRecyclerView = finder.castView(view, R.id.sep_recyclerView, "field 'sepRecyclerView'");
        view = finder.findRequiredView(source, R.id.sep_swipeRefreshLayout, "field 'sepSwipeRefreshLayout'");
        target.sepSwipeRefreshLayout = finder.castView(view, R.id.sep_swipeRefreshLayout, "field 'sepSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
        // The description names both the field and the method because this one view serves both;
        // if the view is absent, binding fails here, before the listener is attached.
        view = finder.findRequiredView(source, R.id.image_button_back, "field 'imageButtonBack' and method 'onViewClicked'");
        target.imageButtonBack = finder.castView(view, R.id.image_button_back, "field 'imageButtonBack'");
        // The debouncing listener ignores clicks that arrive close together, so a quick double tap
        // calls onViewClicked once; the final target is captured by the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(
                                            View clickedView
                                    ) {
                                        target.onViewClicked();
                                    }
                                }
        );
    }

    @Override
    public void unbind(T target) {
        target.sepRecyclerView = null;
        target.sepSwipeRefreshLayout = null;
        target.emptyView = null;
        target.imageButtonBack = null;
    }
}
