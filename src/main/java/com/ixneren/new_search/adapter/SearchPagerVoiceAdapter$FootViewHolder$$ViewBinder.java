/*
 * Binds the footer view holder's fields to the views with matching ids inside a row layout, and
 * later clears them. bind looks up each id in the source through the finder, casts the view to the
 * field's type and stores it on the target. unbind sets the same fields back to null so the holder
 * no longer keeps the row's views. bind must run before any code reads these fields, and after
 * unbind they read as null.
 */
package com.ixneren.new_search.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

/**
 * The type bound T is the footer holder, so every field assigned below must exist on that class
 * with a type the cast can satisfy; the quoted descriptions only name the field in the error
 * raised when a lookup or cast fails.
 */
public class SearchPagerVoiceAdapter$FootViewHolder$$ViewBinder<T extends com.ixneren.new_search.adapter.SearchPagerVoiceAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup; only the cast result is kept on the target.
        View view;
        // Each pair of lines does the same two steps: find the required view by id in the source,
        // which fails when the id is absent, then cast it to the target field's type. A failure
        // stops binding at that pair and leaves the later fields unset.
        view = finder.findRequiredView(source, R.id.tv_item_search_end_count, "field 'tvItemSearchEndCount'");
        target.tvItemSearchEndCount = finder.castView(view, R.id.tv_item_search_end_count, "field 'tvItemSearchEndCount'");
        view = finder.findRequiredView(source, R.id.se_header_book, "field 'seHeaderBook'");
        target.seHeaderBook = finder.castView(view, R.id.se_header_book, "field 'seHeaderBook'");
        view = finder.findRequiredView(source, R.id.single_book_across_cover, "field 'singleBookAcrossCover'");
        target.singleBookAcrossCover = finder.castView(view, R.id.single_book_across_cover, "field 'singleBookAcrossCover'");
        view = finder.findRequiredView(source, R.id.single_book_across_paly, "field 'singleBookAcrossPaly'");
        target.singleBookAcrossPaly = finder.castView(view, R.id.single_book_across_paly, "field 'singleBookAcrossPaly'");
        view = finder.findRequiredView(source, R.id.single_book_across_progress, "field 'singleBookAcrossProgress'");
        target.singleBookAcrossProgress = finder.castView(view, R.id.single_book_across_progress, "field 'singleBookAcrossProgress'");
        view = finder.findRequiredView(source, R.id.single_book_across_ranking, "field 'singleBookAcrossRanking'");
        target.singleBookAcrossRanking = finder.castView(view, R.id.single_book_across_ranking, "field 'singleBookAcrossRanking'");
        view = finder.findRequiredView(source, R.id.single_book_across_discounts, "field 'singleBookAcrossDiscounts'");
        target.singleBookAcrossDiscounts = finder.castView(view, R.id.single_book_across_discounts, "field 'singleBookAcrossDiscounts'");
        view = finder.findRequiredView(source, R.id.single_book_across_bg, "field 'singleBookAcrossBg'");
        target.singleBookAcrossBg = finder.castView(view, R.id.single_book_across_bg, "field 'singleBookAcrossBg'");
        view = finder.findRequiredView(source, R.id.single_book_across_name, "field 'singleBookAcrossName'");
        target.singleBookAcrossName = finder.castView(view, R.id.single_book_across_name, "field 'singleBookAcrossName'");
        view = finder.findRequiredView(source, R.id.single_book_across_introduce, "field 'singleBookAcrossIntroduce'");
        target.singleBookAcrossIntroduce = finder.castView(view, R.id.single_book_across_introduce, "field 'singleBookAcrossIntroduce'");
        view = finder.findRequiredView(source, R.id.single_book_across_author, "field 'singleBookAcrossAuthor'");
        target.singleBookAcrossAuthor = finder.castView(view, R.id.single_book_across_author, "field 'singleBookAcrossAuthor'");
        view = finder.findRequiredView(source, R.id.single_book_across_type, "field 'singleBookAcrossType'");
        target.singleBookAcrossType = finder.castView(view, R.id.single_book_across_type, "field 'singleBookAcrossType'");
        view = finder.findRequiredView(source, R.id.btn_item_search_end_read, "field 'btnItemSearchEndRead'");
        target.btnItemSearchEndRead = finder.castView(view, R.id.btn_item_search_end_read, "field 'btnItemSearchEndRead'");
        view = finder.findRequiredView(source, R.id.btn_item_search_end_add_bookshelf, "field 'btnItemSearchEndAddBookshelf'");
        target.btnItemSearchEndAddBookshelf = finder.castView(view, R.id.btn_item_search_end_add_bookshelf, "field 'btnItemSearchEndAddBookshelf'");
        // The last three fields follow the same pattern; a new view field on the holder needs a
        // matching pair here and a matching null line in unbind.
        view = finder.findRequiredView(source, R.id.same_icon, "field 'sameIcon'");
        target.sameIcon = finder.castView(view, R.id.same_icon, "field 'sameIcon'");
        view = finder.findRequiredView(source, R.id.same_text, "field 'sameText'");
        target.sameText = finder.castView(view, R.id.same_text, "field 'sameText'");
        view = finder.findRequiredView(source, R.id.voice_same, "field 'voiceSame'");
        target.voiceSame = finder.castView(view, R.id.voice_same, "field 'voiceSame'");
    }

    /**
     * Clears exactly the seventeen fields that bind sets, in the same order; no listeners need
     * detaching because bind installs none for this holder.
     */
    @Override
    public void unbind(T target) {
        target.tvItemSearchEndCount = null;
        target.seHeaderBook = null;
        target.singleBookAcrossCover = null;
        target.singleBookAcrossPaly = null;
        target.singleBookAcrossProgress = null;
        target.singleBookAcrossRanking = null;
        target.singleBookAcrossDiscounts = null;
        target.singleBookAcrossBg = null;
        target.singleBookAcrossName = null;
        target.singleBookAcrossIntroduce = null;
        target.singleBookAcrossAuthor = null;
        target.singleBookAcrossType = null;
        target.btnItemSearchEndRead = null;
        target.btnItemSearchEndAddBookshelf = null;
        target.sameIcon = null;
        target.sameText = null;
        target.voiceSame = null;
    }
}
