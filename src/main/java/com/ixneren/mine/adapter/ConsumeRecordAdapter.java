/*
 * Fills one consumption-record row from a ConsumeRecordInfo. The record type chooses the name, the
 * label and the description text. The voucher and copper amounts are then shown only when
 * non-zero, followed by the creation date.
 */
package com.ixneren.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.ConsumeRecordInfo;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;

import java.util.List;

public class ConsumeRecordAdapter extends BaseEasyAdapter<ConsumeRecordInfo> {

    public ConsumeRecordAdapter(Context context, List<ConsumeRecordInfo> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_consume_record_layout;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, int position) {
        TextView tvBookName = holder.getView(R.id.buy_content_name);
        TextView tvPartAll = holder.getView(R.id.buy_part_All);
        TextView tvBuyContent = holder.getView(R.id.buy_content);
        TextView tvCopper = holder.getView(R.id.buy_copper);
        TextView tvVouchers = holder.getView(R.id.buy_vouchers);
        TextView tvDateTime = holder.getView(R.id.buy_date_time);

        ConsumeRecordInfo item = getItem(position);
        // Only types -3, -2 and -5 are handled; any other type leaves the name, label and
        // description views unchanged.
        switch(item.getType()) {
            //章节购买
            case -3:
                tvBookName.setText(item.getbName());
                tvPartAll.setText("章节");
                String chapterBuyContent = "";
                // A null or "0" from getCpnum selects the single-chapter format with the start
                // chapter name; any other value selects the range format with the start and end
                // chapter names.
                if (item.getCpnum() == null || item.getCpnum().equals("0")) {
                    chapterBuyContent = context.getString(R.string.txt_buy_content);
                    tvBuyContent.setText(String.format(chapterBuyContent, item.getScpName()));
                } else {
                    chapterBuyContent = context.getString(R.string.txt_buy_content_between);
                    tvBuyContent.setText(String.format(chapterBuyContent, item.getScpName(), item.getEcpName()));
                }
                break;
            //整本购买
            case -2:
                tvBookName.setText(item.getbName());
                tvPartAll.setText("整本");
                // Whole-book and VIP rows reuse the single-value description format, passing fixed
                // text where a chapter name would go.
                String wholeBuyContent = context.getString(R.string.txt_buy_content);
                tvBuyContent.setText(String.format(wholeBuyContent, "整本购买"));
                break;
            //vip 购买
            case -5:
                tvBookName.setText("VIP");
                tvPartAll.setText("");
                String vipBuyContent = context.getString(R.string.txt_buy_content);
                tvBuyContent.setText(String.format(vipBuyContent, "VIP"));
                break;
        }

        //若代金券为0，则不显示
        if (item.getCashCoupon() == 0) {
            tvVouchers.setVisibility(View.GONE);
        } else {
            tvVouchers.setVisibility(View.VISIBLE);
            // The format string receives the numeric voucher amount directly.
            tvVouchers.setText(String.format(context.getString(R.string.txt_consume_vouchers), item.getCashCoupon()));
        }

        //若铜币为0， 则不显示
        if (item.getAmount() == 0) {
            tvCopper.setVisibility(View.GONE);
        } else {
            tvCopper.setVisibility(View.VISIBLE);
            tvCopper.setText(String.format(context.getString(R.string.txt_consume_copper), item.getAmount()));
        }

        // Shows the creation date text as it comes from the record.
        tvDateTime.setText(item.getCreateDate());
    }
}
