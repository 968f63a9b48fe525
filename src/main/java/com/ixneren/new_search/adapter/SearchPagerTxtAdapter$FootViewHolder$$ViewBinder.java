/*
 * Fills the view fields of a SearchPagerTxtAdapter.FootViewHolder from a layout and later clears
 * them. bind looks up each view by resource id in source through the ButterKnife Finder, casts it
 * to the field's widget type and stores it on the target. unbind sets the same sixteen fields back
 * to null. A holder must be bound before its fields are read, and after unbind every one of them
 * reads as null.
 */
package com.ixneren.new_search.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

/**
 * The type parameter lets this binder serve FootViewHolder or any subclass of it, because only
 * fields declared on FootViewHolder are written.
 */
public class SearchPagerTxtAdapter$FootViewHolder$$ViewBinder<T extends SearchPagerTxtAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from source, findRequiredView fails and binding
   * stops partway, so earlier fields stay set and later ones are untouched. The quoted field text
   * only names the field in such a failure. castView also fails when a view is not of the expected
   * widget class. The one local view variable is reused for each step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_search_end_count, "field 'tvItemSearchEndCount'");
    target.tvItemSearchEndCount = (TextView) finder.castView(view, R.id.tv_item_search_end_count, "field 'tvItemSearchEndCount'");
    view = finder.findRequiredView(source, R.id.iv_item_book_list_cover, "field 'ivItemBookListCover'");
    target.ivItemBookListCover = (ImageView) finder.castView(view, R.id.iv_item_book_list_cover, "field 'ivItemBookListCover'");
    view = finder.findRequiredView(source, R.id.tv_item_book_list_pos, "field 'tvItemBookListPos'");
    target.tvItemBookListPos = (TextView) finder.castView(view, R.id.tv_item_book_list_pos, "field 'tvItemBookListPos'");
    view = finder.findRequiredView(source, R.id.iv_item_book_list_special, "field 'ivItemBookListSpecial'");
    target.ivItemBookListSpecial = (ImageView) finder.castView(view, R.id.iv_item_book_list_special, "field 'ivItemBookListSpecial'");
    view = finder.findRequiredView(source, R.id.rl_item_book_list_cover, "field 'rlItemBookListCover'");
    target.rlItemBookListCover = (RelativeLayout) finder.castView(view, R.id.rl_item_book_list_cover, "field 'rlItemBookListCover'");
    view = finder.findRequiredView(source, R.id.tv_item_book_list_name, "field 'tvItemBookListName'");
    target.tvItemBookListName = (TextView) finder.castView(view, R.id.tv_item_book_list_name, "field 'tvItemBookListName'");
    view = finder.findRequiredView(source, R.id.tv_item_book_list_des, "field 'tvItemBookListDes'");
    target.tvItemBookListDes = (TextView) finder.castView(view, R.id.tv_item_book_list_des, "field 'tvItemBookListDes'");
    view = finder.findRequiredView(source, R.id.tv_item_book_list_author, "field 'tvItemBookListAuthor'");
    target.tvItemBookListAuthor = (TextView) finder.castView(view, R.id.tv_item_book_list_author, "field 'tvItemBookListAuthor'");
    view = finder.findRequiredView(source, R.id.tv_item_book_list_type, "field 'tvItemBookListType'");
    target.tvItemBookListType = (TextView) finder.castView(view, R.id.tv_item_book_list_type, "field 'tvItemBookListType'");
    view = finder.findRequiredView(source, R.id.tv_item_book_list_count, "field 'tvItemBookListCount'");
    target.tvItemBookListCount = (TextView) finder.castView(view, R.id.tv_item_book_list_count, "field 'tvItemBookListCount'");
    view = finder.findRequiredView(source, R.id.rl_item_book_list_group, "field 'rlItemBookListGroup'");
    target.rlItemBookListGroup = (RelativeLayout) finder.castView(view, R.id.rl_item_book_list_group, "field 'rlItemBookListGroup'");
    view = finder.findRequiredView(source, R.id.btn_item_search_end_read, "field 'btnItemSearchEndRead'");
    target.btnItemSearchEndRead = (Button) finder.castView(view, R.id.btn_item_search_end_read, "field 'btnItemSearchEndRead'");
    view = finder.findRequiredView(source, R.id.btn_item_search_end_add_bookshelf, "field 'btnItemSearchEndAddBookshelf'");
    target.btnItemSearchEndAddBookshelf = (Button) finder.castView(view, R.id.btn_item_search_end_add_bookshelf, "field 'btnItemSearchEndAddBookshelf'");
    // The last three fields, an icon, a text and their LinearLayout container, are bound like the
    // rest. Adding a field means adding a lookup and cast pair here and a matching null assignment
    // in unbind.
    view = finder.findRequiredView(source, R.id.same_icon, "field 'sameIcon'");
    target.sameIcon = (ImageView) finder.castView(view, R.id.same_icon, "field 'sameIcon'");
    view = finder.findRequiredView(source, R.id.same_text, "field 'sameText'");
    target.sameText = (TextView) finder.castView(view, R.id.same_text, "field 'sameText'");
    view = finder.findRequiredView(source, R.id.book_same, "field 'bookSame'");
    target.bookSame = (LinearLayout) finder.castView(view, R.id.book_same, "field 'bookSame'");
  }

  /**
   * Drops each reference taken in bind so the holder no longer keeps those views alive. This list
   * must stay in step with bind, or that view stays referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.tvItemSearchEndCount = null;
    target.ivItemBookListCover = null;
    target.tvItemBookListPos = null;
    target.ivItemBookListSpecial = null;
    target.rlItemBookListCover = null;
    target.tvItemBookListName = null;
    target.tvItemBookListDes = null;
    target.tvItemBookListAuthor = null;
    target.tvItemBookListType = null;
    target.tvItemBookListCount = null;
    target.rlItemBookListGroup = null;
    target.btnItemSearchEndRead = null;
    target.btnItemSearchEndAddBookshelf = null;
    target.sameIcon = null;
    target.sameText = null;
    target.bookSame = null;
  }
}
