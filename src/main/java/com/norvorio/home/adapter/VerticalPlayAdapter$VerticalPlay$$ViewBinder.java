/*
 * Wires the seven view fields of a VerticalPlay holder to views in an inflated row, and clears
 * them again. bind runs when ButterKnife.bind(this, itemView) is called in the VerticalPlay
 * constructor. ButterKnife finds this class by the holder's class name plus the $$ViewBinder
 * suffix, and unbind sets the same fields back to null.
 */
package com.norvorio.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class VerticalPlayAdapter$VerticalPlay$$ViewBinder<T extends VerticalPlayAdapter.VerticalPlay>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the quoted field if the id is absent from
        // the row, so the layout must contain every id listed here. castView then converts the
        // view to the field's declared type.
        view = finder.findRequiredView(source, R.id.single_book_cover, "field 'singleBookCover'");
        target.singleBookCover = finder.castView(view, R.id.single_book_cover, "field 'singleBookCover'");
        view = finder.findRequiredView(source, R.id.single_book_ranking, "field 'singleBookRanking'");
        target.singleBookRanking = finder.castView(view, R.id.single_book_ranking, "field 'singleBookRanking'");
        view = finder.findRequiredView(source, R.id.single_book_discounts, "field 'singleBookDiscounts'");
        target.singleBookDiscounts = finder.castView(view, R.id.single_book_discounts, "field 'singleBookDiscounts'");
        view = finder.findRequiredView(source, R.id.vertical_play_book_name, "field 'verticalPlayBookName'");
        target.verticalPlayBookName = finder.castView(view, R.id.vertical_play_book_name, "field 'verticalPlayBookName'");
        view = finder.findRequiredView(source, R.id.vertical_play_book_introduce, "field 'verticalPlayBookIntroduce'");
        target.verticalPlayBookIntroduce = finder.castView(view, R.id.vertical_play_book_introduce, "field 'verticalPlayBookIntroduce'");
        view = finder.findRequiredView(source, R.id.vertical_play_book_paly, "field 'verticalPlayBookPaly'");
        target.verticalPlayBookPaly = finder.castView(view, R.id.vertical_play_book_paly, "field 'verticalPlayBookPaly'");
        view = finder.findRequiredView(source, R.id.vertical_play_book_progress, "field 'verticalPlayBookProgress'");
        target.verticalPlayBookProgress = finder.castView(view, R.id.vertical_play_book_progress, "field 'verticalPlayBookProgress'");
    }

    @Override
    public void unbind(T target) {
        // Nulls each field that bind assigned, dropping the holder's references to the row's
        // views.
        target.singleBookCover = null;
        target.singleBookRanking = null;
        target.singleBookDiscounts = null;
        target.verticalPlayBookName = null;
        target.verticalPlayBookIntroduce = null;
        target.verticalPlayBookPaly = null;
        target.verticalPlayBookProgress = null;
    }
}
