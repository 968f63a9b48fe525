/*
 * Generated ButterKnife binder for VerticalViewHolder, which works like the across-row binder.
 * bind looks up eleven required views by id in the source view, casts each to its field's type and
 * stores it on the holder. unbind clears the same fields. Unlike the across layout, this set
 * includes a side image and has no introduction, author or type text.
 */
package com.norvorio.more.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class MoveAdapter$VerticalViewHolder$$ViewBinder<T extends MoveAdapter.VerticalViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong class makes findRequiredView or castView fail at once. The
   * quoted field name only names the culprit in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.single_book_bg, "field 'singleBookBg'");
    target.singleBookBg = finder.castView(view, R.id.single_book_bg, "field 'singleBookBg'");
    view = finder.findRequiredView(source, R.id.single_book_cover, "field 'singleBookCover'");
    target.singleBookCover = finder.castView(view, R.id.single_book_cover, "field 'singleBookCover'");
    view = finder.findRequiredView(source, R.id.single_book_paly, "field 'singleBookPaly'");
    target.singleBookPaly = finder.castView(view, R.id.single_book_paly, "field 'singleBookPaly'");
    view = finder.findRequiredView(source, R.id.single_book_progress, "field 'singleBookProgress'");
    target.singleBookProgress = finder.castView(view, R.id.single_book_progress, "field 'singleBookProgress'");
    // This is the only binding here with no matching field in the across holder.
    view = finder.findRequiredView(source, R.id.single_book_side, "field 'singleBookSide'");
    target.singleBookSide = finder.castView(view, R.id.single_book_side, "field 'singleBookSide'");
    view = finder.findRequiredView(source, R.id.single_book_name, "field 'singleBookName'");
    target.singleBookName = finder.castView(view, R.id.single_book_name, "field 'singleBookName'");
    view = finder.findRequiredView(source, R.id.single_book_ranking, "field 'singleBookRanking'");
    target.singleBookRanking = finder.castView(view, R.id.single_book_ranking, "field 'singleBookRanking'");
    view = finder.findRequiredView(source, R.id.single_book_discounts, "field 'singleBookDiscounts'");
    target.singleBookDiscounts = finder.castView(view, R.id.single_book_discounts, "field 'singleBookDiscounts'");
    view = finder.findRequiredView(source, R.id.single_book_price, "field 'singleBookPrice'");
    target.singleBookPrice = finder.castView(view, R.id.single_book_price, "field 'singleBookPrice'");
    view = finder.findRequiredView(source, R.id.single_book_past_price_content, "field 'singleBookPastPriceContent'");
    target.singleBookPastPriceContent = finder.castView(view, R.id.single_book_past_price_content, "field 'singleBookPastPriceContent'");
    view = finder.findRequiredView(source, R.id.single_book_past_price, "field 'singleBookPastPrice'");
    target.singleBookPastPrice = finder.castView(view, R.id.single_book_past_price, "field 'singleBookPastPrice'");
  }

  /**
   * Fields are cleared in the same order they were bound; any field added to bind must also be
   * nulled here.
   */
  @Override public void unbind(T target) {
    target.singleBookBg = null;
    target.singleBookCover = null;
    target.singleBookPaly = null;
    target.singleBookProgress = null;
    target.singleBookSide = null;
    target.singleBookName = null;
    target.singleBookRanking = null;
    target.singleBookDiscounts = null;
    target.singleBookPrice = null;
    target.singleBookPastPriceContent = null;
    target.singleBookPastPrice = null;
  }
}
