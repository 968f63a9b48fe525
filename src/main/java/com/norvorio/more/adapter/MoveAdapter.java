/*
 * Feeds a RecyclerView with a list of book beans. Every entry except the last is shown as a
 * horizontal book row, and the last entry is a footer that reports load-more state. setData stores
 * the list, a source tag and a rank offset, then refreshes. getItemViewType picks the row kind by
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from
 * the bean at that position. Clicks on the footer in the failed state go back through the
 * OnMoveItemListener kept in the inherited actionListener field.
 */
package com.norvorio.more.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.CircularProgress;
import com.cysanor.common.imgutils.ImageLoader2;
import com.norvorio.home.adapter.BaseBookAdapter;
import com.norvorio.home.bean.VoiceJpBangdanBookBean;
import com.norvorio.more.callback.OnMoveItemListener;

import java.util.List;

public class MoveAdapter extends BaseBookAdapter {

    private final int typeAcross = 1;
    private final int typeVertical = 2;
    private final int typeBottom = 3;
    private final LayoutInflater inflater;
    private List<VoiceJpBangdanBookBean> books;
    /**
     * Passed unchanged to the play-control and detail-click helpers for every book row.
     */
    private String sourceTag;


    /**
     * Combined with the row position when the rank icon is chosen, so the same position can map to
     * a different rank across lists.
     */
    private int rankOffset;

    /**
     * The inflater is built once here and reused for every holder. The listener goes into the
     * inherited field that the footer's retry click reads.
     */
    public MoveAdapter(Context context, OnMoveItemListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        actionListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final entry is a footer. With 5 beans, positions 0 to 3 are rows and position 4
        // is the footer, and a one-item list shows only the footer. books is never null here
        // because getItemCount reports 0 until setData has stored a list.
        return books.size()-1 == position ?typeBottom:typeAcross;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case typeAcross:
                holder =  new AcrossViewHolder(inflater.inflate(R.layout.voice_single_book_across, parent, false));
                break;
            default:
                // Every type other than typeAcross lands here, which includes typeBottom.
                holder = new BottomViewHolder(inflater.inflate(R.layout.item_no_datatonet, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);

        // The bean is read before branching because the footer entry is also a bean: its
        // loadingType drives the footer text.
        final VoiceJpBangdanBookBean bean = books.get(position);
        if(itemViewType == typeAcross) {
            AcrossViewHolder viewHolder = (AcrossViewHolder) holder;
            //封面
            String imgUrl = bean.getImgUrl();
            ImageLoader2.getInstance().loadWithPlaceholder(context, imgUrl,viewHolder.singleBookAcrossCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);

            // A shared helper fills the price views; the false and 0 arguments are passed as given
            // for this row kind.
            bindPriceLabels(viewHolder,bean,false,0);

            //书名
            String bookName = bean.getBookName();
            viewHolder.singleBookAcrossName.setText(bookName == null ? "" : bookName);
            //简介
            String desc = bean.getIntro();
            viewHolder.singleBookAcrossIntroduce.setText(desc==null?"" : desc);
            //作者
            String anchorName = bean.getLecturer();
            viewHolder.singleBookAcrossAuthor.setText(anchorName==null?"" : anchorName);
            //类型
            String typeName = bean.getCategoryName();
            viewHolder.singleBookAcrossType.setText(typeName==null?"":typeName);
            //榜单排名：根据位置显示
            setRankIcon(viewHolder.singleBookAcrossRanking,position,rankOffset);
            //播放相关设置
            bindPlayControls(position,sourceTag,bean,viewHolder.singleBookAcrossProgress,viewHolder.singleBookAcrossPaly);
            //进入书籍详情
            bindDetailClick(viewHolder.itemView,bean.getBookId(),sourceTag);

            //打折信息
            if (bean.getIsLimitFree() == 1) {
                viewHolder.singleBookAcrossDiscounts.setVisibility(View.VISIBLE);
                viewHolder.singleBookAcrossDiscounts.setImageResource(R.drawable.ic_shadow_limit_free);
            } else if (bean.getIsSpecial() == 1) {
                viewHolder.singleBookAcrossDiscounts.setVisibility(View.VISIBLE);
                viewHolder.singleBookAcrossDiscounts.setImageResource(R.drawable.ic_shadow_special_price);
            } else {
                viewHolder.singleBookAcrossDiscounts.setVisibility(View.GONE);
            }
        }else {
            BottomViewHolder bottomViewHolder  = (BottomViewHolder) holder;
            int loadingType = bean.getLoadingType();
            // Types 1 and 2 remove the click listener so that a recycled footer which last showed
            // the failed state stops triggering retries. Any other value, such as 0, is treated as
            // a failure and makes the footer tappable.
            if(loadingType == 1) {
                bottomViewHolder.cpCicleProgress.setVisibility(View.VISIBLE);
                bottomViewHolder.tvLoadMoreText.setText("正在加载");
                bottomViewHolder.llLoading.setOnClickListener(null);
            }else if(loadingType == 2) {
                bottomViewHolder.cpCicleProgress.setVisibility(View.GONE);
                bottomViewHolder.tvLoadMoreText.setText("无更多记录");
                bottomViewHolder.llLoading.setOnClickListener(null);
            } else {
                bottomViewHolder.cpCicleProgress.setVisibility(View.GONE);
                bottomViewHolder.tvLoadMoreText.setText("加载失败，点击重试");
                bottomViewHolder.llLoading.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener can be null if the adapter was built with null, in which
                        // case the tap does nothing.
                        if (actionListener != null) {
                            actionListener.onRetryLoad();
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size() ;
    }

    /**
     * A null or empty list is ignored entirely. The old list, tag and offset stay in place and no
     * refresh is sent, so this method cannot clear the view. The list is kept by reference, so
     * later changes to it show up on the next bind.
     */
    public void setData(List<VoiceJpBangdanBookBean> books, String sourceTag,int rankOffset) {
        if (books == null ||books.size() <= 0) {
            return;
        }
        this.books = books;
        this.sourceTag = sourceTag;
        this.rankOffset = rankOffset;
        notifyDataSetChanged();
    }

    /**
     * Static, so a footer holder keeps no reference to the adapter. Its three views are bound by
     * ButterKnife in the constructor.
     */
    static class BottomViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.cp_cicle_progress)
        CircularProgress cpCicleProgress;
        @Bind(R.id.tv_load_more_text)
        TextView tvLoadMoreText;
        @Bind(R.id.ll_loading)
        LinearLayout llLoading;

        BottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


    class AcrossViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.single_book_across_bg)
        RelativeLayout singleBookAcrossBg;
        @Bind(R.id.single_book_across_cover)
        ImageView singleBookAcrossCover;
        @Bind(R.id.single_book_across_paly)
        ImageView singleBookAcrossPaly;
        @Bind(R.id.single_book_across_progress)
        ProgressBar singleBookAcrossProgress;
        @Bind(R.id.single_book_across_name)
        TextView singleBookAcrossName;
        @Bind(R.id.single_book_across_introduce)
        TextView singleBookAcrossIntroduce;
        @Bind(R.id.single_book_across_author)
        TextView singleBookAcrossAuthor;
        @Bind(R.id.single_book_across_type)
        TextView singleBookAcrossType;
        @Bind(R.id.single_book_across_ranking)
        ImageView singleBookAcrossRanking;
        @Bind(R.id.single_book_across_discounts)
        ImageView singleBookAcrossDiscounts;
        @Bind(R.id.single_book_across_price)
        TextView singleBookAcrossPrice;
        @Bind(R.id.single_book_across_past_price_content)
        RelativeLayout singleBookAcrossPastPriceContent;
        @Bind(R.id.single_book_across_past_price)
        TextView singleBookAcrossPastPrice;

        public AcrossViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    class VerticalViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.single_book_bg)
        RelativeLayout singleBookBg;
        @Bind(R.id.single_book_cover)
        ImageView singleBookCover;
        @Bind(R.id.single_book_paly)
        ImageView singleBookPaly;
        @Bind(R.id.single_book_progress)
        ProgressBar singleBookProgress;
        @Bind(R.id.single_book_side)
        ImageView singleBookSide;
        @Bind(R.id.single_book_name)
        TextView singleBookName;
        @Bind(R.id.single_book_ranking)
        ImageView singleBookRanking;
        @Bind(R.id.single_book_discounts)
        ImageView singleBookDiscounts;
        @Bind(R.id.single_book_price)
        TextView singleBookPrice;
        @Bind(R.id.single_book_past_price_content)
        RelativeLayout singleBookPastPriceContent;
        @Bind(R.id.single_book_past_price)
        TextView singleBookPastPrice;

        protected VerticalViewHolder() {
            super(null);
        }
    }
}
