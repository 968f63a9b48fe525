/*
 * Binds the twelve views of a LimitFreeAdapter.WashViewHolder row. It looks each one up by its
 * resource id in the source view and stores it in the matching holder field, and unbind clears
 * those fields again. bind must run before the holder's fields are read, and after unbind all
 * twelve read null.
 */
package com.ixneren.limitfree.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

/**
 * The holder fields must not be private, because this class, in the same package, assigns them
 * directly; the bound T lets one binder serve WashViewHolder and its subclasses.
 */
public class LimitFreeAdapter$WashViewHolder$$ViewBinder<T extends LimitFreeAdapter.WashViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view comes from findRequiredView, which throws an exception naming the field when the id
   * is absent from source, and castView converts it to the field's declared type. So a layout
   * missing one of these ids, or using a wrong widget type, stops binding at that step and leaves
   * the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for every lookup; the quoted string only names the field in
    // error messages.
    view = finder.findRequiredView(source, R.id.tv_item_washing_well_header_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_washing_well_header_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_washing_well_header_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_item_washing_well_header_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_item_washing_well_header_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_item_washing_well_header_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_item_washing_well_header_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_item_washing_well_header_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.rl_item_washing_well_header_cover, "field 'rlCover'");
    target.rlCover = finder.castView(view, R.id.rl_item_washing_well_header_cover, "field 'rlCover'");
    view = finder.findRequiredView(source, R.id.tv_item_washing_well_header_book_name, "field 'tvBookName'");
    target.tvBookName = finder.castView(view, R.id.tv_item_washing_well_header_book_name, "field 'tvBookName'");
    view = finder.findRequiredView(source, R.id.tv_item_washing_well_header_author, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tv_item_washing_well_header_author, "field 'tvAuthor'");
    view = finder.findRequiredView(source, R.id.tv_item_washing_well_header_des, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.tv_item_washing_well_header_des, "field 'tvDes'");
    view = finder.findRequiredView(source, R.id.btn_item_washing_well_header_read, "field 'btnRead'");
    target.btnRead = finder.castView(view, R.id.btn_item_washing_well_header_read, "field 'btnRead'");
    view = finder.findRequiredView(source, R.id.tv_item_washing_well_header_act, "field 'tvAct'");
    target.tvAct = finder.castView(view, R.id.tv_item_washing_well_header_act, "field 'tvAct'");
    view = finder.findRequiredView(source, R.id.rl_item_washing_well_header_group, "field 'rlGroup'");
    target.rlGroup = finder.castView(view, R.id.rl_item_washing_well_header_group, "field 'rlGroup'");
    view = finder.findRequiredView(source, R.id.ll_item_washing_well_header_no_data, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_item_washing_well_header_no_data, "field 'llNoData'");
  }

  /**
   * Drops every view reference so the holder no longer keeps the row's views alive; the fields
   * stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvCount = null;
    target.tvTime = null;
    target.ivCover = null;
    target.rlCover = null;
    target.tvBookName = null;
    target.tvAuthor = null;
    target.tvDes = null;
    target.btnRead = null;
    target.tvAct = null;
    target.rlGroup = null;
    target.llNoData = null;
  }
}
