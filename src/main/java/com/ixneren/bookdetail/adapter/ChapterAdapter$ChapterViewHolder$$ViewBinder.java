/*
 * Fills a ChapterAdapter.ChapterViewHolder's chapter text and lock-icon fields from a row view
 * through ButterKnife, and unbind sets both back to null.
 */
package com.ixneren.bookdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class ChapterAdapter$ChapterViewHolder$$ViewBinder<T extends ChapterAdapter.ChapterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, and the quoted string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.tv_item_chapter, "field 'tvChapter'");
    target.tvChapter = finder.castView(view, R.id.tv_item_chapter, "field 'tvChapter'");
    view = finder.findRequiredView(source, R.id.iv_item_chapter_lock, "field 'ivChapterLock'");
    target.ivChapterLock = finder.castView(view, R.id.iv_item_chapter_lock, "field 'ivChapterLock'");
  }

  @Override public void unbind(T target) {
    target.tvChapter = null;
    target.ivChapterLock = null;
  }
}
