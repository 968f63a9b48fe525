/*
 * Looks up the author-book list and loading layout by resource id in the given source and stores
 * them on the AuthorBookActivity; a missing view makes the lookup fail instead of leaving a field
 * null.
 */
package com.ixneren.search.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class AuthorBookActivity$$ViewBinder<T extends AuthorBookActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_author_book, "field 'rvAuthorBook'");
    target.rvAuthorBook = finder.castView(view, R.id.rv_author_book, "field 'rvAuthorBook'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  /**
   * Drops both view references so the activity no longer holds onto its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rvAuthorBook = null;
    target.loadingLayout = null;
  }
}
