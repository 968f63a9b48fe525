/*
 * Fills the ten view fields of a CentreViewHolder from a book-list item layout and clears them on
 * unbind. bind uses the same two steps for every field: findRequiredView fetches the view by id
 * from the source, then castView converts it to the field's declared type. The quoted field name
 * appears in the error if either step fails. unbind mirrors bind and must list the same fields.
 */
package com.ixneren.new_search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class SearchPagerTxtAdapter$CentreViewHolder$$ViewBinder<T extends SearchPagerTxtAdapter.CentreViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned in layout order, and ButterKnife throws on a missing id or a view of the
   * wrong class, so binding stops at that field and the later fields stay unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_book_list_cover, "field 'ivItemBookListCover'");
    target.ivItemBookListCover = (ImageView) finder.castView(view, R.id.iv_item_book_list_cover, "field 'ivItemBookListCover'");
    view = finder.findRequiredView(source, R.id.tv_item_book_list_pos, "field 'tvItemBookListPos'");
    target.tvItemBookListPos = (TextView) finder.castView(view, R.id.tv_item_book_list_pos, "field 'tvItemBookListPos'");
    view = finder.findRequiredView(source, R.id.iv_item_book_list_special, "field 'ivItemBookListSpecial'");
    target.ivItemBookListSpecial = (ImageView) finder.castView(view, R.id.iv_item_book_list_special, "field 'ivItemBookListSpecial'");
    view = finder.findRequiredView(source, R.id.rl_item_book_list_cover, "field 'rlItemBookListCover'");
    // The cover container is typed as RelativeLayout here, so the view with this id in the layout
    // must be that class or a subclass of it.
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
  }

  /**
   * Releases each reference that bind set, in the same order, so the holder no longer points at
   * the item's views through these fields.
   */
  @Override
  public void unbind(T target) {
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
  }
}
