/*
 * Lists the user's vouchers in a RecyclerView, with room for an optional header and footer. Here
 * the view types are 0 for the header, 1 for the footer and 2 for voucher rows. Header, footer and
 * rows all share one holder class. For each voucher row, the type code is mapped through
 * VoucherType to a label, and the amount and end date are shown.
 */
package com.ixneren.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.VouchersInfo;

import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VouchersInfo> vouchers;
    private Context context;
    private View header;
    /**
     * setFooter sets this. When present, it adds one position at the end of the list.
     */
    private View footer;

    public VoucherAdapter(Context context, List<VouchersInfo> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
    }

    /**
     * The footer is stored before the count is read, so getItemCount() - 1 is already the footer's
     * own position.
     */
    public void setFooter(View view) {
        footer = view;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // All three view types use VoucherViewHolder. Its constructor skips the lookups for the
        // header and footer views.
        if (header != null && viewType == 0) {
            holder = new VoucherViewHolder(header);
        } else if (footer != null && viewType == 1) {
            holder = new VoucherViewHolder(footer);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_voucher_layout, parent, false);
            holder = new VoucherViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            // item center
            if (holder instanceof VoucherViewHolder) {
                // Position is used directly as the list index, and positions outside the list are
                // skipped.
                if (position >= 0 && position < vouchers.size()) {
                    VoucherViewHolder voucherViewHolder = (VoucherViewHolder) holder;
                    final VouchersInfo voucherInfo = vouchers.get(position);
                    // type
                    VoucherType voucherType = findType(voucherInfo.getType());
                    if (voucherType != null) {
                        voucherViewHolder.typeText.setText(voucherType.getLabel());
                    }
                    // amount
                    voucherViewHolder.amountText.setText(String.valueOf(voucherInfo.getAmount()));
                    // time
                    voucherViewHolder.timeText.setText(voucherInfo.getEndDate());
                }
            }
        } else if (getItemViewType(position) == 0) {
            // header
        } else if (getItemViewType(position) == 1) {
            // footer
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The default is voucher type 2. Position 0 becomes 0 with a header, and the last position
        // becomes 1 with a footer.
        int type = 2;
        if (header != null || footer != null) {
            if (header != null && position == 0)
                type = 0;
            else if (footer != null && position == getItemCount() - 1)
                type = 1;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // One extra position is added for each of the header and footer that is set: 3 vouchers
        // with only a footer give 4.
        if (header == null && footer == null)
            return vouchers.size();
        else if (header == null && footer != null)
            return vouchers.size() + 1;
        else if (header != null && footer == null)
            return vouchers.size() + 1;
        else
            return vouchers.size() + 2;
    }

    /**
     * Linear search by code. For example, 12 gives TYPE_TASK and 13 gives null.
     */
    private VoucherType findType(int code) {
        for (VoucherType type : VoucherType.values()) {
            if (type.getCode() == code)
                return type;
        }
        return null;
    }

    /**
     * Several codes share a label: 1 and 10 both read as sign-in rewards, and 6 and 7 both read as
     * other rewards.
     */
    private enum VoucherType {
        TYPE_SIGN_IN_1(1, "签到奖励"),
        TYPE_BIND(2, "绑定奖励"),
        TYPE_LEVEL(3, "等级奖励"),
        TYPE_TOP_UP(4, "充值奖励"),
        TYPE_CONVERSION_CODE(5, "兑换码奖励"),
        TYPE_OTHER_6(6, "其他奖励"),
        TYPE_OTHER_7(7, "其他奖励"),
        TYPE_VIP(8, "VIP奖励"),
        TYPE_LUCKY_DRAW(9, "抽奖赠送"),
        TYPE_SIGN_IN_10(10, "签到奖励"),
        TYPE_COMMENTS(11, "评论加精奖励"),
        TYPE_TASK(12, "任务奖励");

        private int code;
        private String label;

        VoucherType(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public int getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }
    }

    class VoucherViewHolder extends RecyclerView.ViewHolder {
        public TextView amountText, typeText, timeText;

        public VoucherViewHolder(View view) {
            super(view);
            // For the header or footer, the text fields stay null.
            if (view == header || view == footer) {

            } else {
                amountText = (TextView) view.findViewById(R.id.tv_item_my_voucher_copper_coin);
                typeText = (TextView) view.findViewById(R.id.tv_item_my_voucher_type);
                timeText = (TextView) view.findViewById(R.id.tv_item_my_voucher_time);
            }
        }
    }
}
