/*
 * Looks up three views in a layout source by resource id and stores them in fields of a
 * ClassifyActivity target; unbind later clears those fields. Each lookup goes through
 * findRequiredView, which fails if the id is missing and passes the quoted field name into that
 * error. castView then converts the result to the field's declared type.
 */
package com.ixneren.booklibrary.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class ClassifyActivity$$ViewBinder<T extends com.ixneren.booklibrary.ui.activity.ClassifyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mBookRankScroll = finder.castView((View) finder.findRequiredView(source, R.id.book_content_scroll, "field 'mBookRankScroll'"), R.id.book_content_scroll, "field 'mBookRankScroll'");

        target.loading = finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'loading'"), R.id.loading, "field 'loading'");

        target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null stops the target holding on to views from a layout it no
        // longer uses.
        target.mBookRankScroll = null;
        target.loading = null;
        target.swipeRefreshLayout = null;
    }
}
