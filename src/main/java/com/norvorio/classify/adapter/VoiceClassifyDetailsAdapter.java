/*
 * Lists the audiobooks of one category in a RecyclerView and uses the list's last element as a
 * load-more footer. getItemViewType gives type 1 to the last position and type 2 to every other
 * position. onCreateViewHolder turns type 2 into a book row and any other type into a footer.
 * onBindViewHolder fills a book row from its bean: cover, texts, play/pause icon, progress bar and
 * a discount badge. For the footer, it reads only the last bean's loadingType. Taps reach the
 * optional listener as type codes: 1 for the play button, 2 for the whole row, and 3 for a footer
 * retry with a null book.
 */
package com.norvorio.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.norvorio.classify.bean.AudioBookListBean;

import java.util.List;

public class VoiceClassifyDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The last element is always shown as the footer and never as a book, so the caller's list
     * must end with a bean that carries the footer's loadingType.
     */
    private List<AudioBookListBean> items;
    private final Context context;
    private final LayoutInflater inflater;

    public VoiceClassifyDetailsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // ---------------------------------------------- ViewHolder ----------------------------------------------

    static class NorvoRioViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are filled by ButterKnife.bind in the constructor.
         */
        @Bind(R.id.single_book_across_cover)
        ImageView singleBookAcrossCover;
        @Bind(R.id.single_book_across_paly)
        ImageView singleBookAcrossPaly;
        @Bind(R.id.single_book_across_progress)
        ProgressBar singleBookAcrossProgress;
        @Bind(R.id.single_book_across_ranking)
        ImageView singleBookAcrossRanking;
        @Bind(R.id.single_book_across_discounts)
        ImageView singleBookAcrossDiscounts;
        @Bind(R.id.single_book_across_bg)
        RelativeLayout singleBookAcrossBg;
        @Bind(R.id.single_book_across_name)
        TextView singleBookAcrossName;
        @Bind(R.id.single_book_across_introduce)
        TextView singleBookAcrossIntroduce;
        @Bind(R.id.single_book_across_author)
        TextView singleBookAcrossAuthor;
        @Bind(R.id.single_book_across_type)
        TextView singleBookAcrossType;
        @Bind(R.id.rl_item_book_list_group)
        RelativeLayout rlItemBookListGroup;

        NorvoRioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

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

    // ---------------------------------------------- RecyclerView.Adapter ----------------------------------------------

    @Override
    public int getItemViewType(int position) {

        // Only the last index is the footer. Example: with 5 items, position 4 gives 1 and
        // positions 0 to 3 give 2. A one-item list shows only the footer.
        return (items.size() - 1 == position) ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 2){

            return new VoiceClassifyDetailsAdapter.NorvoRioViewHolder(inflater.inflate(R.layout.item_voice_classify_book_list_layout, parent, false));
        }else {

            return new VoiceClassifyDetailsAdapter.BottomViewHolder(inflater.inflate(R.layout.item_no_datatonet, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {


        // Read before the branch because both kinds of row use the bean; the footer branch reads
        // only its loadingType.
        final AudioBookListBean audioBookListBean = items.get(position);

        // The holder class follows the view type chosen in onCreateViewHolder, so this check
        // matches getItemViewType.
        if(h instanceof VoiceClassifyDetailsAdapter.NorvoRioViewHolder) {

            NorvoRioViewHolder holder = (NorvoRioViewHolder) h;


            // The default cover is used both while the image loads and if loading fails.
            ImageLoader2.getInstance().loadWithPlaceholder(context, audioBookListBean.getImgUrl(), holder.singleBookAcrossCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            holder.singleBookAcrossName.setText(audioBookListBean.getTitle());
            holder.singleBookAcrossIntroduce.setText(audioBookListBean.getIntroduction());

            // A null or empty lecturer becomes "", so a recycled row never keeps the previous
            // book's author.
            holder.singleBookAcrossAuthor.setText(TextUtils.isEmpty(audioBookListBean.getLecturer()) ? "" : audioBookListBean.getLecturer());

            holder.singleBookAcrossType.setText(audioBookListBean.getCategoryName());

            // Each state branch here sets its view explicitly, because holders are reused and
            // would otherwise show another book's play, progress or badge state.
            if (audioBookListBean.isPlay()) {

                holder.singleBookAcrossPaly.setBackgroundResource(R.drawable.voice_single_book_pause);
            } else {

                holder.singleBookAcrossPaly.setBackgroundResource(R.drawable.voice_single_book_paly);
            }

            if (audioBookListBean.isLoading()) {

                holder.singleBookAcrossProgress.setVisibility(View.VISIBLE);
            } else {

                // INVISIBLE keeps the progress bar's space in the layout, so the row doesn't shift
                // when loading starts or stops.
                holder.singleBookAcrossProgress.setVisibility(View.INVISIBLE);
            }

            // The bean is captured when the row is bound, so the listener gets the book shown at
            // that time.
            holder.singleBookAcrossPaly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onItemClick(1, audioBookListBean);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {

                        listener.onItemClick(2, audioBookListBean);
                    }

                }
            });

            // Limit-free wins over special price: a book with both flags set to 1 shows only the
            // limit-free badge. With neither flag, the badge is removed from the layout.
            if (audioBookListBean.getIsLimitFree() == 1){

                holder.singleBookAcrossDiscounts.setVisibility(View.VISIBLE);

                holder.singleBookAcrossDiscounts.setImageResource(R.drawable.ic_shadow_limit_free);
            }else if (audioBookListBean.getIsSpecial() == 1){

                holder.singleBookAcrossDiscounts.setVisibility(View.VISIBLE);

                holder.singleBookAcrossDiscounts.setImageResource(R.drawable.ic_shadow_special_price);
            }else {

                holder.singleBookAcrossDiscounts.setVisibility(View.GONE);
            }
        }else {

            // Any holder that is not a book row was created from the footer layout as a
            // BottomViewHolder.
            BottomViewHolder holder = (BottomViewHolder) h;

            int loadingType =  audioBookListBean.getLoadingType();

            // 1: loading, 2: no more data, otherwise: failed (tap to retry)
            if (loadingType == 1) {
                holder.cpCicleProgress.setVisibility(View.VISIBLE);
                holder.tvLoadMoreText.setText("正在加载");
                // Clearing the click handler removes a retry handler that a reused footer may
                // still hold from an earlier failed state.
                holder.llLoading.setOnClickListener(null);
            } else if (loadingType == 2) {
                holder.cpCicleProgress.setVisibility(View.GONE);
                holder.tvLoadMoreText.setText("无更多记录");
                holder.llLoading.setOnClickListener(null);
            } else {
                holder.cpCicleProgress.setVisibility(View.GONE);
                holder.tvLoadMoreText.setText("加载失败，点击重试");
                holder.llLoading.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            // Retry sends type 3 with a null book, so the listener must not read
                            // the book for this type.
                            listener.onItemClick(3, null);
                        }
                    }
                });
            }

        }

    }


    @Override
    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the reference, so later changes to bean flags such as isPlay, isLoading or loadingType
     * show only after another setItems or notify call.
     */
    public void setItems(List<AudioBookListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    public interface OnItemClickListener {

        /**
         * type is 1 for the play button, 2 for a row tap and 3 for a footer retry; book is null
         * only for type 3.
         */
        void onItemClick(int type,AudioBookListBean book);
    }
}
