/*
 * Finds the five views of a group row by id, casts each to its holder field's type and stores it,
 * and on unbind sets all five fields back to null.
 */
package com.norvorio.batchdownload.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class VoiceBatchAdapter$GroupViewHolder$$ViewBinder<T extends VoiceBatchAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView fails with the quoted field name when its id is missing from the row,
     * so the layout must define all five ids, including tv_item_bath_download_group_state as
     * spelled.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_item_batch_download_group, "field 'ivGroup'");
        target.ivGroup = finder.castView(view, R.id.iv_item_batch_download_group, "field 'ivGroup'");
        view = finder.findRequiredView(source, R.id.tv_item_batch_download_group_name, "field 'tvGroupName'");
        target.tvGroupName = finder.castView(view, R.id.tv_item_batch_download_group_name, "field 'tvGroupName'");
        view = finder.findRequiredView(source, R.id.tv_item_batch_download_group_free, "field 'tvGroupFree'");
        target.tvGroupFree = finder.castView(view, R.id.tv_item_batch_download_group_free, "field 'tvGroupFree'");
        view = finder.findRequiredView(source, R.id.tv_item_bath_download_group_state, "field 'tvGroupState'");
        target.tvGroupState = finder.castView(view, R.id.tv_item_bath_download_group_state, "field 'tvGroupState'");
        view = finder.findRequiredView(source, R.id.iv_item_batch_download_group_is_check, "field 'ivGroupIsCheck'");
        target.ivGroupIsCheck = finder.castView(view, R.id.iv_item_batch_download_group_is_check, "field 'ivGroupIsCheck'");
    }

    /**
     * Clearing the fields drops the holder's references to the row's views.
     */
    @Override public void unbind(T target) {
        target.ivGroup = null;
        target.tvGroupName = null;
        target.tvGroupFree = null;
        target.tvGroupState = null;
        target.ivGroupIsCheck = null;
    }
}
