/*
 * Looks up the three views of a chapter row by id, casts each to its holder field's type and
 * stores it there, and on unbind sets the fields back to null.
 */
package com.norvorio.batchdownload.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class VoiceBatchAdapter$ChildViewHolder$$ViewBinder<T extends VoiceBatchAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field name when the id is absent from the row, so the
     * row layout must define all three ids.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_item_batch_download_child_name, "field 'tvChildName'");
        target.tvChildName = finder.castView(view, R.id.tv_item_batch_download_child_name, "field 'tvChildName'");
        view = finder.findRequiredView(source, R.id.tv_item_batch_download_child_state, "field 'tvChildState'");
        target.tvChildState = finder.castView(view, R.id.tv_item_batch_download_child_state, "field 'tvChildState'");
        view = finder.findRequiredView(source, R.id.iv_item_batch_download_child_is_check, "field 'ivChildIsCheck'");
        target.ivChildIsCheck = finder.castView(view, R.id.iv_item_batch_download_child_is_check, "field 'ivChildIsCheck'");
    }

    /**
     * Clearing the fields drops the holder's references to the row's views.
     */
    @Override public void unbind(T target) {
        target.tvChildName = null;
        target.tvChildState = null;
        target.ivChildIsCheck = null;
    }
}
