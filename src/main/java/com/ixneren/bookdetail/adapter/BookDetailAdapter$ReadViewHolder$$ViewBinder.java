/*
 * Binds the single group container of the read-books row to ReadViewHolder.llBookGroup and clears
 * that reference in unbind. The lookup is required and cast to LinearLayout, so a missing or
 * mistyped id fails with the field named.
 */
package com.ixneren.bookdetail.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class BookDetailAdapter$ReadViewHolder$$ViewBinder<T extends BookDetailAdapter.ReadViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_item_read_book_group, "field 'llBookGroup'");
        target.llBookGroup = finder.castView(view, R.id.ll_item_read_book_group, "field 'llBookGroup'");
    }

    @Override
    public void unbind(T target) {
        target.llBookGroup = null;
    }
}
