/*
 * Binds purchase records to list rows through BaseEasyAdapter. Each row shows the product name,
 * time, voucher and copper amounts, and a purchase-type label chosen from the record's type code.
 */
package com.ixneren.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.VoiceConsumeInfo;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;

import java.util.List;

public class VoiceConsumeAdapter extends BaseEasyAdapter<VoiceConsumeInfo> {

    public VoiceConsumeAdapter(Context context, List<VoiceConsumeInfo> datas) {
        super(context, datas);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_voice_consume_layout;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, int position) {
        TextView bookNameText = (TextView) holder.getView(R.id.tv_voice_consume_name);
        TextView stateText = (TextView) holder.getView(R.id.tv_voice_consume_state);
        TextView timeText = (TextView) holder.getView(R.id.tv_voice_consume_time);
        TextView copperText = (TextView) holder.getView(R.id.tv_voice_consume_copper);
        TextView priceText = (TextView) holder.getView(R.id.tv_voice_consume_price);

        VoiceConsumeInfo consumeInfo = (VoiceConsumeInfo) getItem(position);
        bookNameText.setText(consumeInfo.getProName());
        timeText.setText(consumeInfo.getCreateDate());

        // A zero voucher amount leaves the price text blank. Otherwise the amount is formatted
        // into the resource template.
        if (consumeInfo.getVirtual() != 0) {
            priceText.setText(String.format(context.getString(R.string.txt_consume_vouchers), consumeInfo.getVirtual()));
        } else {
            priceText.setText("");
        }

        if (consumeInfo.getMoney() != 0) {
            // The copper text starts with two spaces and is blank when the money is zero.
            copperText.setText("  " + String.format(context.getString(R.string.txt_consume_copper), consumeInfo.getMoney()));
        } else {
            copperText.setText("");
        }

        // -7 is a single chapter, -6 a whole-book purchase and -8 a batch purchase. Other codes
        // leave the state text unchanged.
        switch (consumeInfo.getType()) {
            case -7:
                stateText.setText("单章");
                break;
            case -6:
                stateText.setText("整本购买");
                break;
            case -8:
                stateText.setText("批量");
                break;
            default:
                break;
        }
    }
}
