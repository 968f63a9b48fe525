/*
 * Shows a list of books in one vertical-play row layout, with one VerticalPlay holder per book.
 * setData supplies the book list, a source string and a ranking mode. Each bind loads the cover
 * with a placeholder and fills in the name and intro. It then passes the ranking icon, play state
 * and click handling to BaseBookAdapter helpers, using that source and mode.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.imgutils.ImageLoader2;
import com.norvorio.home.bean.VoiceJpBangdanBookBean;

import java.util.List;

public class VerticalPlayAdapter extends BaseBookAdapter {
    private List<VoiceJpBangdanBookBean> books;
    private int rankingMode;
    private String source;

    public VerticalPlayAdapter(Context context) {
        // context is a BaseBookAdapter field used to inflate rows and load images, so it must be
        // set before any row is created.
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVerticalPlay(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes VerticalPlay holders.
        bindVerticalPlay((VerticalPlay) holder, position);
    }

    public VerticalPlay createVerticalPlay(ViewGroup parent, int viewType) {
        // viewType is ignored because there is a single layout; attachToRoot false leaves
        // attaching the row to RecyclerView.
        return new VerticalPlay(LayoutInflater.from(context).inflate(R.layout.voice_vertical_play_item, parent, false));
    }

    public void bindVerticalPlay(VerticalPlay holder, int position) {
        // position indexes books directly, so books must be non-null here. getItemCount returns 0
        // while books is null, which prevents binds before setData.
        VoiceJpBangdanBookBean book = books.get(position);
        String imgUrl = book.getImgUrl();
        ImageLoader2.getInstance().loadWithPlaceholder(context, imgUrl, holder.singleBookCover,
                R.drawable.ic_default_cover, R.drawable.ic_default_cover);
        holder.verticalPlayBookName.setText(book.getBookName() == null ? "" : book.getBookName());
        // A null name shows as empty text and a null intro as fixed placeholder text, so text left
        // over in a recycled holder is always overwritten.
        holder.verticalPlayBookIntroduce.setText(book.getIntro() == null ? "暂无简介" : book.getIntro());

        setRankIcon(holder.singleBookRanking, position, rankingMode);


        bindPlayState(position, source, book, holder.verticalPlayBookProgress, holder.verticalPlayBookPaly, "big");
        bindDetailClick(holder.itemView, book.getBookId(), source);
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next bind.
     */
    public void setData(List<VoiceJpBangdanBookBean> items, String source, int rankingMode) {
        this.books = items;
        this.rankingMode = rankingMode;
        notifyDataSetChanged();
        this.source = source;
    }

    class VerticalPlay extends RecyclerView.ViewHolder {

        @Bind(R.id.single_book_cover)
        ImageView singleBookCover;
        @Bind(R.id.single_book_ranking)
        ImageView singleBookRanking;
        @Bind(R.id.single_book_discounts)
        ImageView singleBookDiscounts;
        @Bind(R.id.vertical_play_book_name)
        TextView verticalPlayBookName;
        @Bind(R.id.vertical_play_book_introduce)
        TextView verticalPlayBookIntroduce;
        @Bind(R.id.vertical_play_book_paly)
        ImageView verticalPlayBookPaly;
        @Bind(R.id.vertical_play_book_progress)
        ProgressBar verticalPlayBookProgress;

        public VerticalPlay(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
