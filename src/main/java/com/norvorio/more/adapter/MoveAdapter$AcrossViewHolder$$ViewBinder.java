/*
 * Generated ButterKnife binder that connects an AcrossViewHolder's fields to the views in its row
 * layout. bind finds each view by resource id in the source view, casts it to the field's declared
 * type and stores it on the holder. unbind sets the same thirteen fields back to null.
 * ButterKnife.bind in the AcrossViewHolder constructor finds this class by its name and calls bind
 * once per inflated row, so that constructor must not run before the layout has been inflated.
 */
package com.norvorio.more.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class MoveAdapter$AcrossViewHolder$$ViewBinder<T extends MoveAdapter.AcrossViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every field follows the same two steps: findRequiredView fails if the id is absent from the
   * source view, and castView fails if the view is not the field's type. The quoted field name is
   * only used in those error messages. A layout that lacks any one of these ids therefore breaks
   * holder creation rather than leaving a null field to be found later during binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The target type comes from the field being assigned, so castView's return type is inferred
    // as RelativeLayout here and as ImageView, ProgressBar or TextView below.
    view = finder.findRequiredView(source, R.id.single_book_across_bg, "field 'singleBookAcrossBg'");
    target.singleBookAcrossBg = finder.castView(view, R.id.single_book_across_bg, "field 'singleBookAcrossBg'");
    view = finder.findRequiredView(source, R.id.single_book_across_cover, "field 'singleBookAcrossCover'");
    target.singleBookAcrossCover = finder.castView(view, R.id.single_book_across_cover, "field 'singleBookAcrossCover'");
    view = finder.findRequiredView(source, R.id.single_book_across_paly, "field 'singleBookAcrossPaly'");
    target.singleBookAcrossPaly = finder.castView(view, R.id.single_book_across_paly, "field 'singleBookAcrossPaly'");
    view = finder.findRequiredView(source, R.id.single_book_across_progress, "field 'singleBookAcrossProgress'");
    target.singleBookAcrossProgress = finder.castView(view, R.id.single_book_across_progress, "field 'singleBookAcrossProgress'");
    view = finder.findRequiredView(source, R.id.single_book_across_name, "field 'singleBookAcrossName'");
    target.singleBookAcrossName = finder.castView(view, R.id.single_book_across_name, "field 'singleBookAcrossName'");
    view = finder.findRequiredView(source, R.id.single_book_across_introduce, "field 'singleBookAcrossIntroduce'");
    target.singleBookAcrossIntroduce = finder.castView(view, R.id.single_book_across_introduce, "field 'singleBookAcrossIntroduce'");
    view = finder.findRequiredView(source, R.id.single_book_across_author, "field 'singleBookAcrossAuthor'");
    target.singleBookAcrossAuthor = finder.castView(view, R.id.single_book_across_author, "field 'singleBookAcrossAuthor'");
    view = finder.findRequiredView(source, R.id.single_book_across_type, "field 'singleBookAcrossType'");
    target.singleBookAcrossType = finder.castView(view, R.id.single_book_across_type, "field 'singleBookAcrossType'");
    view = finder.findRequiredView(source, R.id.single_book_across_ranking, "field 'singleBookAcrossRanking'");
    target.singleBookAcrossRanking = finder.castView(view, R.id.single_book_across_ranking, "field 'singleBookAcrossRanking'");
    view = finder.findRequiredView(source, R.id.single_book_across_discounts, "field 'singleBookAcrossDiscounts'");
    target.singleBookAcrossDiscounts = finder.castView(view, R.id.single_book_across_discounts, "field 'singleBookAcrossDiscounts'");
    view = finder.findRequiredView(source, R.id.single_book_across_price, "field 'singleBookAcrossPrice'");
    target.singleBookAcrossPrice = finder.castView(view, R.id.single_book_across_price, "field 'singleBookAcrossPrice'");
    // Both past-price ids are bound separately, so the holder can show or hide the container and
    // set the text inside it on their own.
    view = finder.findRequiredView(source, R.id.single_book_across_past_price_content, "field 'singleBookAcrossPastPriceContent'");
    target.singleBookAcrossPastPriceContent = finder.castView(view, R.id.single_book_across_past_price_content, "field 'singleBookAcrossPastPriceContent'");
    view = finder.findRequiredView(source, R.id.single_book_across_past_price, "field 'singleBookAcrossPastPrice'");
    target.singleBookAcrossPastPrice = finder.castView(view, R.id.single_book_across_past_price, "field 'singleBookAcrossPastPrice'");
  }

  /**
   * Releasing the references lets the row's views be collected even while the holder object is
   * still reachable; it must mirror bind field for field.
   */
  @Override public void unbind(T target) {
    target.singleBookAcrossBg = null;
    target.singleBookAcrossCover = null;
    target.singleBookAcrossPaly = null;
    target.singleBookAcrossProgress = null;
    target.singleBookAcrossName = null;
    target.singleBookAcrossIntroduce = null;
    target.singleBookAcrossAuthor = null;
    target.singleBookAcrossType = null;
    target.singleBookAcrossRanking = null;
    target.singleBookAcrossDiscounts = null;
    target.singleBookAcrossPrice = null;
    target.singleBookAcrossPastPriceContent = null;
    target.singleBookAcrossPastPrice = null;
  }
}
