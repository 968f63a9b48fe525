/*
 * Attaches the book rank fragment's four views by resource id in bind and clears the same fields
 * in unbind. Each view is looked up with findRequiredView, cast to the field's declared type with
 * castView, and assigned straight into the target's fields.
 */
package com.ixneren.booklibrary.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.booklibrary.ui.view.BookRankScroll;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.view.TitleInputView;

public class BookRankFragment$$ViewBinder<T extends com.ixneren.booklibrary.ui.fragment.BookRankFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument names the target field and is used only in the finder's error message
    // when the id is absent or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.book_content_scroll, "field 'mBookRankScroll'");
    target.mBookRankScroll = finder.castView(view, R.id.book_content_scroll, "field 'mBookRankScroll'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.title_input, "field 'title_input'");
    target.title_input = finder.castView(view, R.id.title_input, "field 'title_input'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field lets the fragment drop its view references once its view is destroyed;
    // unbind must mirror every assignment made in bind.
    target.mBookRankScroll = null;
    target.loading = null;
    target.swipeRefreshLayout = null;
    target.title_input = null;
  }
}
