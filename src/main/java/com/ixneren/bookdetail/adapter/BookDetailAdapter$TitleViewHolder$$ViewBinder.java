/*
 * Binds the title row's two text views, the section name and the change action, to TitleViewHolder
 * fields. Each lookup is required and cast to TextView, so a missing or mistyped id stops binding
 * with the field named in the message; unbind nulls both fields.
 */
package com.ixneren.bookdetail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class BookDetailAdapter$TitleViewHolder$$ViewBinder<T extends BookDetailAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_item_title_type_name, "field 'tvTypeName'");
        target.tvTypeName = finder.castView(view, R.id.tv_item_title_type_name, "field 'tvTypeName'");
        view = finder.findRequiredView(source, R.id.tv_item_title_type_change, "field 'tvChange'");
        target.tvChange = finder.castView(view, R.id.tv_item_title_type_change, "field 'tvChange'");
    }

    @Override
    public void unbind(T target) {
        target.tvTypeName = null;
        target.tvChange = null;
    }
}
