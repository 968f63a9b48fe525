/*
 * Shows recharge amount options in a RecyclerView, with room for an optional header and footer
 * view. getItemCount and getItemViewType both work out positions from which of the two views are
 * set, and onCreateViewHolder and onBindViewHolder switch on those view types. Only item rows are
 * inflated and filled. A tap on an item sends its position to the OnRechargeClickListener.
 */
package com.ixneren.mine.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.ResPayRechargeListInfo;
import com.cysanor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Amount options. Item rows use the adapter position directly as the index into this list.
     * setItems replaces the list and redraws every row.
     */
    private List<ResPayRechargeListInfo.RechargeAmountListBean> items = new ArrayList<>();
    private Context context;
    /**
     * Shown at position 0 when set; nothing in this class assigns it.
     */
    private View header;
    private View footer;
    private OnRechargeClickListener listener;

    public RechargeAdapter(Context context, List<ResPayRechargeListInfo.RechargeAmountListBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnRechargeClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ResPayRechargeListInfo.RechargeAmountListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The footer is assigned first so that getItemCount already counts it, which makes
     * getItemCount() - 1 the footer's position. With 5 items and no header, the count becomes 6
     * and the insert is reported at position 5.
     */
    public void setFooter(View view) {
        footer = view;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 wraps the header and type 2 wraps the footer. Every other type, the usual 1,
        // inflates a fresh item layout into the parent.
        if (header != null && viewType == 0) {
            holder = new HeaderViewHolder(header);
        } else if (footer != null && viewType == 2) {
            holder = new FooterViewHolder(footer);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_top_up_layout, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only item rows (type 1) are bound. The header and footer views are shown as they were
        // given.
        if (getItemViewType(position) == 1) {
            LogUtils.logDebugTag("wj", " onBindViewHolder position = " + position);
            // The range check skips any position outside the list, and null entries are skipped
            // too.
            if (position >= 0 && items.size() > position) {
                ResPayRechargeListInfo.RechargeAmountListBean rechargeVo = items.get(position);
                // Coin, bonus coin and RMB amounts are filled from string resource templates. The
                // click handler reports the position captured at bind time. The first-pay text and
                // its companion view are hidden together whenever the first-pay content is empty.
                if (rechargeVo != null) {
                    ((ItemViewHolder) holder).copperCoinText.setText(String.format(context.getString(R.string.txt_top_up_copper_coin),
                            rechargeVo.getAmountTB()));
                    ((ItemViewHolder) holder).copperCoinAddText.setText(String.format(context.getString(R.string.txt_top_up_copper_coin_add),
                            rechargeVo.getGiveTB()));
                    ((ItemViewHolder) holder).rmbText.setText(String.format(context.getString(R.string.txt_top_up_rmb),
                            rechargeVo.getAmountRMB()));
                    ((ItemViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.onRechargeClick(position);
                        }
                    });

                    ((ItemViewHolder) holder).firstPayText.setText(rechargeVo.getFirstPayContent());
                    ((ItemViewHolder) holder).firstPayText.setVisibility(TextUtils.isEmpty(rechargeVo.getFirstPayContent()) ? View.GONE : View.VISIBLE);
                    ((ItemViewHolder) holder).firstPayView.setVisibility(TextUtils.isEmpty(rechargeVo.getFirstPayContent()) ? View.GONE : View.VISIBLE);
                }
            }
        } else if (getItemViewType(position) == 0) {
            // header
        } else if (getItemViewType(position) == 2) {
            // footer
        }
    }

    /**
     * The default is item type 1. Position 0 is the header (0) when a header exists, and the last
     * position is the footer (2) when a footer exists. With only a footer and 3 items, position 3
     * gives type 2.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (header != null || footer != null) {
            if (header != null && position == 0) {
                type = 0;
            } else if (footer != null && position == getItemCount() - 1) {
                type = 2;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for each of the header and footer that is present: 4 items with
        // both give 6.
        if (header == null && footer == null)
            return items.size();
        else if (header == null && footer != null)
            return items.size() + 1;
        else if (header != null && footer == null)
            return items.size() + 1;
        else
            return items.size() + 2;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView copperCoinText, copperCoinAddText, rmbText, firstPayText;
        private View firstPayView;
        private LinearLayout itemLayout;

        public ItemViewHolder(View view) {
            super(view);
            // Header and footer views skip the lookups, so their text fields stay null. Only
            // inflated item layouts get their children found.
            if (view == header || view == footer) {
            } else {
                copperCoinText = (TextView) view.findViewById(R.id.tv_item_top_up_copper_coin);
                copperCoinAddText = (TextView) view.findViewById(R.id.tv_item_top_up_copper_coin_add);
                rmbText = (TextView) view.findViewById(R.id.tv_item_top_up_rmb);
                firstPayText = (TextView) view.findViewById(R.id.first_pay_text);
                firstPayView = view.findViewById(R.id.view_first_text);
                itemLayout = (LinearLayout) view.findViewById(R.id.itemView);
            }
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the adapter position of the tapped amount option.
     */
    public interface OnRechargeClickListener {
        void onRechargeClick(int position);
    }
}
