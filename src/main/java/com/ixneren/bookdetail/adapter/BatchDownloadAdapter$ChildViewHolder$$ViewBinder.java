/*
 * Binds the three views of a chapter row in the batch download list to the matching fields of a
 * ChildViewHolder, and clears them again on unbind. Each view is looked up by id in the source,
 * then cast to the field's type.
 */
package com.ixneren.bookdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class BatchDownloadAdapter$ChildViewHolder$$ViewBinder<T extends BatchDownloadAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field so that the error identifies it if the
        // required view is missing or has the wrong type.
        view = finder.findRequiredView(source, R.id.tv_item_batch_download_child_name, "field 'tvChildName'");
        target.tvChildName = finder.castView(view, R.id.tv_item_batch_download_child_name, "field 'tvChildName'");
        view = finder.findRequiredView(source, R.id.tv_item_bath_download_child_state, "field 'tvChildState'");
        target.tvChildState = finder.castView(view, R.id.tv_item_bath_download_child_state, "field 'tvChildState'");
        view = finder.findRequiredView(source, R.id.iv_item_batch_download_child_is_check, "field 'ivCheck'");
        target.ivCheck = finder.castView(view, R.id.iv_item_batch_download_child_is_check, "field 'ivCheck'");
    }

    /**
     * Nulling the fields drops the holder's references to the row's views.
     */
    @Override public void unbind(T target) {
        target.tvChildName = null;
        target.tvChildState = null;
        target.ivCheck = null;
    }
}
