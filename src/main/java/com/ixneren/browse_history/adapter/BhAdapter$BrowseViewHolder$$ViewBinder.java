/*
 * Wires the nine view fields of a browse-history row holder to the views with matching ids in the
 * row layout, and later releases them. bind looks up each id with findRequiredView and gives the
 * found view the field's type with castView. unbind sets the same nine fields back to null so the
 * holder no longer references the row's views.
 */
package com.ixneren.browse_history.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class BhAdapter$BrowseViewHolder$$ViewBinder<T extends BhAdapter.BrowseViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each quoted text names the field being filled, and the finder uses it only to describe a
   * lookup or cast that fails for that id. The lookups are independent of each other, so their
   * order carries no meaning.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bh_item_book_cover, "field 'bhItemBookCover'");
    target.bhItemBookCover = finder.castView(view, R.id.bh_item_book_cover, "field 'bhItemBookCover'");
    view = finder.findRequiredView(source, R.id.bh_item_book_paly, "field 'bhItemBookPaly'");
    target.bhItemBookPaly = finder.castView(view, R.id.bh_item_book_paly, "field 'bhItemBookPaly'");
    view = finder.findRequiredView(source, R.id.bh_item_book_side, "field 'bhItemBookSide'");
    target.bhItemBookSide = finder.castView(view, R.id.bh_item_book_side, "field 'bhItemBookSide'");
    view = finder.findRequiredView(source, R.id.bh_item_book_ranking, "field 'bhItemBookRanking'");
    target.bhItemBookRanking = finder.castView(view, R.id.bh_item_book_ranking, "field 'bhItemBookRanking'");
    view = finder.findRequiredView(source, R.id.bh_item_book_discounts, "field 'bhItemBookDiscounts'");
    target.bhItemBookDiscounts = finder.castView(view, R.id.bh_item_book_discounts, "field 'bhItemBookDiscounts'");
    view = finder.findRequiredView(source, R.id.bh_item_image, "field 'bhItemImage'");
    target.bhItemImage = finder.castView(view, R.id.bh_item_image, "field 'bhItemImage'");
    view = finder.findRequiredView(source, R.id.bh_item_book_name, "field 'bhItemBookName'");
    target.bhItemBookName = finder.castView(view, R.id.bh_item_book_name, "field 'bhItemBookName'");
    view = finder.findRequiredView(source, R.id.bh_item_book_author, "field 'bhItemBookAuthor'");
    target.bhItemBookAuthor = finder.castView(view, R.id.bh_item_book_author, "field 'bhItemBookAuthor'");
    view = finder.findRequiredView(source, R.id.bh_item_book_select, "field 'bhItemBookSelect'");
    target.bhItemBookSelect = finder.castView(view, R.id.bh_item_book_select, "field 'bhItemBookSelect'");
  }

  /**
   * This clears exactly the fields that bind assigns, so any field added to bind must also be set
   * to null here.
   */
  @Override public void unbind(T target) {
    target.bhItemBookCover = null;
    target.bhItemBookPaly = null;
    target.bhItemBookSide = null;
    target.bhItemBookRanking = null;
    target.bhItemBookDiscounts = null;
    target.bhItemImage = null;
    target.bhItemBookName = null;
    target.bhItemBookAuthor = null;
    target.bhItemBookSelect = null;
  }
}
