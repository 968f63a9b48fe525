/*
 * Binds the book detail screen's views into fields of a BookDetailActivity. Clicks on the
 * download, read and shelf buttons all go to its single onViewClicked handler, which must tell
 * them apart by the clicked view. bind must run before the activity touches these fields, and
 * unbind clears them so the activity no longer holds the views.
 */
package com.ixneren.bookdetail.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class BookDetailActivity$$ViewBinder<T extends BookDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so each of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rv_book_detail, "field 'rvBookDetail'");
    target.rvBookDetail = finder.castView(view, R.id.rv_book_detail, "field 'rvBookDetail'");
    view = finder.findRequiredView(source, R.id.iv_book_detail_read, "field 'ivRead'");
    target.ivRead = finder.castView(view, R.id.iv_book_detail_read, "field 'ivRead'");
    view = finder.findRequiredView(source, R.id.btn_book_detail_download, "field 'btnDownload' and method 'onViewClicked'");
    target.btnDownload = finder.castView(view, R.id.btn_book_detail_download, "field 'btnDownload'");
    // The debouncing listener filters rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_book_detail_read, "field 'btnRead' and method 'onViewClicked'");
    target.btnRead = finder.castView(view, R.id.btn_book_detail_read, "field 'btnRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_book_detail_shelf, "field 'btnShelf' and method 'onViewClicked'");
    target.btnShelf = finder.castView(view, R.id.btn_book_detail_shelf, "field 'btnShelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * After this the six fields are null, so any later use of them in the activity must be guarded.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.rvBookDetail = null;
    target.ivRead = null;
    target.btnDownload = null;
    target.btnRead = null;
    target.btnShelf = null;
  }
}
