/*
 * Binds a list of VoiceJpBangdanBookBean entries into a RecyclerView with two row layouts, a wide
 * across row and a compact vertical tile, chosen per position by spanMode. setData supplies the
 * list together with a source string, rankingMode and bangdanType, then triggers a full rebind.
 * Each bind fills the cover and text directly and hands the rank icon, play controls, price labels
 * and row click to helpers inherited from BaseBookAdapter. The vertical tile uses the same layout
 * and view ids as SingleSLideAdapter.
 */
package com.norvorio.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.imgutils.ImageLoader2;
import com.norvorio.home.bean.VoiceJpBangdanBookBean;

import java.util.List;

/**
 * Typed on the generic RecyclerView.ViewHolder because it creates two unrelated holder classes,
 * which onBindViewHolder tells apart with instanceof.
 */
public class CustomGriddingAdapter extends BaseBookAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any value
     * other than TYPE_ACROSS gets a vertical holder.
     */
    private static final int TYPE_ACROSS = 1;
    private static final int TYPE_VERTICAL = 2;
    private final LayoutInflater inflater;
    /**
     * Final, so a given position keeps the same view type for the adapter's whole life, and
     * setData cannot change the layout rule.
     */
    private final int spanMode;
    private List<VoiceJpBangdanBookBean> books;
    /**
     * source, rankingMode and bangdanType keep the values from the last setData call and are
     * passed to the inherited helpers on every bind.
     */
    private String source;
    private int rankingMode;
    private int bangdanType;

    /**
     * Sets the context field inherited from BaseBookAdapter and creates the inflater once from it;
     * books stays null, so the adapter shows zero items until setData is called.
     */
    public CustomGriddingAdapter(Context context, int spanMode) {
        this.context = context;
        this.spanMode = spanMode;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * only after another notify; notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<VoiceJpBangdanBookBean> books, String source, int rankingMode, int bangdanType) {
        this.books = books;
        this.source = source;
        this.rankingMode = rankingMode;
        this.bangdanType = bangdanType;
        notifyDataSetChanged();
    }

    /**
     * Trace: with spanMode 1 and five books, position 0 is TYPE_ACROSS and positions 1 to 4 are
     * TYPE_VERTICAL; spanMode 3 makes all five across, and any other spanMode, such as 2, makes
     * all five vertical.
     */
    @Override
    public int getItemViewType(int position) {
        // same rule as the span sizes of CustomGriddingView: full-width items are wide rows
        return (spanMode == 1 && position == 0) || spanMode == 3 ? TYPE_ACROSS : TYPE_VERTICAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout parameters resolve against it.
        if (viewType == TYPE_ACROSS) {
            return new AcrossViewHolder(inflater.inflate(R.layout.voice_single_book_across, parent, false));
        }
        return new VerticalViewHolder(inflater.inflate(R.layout.voice_single_book_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // books cannot be null here, because getItemCount returns 0 while it is null and so no
        // bind is requested.
        VoiceJpBangdanBookBean book = books.get(position);
        // The holder class picks the branch instead of the view type; the two agree because
        // onCreateViewHolder creates the class from that same type code.
        if (holder instanceof AcrossViewHolder) {
            AcrossViewHolder h = (AcrossViewHolder) holder;
            ImageLoader2.getInstance().loadWithPlaceholder(context, book.getImgUrl(), h.singleBookAcrossCover,
                    R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            // Null fields become empty strings, and every text view is set on each bind, so a
            // recycled row never keeps the previous book's text.
            h.singleBookAcrossName.setText(book.getBookName() == null ? "" : book.getBookName());
            h.singleBookAcrossIntroduce.setText(book.getIntro() == null ? "" : book.getIntro());
            h.singleBookAcrossAuthor.setText(book.getLecturer() == null ? "" : book.getLecturer());
            h.singleBookAcrossType.setText(book.getCategoryName() == null ? "" : book.getCategoryName());
            // The adapter position is passed as it is, so the rank icon follows the row's place in
            // the list, not a field of the book.
            setRankIcon(h.singleBookAcrossRanking, position, rankingMode);
            bindPlayControls(position, source, book, h.singleBookAcrossProgress, h.singleBookAcrossPaly);
            // Both branches pass the constant true and the same bangdanType; the holders' discount
            // and price views are not touched anywhere else in this class.
            bindPriceLabels(h, book, true, bangdanType);
        } else {
            VerticalViewHolder h = (VerticalViewHolder) holder;
            ImageLoader2.getInstance().loadWithPlaceholder(context, book.getImgUrl(), h.singleBookCover,
                    R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            h.singleBookName.setText(book.getBookName() == null ? "" : book.getBookName());
            setRankIcon(h.singleBookRanking, position, rankingMode);
            bindPlayControls(position, source, book, h.singleBookProgress, h.singleBookPaly);
            bindPriceLabels(h, book, true, bangdanType);
        }
        // Runs for both row kinds after the branch and binds a click on the whole row using the
        // book id and source.
        bindDetailClick(holder.itemView, book.getBookId(), source);
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of failing while setData has not been called or was given a null list.
        return books == null ? 0 : books.size();
    }

    /**
     * Looks up every child view once when the holder is created, so binds reuse the references;
     * the across row adds introduction, author and type text that the vertical tile lacks.
     */
    static class AcrossViewHolder extends RecyclerView.ViewHolder {
        ImageView singleBookAcrossCover;
        ImageView singleBookAcrossPaly;
        ProgressBar singleBookAcrossProgress;
        TextView singleBookAcrossName;
        TextView singleBookAcrossIntroduce;
        TextView singleBookAcrossAuthor;
        TextView singleBookAcrossType;
        ImageView singleBookAcrossRanking;
        ImageView singleBookAcrossDiscounts;
        TextView singleBookAcrossPrice;
        View singleBookAcrossPastPriceContent;
        TextView singleBookAcrossPastPrice;

        AcrossViewHolder(View itemView) {
            super(itemView);
            singleBookAcrossCover = (ImageView) itemView.findViewById(R.id.single_book_across_cover);
            singleBookAcrossPaly = (ImageView) itemView.findViewById(R.id.single_book_across_paly);
            singleBookAcrossProgress = (ProgressBar) itemView.findViewById(R.id.single_book_across_progress);
            singleBookAcrossName = (TextView) itemView.findViewById(R.id.single_book_across_name);
            singleBookAcrossIntroduce = (TextView) itemView.findViewById(R.id.single_book_across_introduce);
            singleBookAcrossAuthor = (TextView) itemView.findViewById(R.id.single_book_across_author);
            singleBookAcrossType = (TextView) itemView.findViewById(R.id.single_book_across_type);
            singleBookAcrossRanking = (ImageView) itemView.findViewById(R.id.single_book_across_ranking);
            singleBookAcrossDiscounts = (ImageView) itemView.findViewById(R.id.single_book_across_discounts);
            singleBookAcrossPrice = (TextView) itemView.findViewById(R.id.single_book_across_price);
            singleBookAcrossPastPriceContent = itemView.findViewById(R.id.single_book_across_past_price_content);
            singleBookAcrossPastPrice = (TextView) itemView.findViewById(R.id.single_book_across_past_price);
        }
    }

    /**
     * Reads the same view ids as SingleSLideVH, matching the shared voice_single_book_vertical
     * layout.
     */
    static class VerticalViewHolder extends RecyclerView.ViewHolder {
        ImageView singleBookCover;
        ImageView singleBookPaly;
        ProgressBar singleBookProgress;
        TextView singleBookName;
        ImageView singleBookRanking;
        ImageView singleBookDiscounts;
        TextView singleBookPrice;
        View singleBookPastPriceContent;
        TextView singleBookPastPrice;

        VerticalViewHolder(View itemView) {
            super(itemView);
            singleBookCover = (ImageView) itemView.findViewById(R.id.single_book_cover);
            singleBookPaly = (ImageView) itemView.findViewById(R.id.single_book_paly);
            singleBookProgress = (ProgressBar) itemView.findViewById(R.id.single_book_progress);
            singleBookName = (TextView) itemView.findViewById(R.id.single_book_name);
            singleBookRanking = (ImageView) itemView.findViewById(R.id.single_book_ranking);
            singleBookDiscounts = (ImageView) itemView.findViewById(R.id.single_book_discounts);
            singleBookPrice = (TextView) itemView.findViewById(R.id.single_book_price);
            singleBookPastPriceContent = itemView.findViewById(R.id.single_book_past_price_content);
            singleBookPastPrice = (TextView) itemView.findViewById(R.id.single_book_past_price);
        }
    }
}
