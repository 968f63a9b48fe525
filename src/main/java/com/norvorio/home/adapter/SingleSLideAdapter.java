/*
 * Binds a list of VoiceJpBangdanBookBean entries into RecyclerView tiles that all use one vertical
 * layout. setData stores the list with a source string, rankingMode and bangType, then rebinds
 * everything. Each bind sets the cover and name, then hands the rank icon, play controls, price
 * labels and row click to BaseBookAdapter helpers, in the same order as the vertical branch of
 * CustomGriddingAdapter.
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

public class SingleSLideAdapter extends BaseBookAdapter<SingleSLideAdapter.SingleSLideVH> {

    private List<VoiceJpBangdanBookBean> books;
    private String source;
    private int rankingMode;
    private int bangType;

    /**
     * Only stores the inherited context; books stays null and getItemCount reports 0 until setData
     * is called.
     */
    public SingleSLideAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference, not a copy, and notifyDataSetChanged rebinds every
     * visible tile.
     */
    public void setData(List<VoiceJpBangdanBookBean> books, String source, int rankingMode, int bangType) {
        this.books = books;
        this.source = source;
        this.rankingMode = rankingMode;
        this.bangType = bangType;
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored because there is only one layout; a LayoutInflater is obtained from the
     * context on each creation, and attachToRoot is false so RecyclerView adds the tile itself.
     */
    @Override
    public SingleSLideVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleSLideVH(LayoutInflater.from(context).inflate(R.layout.voice_single_book_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(SingleSLideVH holder, int position) {
        // books is non-null here because getItemCount is 0 while it is null, so no bind is
        // requested then.
        VoiceJpBangdanBookBean book = books.get(position);
        ImageLoader2.getInstance().loadWithPlaceholder(context, book.getImgUrl(), holder.singleBookCover,
                R.drawable.ic_default_cover, R.drawable.ic_default_cover);
        // A null name shows as empty text and replaces whatever the recycled tile showed before.
        holder.singleBookName.setText(book.getBookName() == null ? "" : book.getBookName());
        // The rank icon depends on the adapter position and rankingMode, not on a field of the
        // book.
        setRankIcon(holder.singleBookRanking, position, rankingMode);
        bindPlayControls(position, source, book, holder.singleBookProgress, holder.singleBookPaly);
        // Passes the constant true and bangType, the same way CustomGriddingAdapter does.
        bindPriceLabels(holder, book, true, bangType);
        bindDetailClick(holder.itemView, book.getBookId(), source);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setData is called or when it was given a null list.
        return books == null ? 0 : books.size();
    }

    /**
     * Looks up the child views of voice_single_book_vertical once per holder; the discount and
     * price fields are not read anywhere in this class.
     */
    static class SingleSLideVH extends RecyclerView.ViewHolder {
        ImageView singleBookCover;
        ImageView singleBookPaly;
        ProgressBar singleBookProgress;
        TextView singleBookName;
        ImageView singleBookRanking;
        ImageView singleBookDiscounts;
        TextView singleBookPrice;
        View singleBookPastPriceContent;
        TextView singleBookPastPrice;

        SingleSLideVH(View itemView) {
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
