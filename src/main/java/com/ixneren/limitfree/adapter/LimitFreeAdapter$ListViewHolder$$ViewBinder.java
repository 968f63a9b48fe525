/*
 * Looks up the seven views of a ListViewHolder row by resource ID through the Finder and stores
 * each in the matching holder field. unbind later clears the same fields. Each lookup is
 * findRequiredView followed by castView, so the quoted field name is what an error reports when a
 * view is absent or has the wrong type.
 */
package com.ixneren.limitfree.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class LimitFreeAdapter$ListViewHolder$$ViewBinder<T extends LimitFreeAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches. Every ID here is required, so a layout missing any
   * one of them fails the whole bind instead of leaving that field null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_item_free_book_group, "field 'llGroup'");
    target.llGroup = (LinearLayout) finder.castView(view, R.id.ll_item_free_book_group, "field 'llGroup'");
    view = finder.findRequiredView(source, R.id.tv_item_free_book_group_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_item_free_book_group_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_free_book_group_day, "field 'tvDay'");
    target.tvDay = (TextView) finder.castView(view, R.id.tv_item_free_book_group_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.tv_item_free_book_group_hour, "field 'tvHour'");
    target.tvHour = (TextView) finder.castView(view, R.id.tv_item_free_book_group_hour, "field 'tvHour'");
    view = finder.findRequiredView(source, R.id.tv_item_free_book_group_minute, "field 'tvMinute'");
    target.tvMinute = (TextView) finder.castView(view, R.id.tv_item_free_book_group_minute, "field 'tvMinute'");
    view = finder.findRequiredView(source, R.id.tv_item_free_book_group_second, "field 'tvSecond'");
    target.tvSecond = (TextView) finder.castView(view, R.id.tv_item_free_book_group_second, "field 'tvSecond'");
    view = finder.findRequiredView(source, R.id.ll_item_free_book_group_time, "field 'llItemFreeBookGroupTime'");
    target.llItemFreeBookGroupTime = (LinearLayout) finder.castView(view, R.id.ll_item_free_book_group_time, "field 'llItemFreeBookGroupTime'");
  }

  /**
   * Nulling every field drops the holder's references to the row views, so the holder must be
   * bound again before these fields are read.
   */
  @Override public void unbind(T target) {
    target.llGroup = null;
    target.tvTitle = null;
    target.tvDay = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.llItemFreeBookGroupTime = null;
  }
}
