/*
 * Feeds a RecyclerView from one mixed list. String entries become plain description rows, and
 * every other entry is drawn as a voice item card from a StillVoiceInfo. getItemViewType picks the
 * row kind per position, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * casts the entry and hands it to the matching holder. Cards forward taps to an optional
 * ItemClickListener, together with the entry's index in the mixed list.
 */
package com.norvorio.voicedetail.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.imgutils.ImageLoader2;
import com.norvorio.voicedetail.entity.StillVoiceInfo;

import java.util.List;

public class RecAdapter extends RecyclerView.Adapter {
    private FragmentActivity activity;
    /**
     * Held by reference, as passed in. Element order fixes row order, and every element that is
     * not a String must be a StillVoiceInfo.
     */
    private List<Object> items;
    /**
     * Read at bind time and copied into each card's click handler, so a card bound before
     * setListener keeps a null listener and ignores taps until it is bound again.
     */
    private ItemClickListener listener;

    public RecAdapter(FragmentActivity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a text row and type 2 a card; onCreateViewHolder and onBindViewHolder test the
        // same literal 1, so all three must agree. Example: ["intro", info] gives types 1 then 2.
        if (items.get(position) instanceof String) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            viewHolder = new TxtViewHolder(LayoutInflater.from(activity).inflate(R.layout.wgt_voice_detail_des, parent, false));
        } else {
            viewHolder = new ListViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_voice_list_layout, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = items.get(position);
        // The type is derived again from the entry, so the casts below match the holder created
        // for that type. A non-String entry that is not a StillVoiceInfo throws ClassCastException
        // at the card cast.
        if (getItemViewType(position) == 1) {
            //tv-desc
            TxtViewHolder txtViewHolder = (TxtViewHolder) holder;
            txtViewHolder.bindText((String) object, position);
        } else {
            //item
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            // position counts String rows too, so with one leading description the first card
            // reports 1.
            listViewHolder.bindData(listener, activity, (StillVoiceInfo) object, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    static class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_item_voice_list_start)
        ImageView ivItemVoiceListStart;
        @Bind(R.id.iv_item_voice_list_cover)
        ImageView ivItemVoiceListCover;
        @Bind(R.id.rl_item_voice_list_cover)
        RelativeLayout rlItemVoiceListCover;
        @Bind(R.id.tv_item_voice_list_name)
        TextView tvItemVoiceListName;
        @Bind(R.id.tv_item_voice_list_des)
        TextView tvItemVoiceListDes;
        @Bind(R.id.iv_item_voice_list_microphone)
        ImageView ivItemVoiceListMicrophone;
        @Bind(R.id.tv_item_voice_list_author)
        TextView tvItemVoiceListAuthor;
        @Bind(R.id.tv_item_voice_list_type)
        TextView tvItemVoiceListType;
        @Bind(R.id.tv_item_voice_list_count)
        TextView tvItemVoiceListCount;
        @Bind(R.id.iv_item_voice_list_special)
        ImageView ivItemVoiceListSpecial;
        @Bind(R.id.tv_item_voice_list_pos)
        TextView tvItemVoiceListPos;
        @Bind(R.id.rl_item_book_list_group)
        RelativeLayout rlItemBookListGroup;

        ListViewHolder(View view) {
            super(view);
            // Fills the @Bind fields through the matching ViewBinder; this must run before
            // bindData touches any of them.
            ButterKnife.bind(this, view);
        }

        void bindData(final ItemClickListener listener, Context context, final StillVoiceInfo info, final int position) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, info.getImgUrl(), ivItemVoiceListCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            tvItemVoiceListName.setText(info.getBookName());
            tvItemVoiceListAuthor.setText(info.getLecturer());
            tvItemVoiceListDes.setText(info.getIntroduction());

            // Limit-free wins over special price: an item with both flags set to 1 shows only the
            // limit-free badge. The GONE branch is needed because holders are recycled and would
            // otherwise keep a badge from an earlier item.
            if (info.getIsLimitFree() == 1) {
                ivItemVoiceListSpecial.setVisibility(View.VISIBLE);
                ivItemVoiceListSpecial.setImageResource(R.drawable.ic_shadow_limit_free);
            } else {
                if (info.getIsSpecial() == 1) {
                    ivItemVoiceListSpecial.setVisibility(View.VISIBLE);
                    ivItemVoiceListSpecial.setImageResource(R.drawable.ic_shadow_special_price);
                } else {
                    ivItemVoiceListSpecial.setVisibility(View.GONE);
                }
            }
            // A new handler replaces the one from any earlier binding, so a recycled card reports
            // its current info and position.
            rlItemBookListGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(info, position);
                    }
                }
            });
        }
    }

    /**
     * Holds the text row's description view; its text is the String entry itself.
     */
    static class TxtViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_voice_detail_des)
        TextView tvVoiceDetailDes;

        TxtViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindText(String data, final int position) {
            tvVoiceDetailDes.setText(data);
        }
    }

    /**
     * Receives the tapped card's StillVoiceInfo and its index in the adapter's mixed list.
     */
    public interface ItemClickListener {
        void onItemClick(StillVoiceInfo info, int position);
    }
}
