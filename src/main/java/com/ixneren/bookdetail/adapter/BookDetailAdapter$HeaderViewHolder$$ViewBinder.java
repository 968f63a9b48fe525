/*
 * Binds the book header row's views to the fields of a HeaderViewHolder and clears them again.
 * bind looks up each view id in source through the finder and, for typed fields, casts the found
 * view to the field's type. unbind sets all nineteen of those fields back to null. bind must run
 * before the holder reads any field, which happens when the holder's constructor calls
 * ButterKnife.bind.
 */
package com.ixneren.bookdetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class BookDetailAdapter$HeaderViewHolder$$ViewBinder<T extends BookDetailAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_item_header_book_cover, "field 'ivBookCover'");
        // castView checks the found view against the field's declared type, so an id that points
        // at a different kind of widget fails with the same field name in the message.
        target.ivBookCover = finder.castView(view, R.id.iv_item_header_book_cover, "field 'ivBookCover'");
        view = finder.findRequiredView(source, R.id.iv_item_header_book_tip, "field 'ivBookTip'");
        target.ivBookTip = finder.castView(view, R.id.iv_item_header_book_tip, "field 'ivBookTip'");
        view = finder.findRequiredView(source, R.id.rl_item_header_book_cover, "field 'rlBookCover'");
        target.rlBookCover = finder.castView(view, R.id.rl_item_header_book_cover, "field 'rlBookCover'");
        view = finder.findRequiredView(source, R.id.tv_item_header_book_name, "field 'tvBookName'");
        target.tvBookName = finder.castView(view, R.id.tv_item_header_book_name, "field 'tvBookName'");
        view = finder.findRequiredView(source, R.id.tv_item_header_book_author, "field 'tvAuthor'");
        target.tvAuthor = finder.castView(view, R.id.tv_item_header_book_author, "field 'tvAuthor'");
        view = finder.findRequiredView(source, R.id.tv_item_header_book_count, "field 'tvCount'");
        target.tvCount = finder.castView(view, R.id.tv_item_header_book_count, "field 'tvCount'");
        view = finder.findRequiredView(source, R.id.tv_item_header_book_vip, "field 'tvBookVip'");
        target.tvBookVip = finder.castView(view, R.id.tv_item_header_book_vip, "field 'tvBookVip'");
        view = finder.findRequiredView(source, R.id.tv_item_header_book_introduce, "field 'tvBookIntroduce'");
        target.tvBookIntroduce = finder.castView(view, R.id.tv_item_header_book_introduce, "field 'tvBookIntroduce'");
        view = finder.findRequiredView(source, R.id.tv_item_header_book_show_more, "field 'tvShowMore'");
        target.tvShowMore = finder.castView(view, R.id.tv_item_header_book_show_more, "field 'tvShowMore'");
        view = finder.findRequiredView(source, R.id.tv_item_header_book_update_time, "field 'tvUpdateTime'");
        target.tvUpdateTime = finder.castView(view, R.id.tv_item_header_book_update_time, "field 'tvUpdateTime'");
        view = finder.findRequiredView(source, R.id.tv_item_header_book_new, "field 'tvBookNew'");
        target.tvBookNew = finder.castView(view, R.id.tv_item_header_book_new, "field 'tvBookNew'");
        view = finder.findRequiredView(source, R.id.tv_item_header_book_dir_name, "field 'tvDirName'");
        target.tvDirName = finder.castView(view, R.id.tv_item_header_book_dir_name, "field 'tvDirName'");
        view = finder.findRequiredView(source, R.id.rl_item_header_book_new_dir, "field 'rlNewDir'");
        target.rlNewDir = finder.castView(view, R.id.rl_item_header_book_new_dir, "field 'rlNewDir'");
        // bd_head_view and sameLine are declared as plain View, so the found view is assigned
        // directly with no cast step.
        view = finder.findRequiredView(source, R.id.bd_head_view, "field 'bd_head_view'");
        target.bd_head_view = view;
        view = finder.findRequiredView(source, R.id.same_icon, "field 'sameIcon'");
        target.sameIcon = finder.castView(view, R.id.same_icon, "field 'sameIcon'");
        view = finder.findRequiredView(source, R.id.same_text, "field 'sameText'");
        target.sameText = finder.castView(view, R.id.same_text, "field 'sameText'");
        // The description spells the field exactly as the holder declares it, llSsameBook, so
        // error messages match the real field name.
        view = finder.findRequiredView(source, R.id.ll_same_book, "field 'llSsameBook'");
        target.llSsameBook = finder.castView(view, R.id.ll_same_book, "field 'llSsameBook'");
        view = finder.findRequiredView(source, R.id.same_line, "field 'sameLine'");
        target.sameLine = view;
        view = finder.findRequiredView(source, R.id.same_back_icon, "field 'sameBackIcon'");
        target.sameBackIcon = finder.castView(view, R.id.same_back_icon, "field 'sameBackIcon'");
    }

    @Override
    public void unbind(T target) {
        target.ivBookCover = null;
        target.ivBookTip = null;
        target.rlBookCover = null;
        target.tvBookName = null;
        target.tvAuthor = null;
        target.tvCount = null;
        target.tvBookVip = null;
        target.tvBookIntroduce = null;
        target.tvShowMore = null;
        target.tvUpdateTime = null;
        target.tvBookNew = null;
        target.tvDirName = null;
        target.rlNewDir = null;
        target.bd_head_view = null;
        target.sameIcon = null;
        target.sameText = null;
        target.llSsameBook = null;
        target.sameLine = null;
        target.sameBackIcon = null;
    }
}
