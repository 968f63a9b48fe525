/*
 * Binds recharge history records to list rows through BaseEasyAdapter, which supplies the item
 * layout and calls convert for each position. Each row shows the payment date, the description,
 * the money paid and the coins received. Every text is set through TextViewUtils.setTextOrHide,
 * with a prefix and a suffix passed for the two amounts.
 */
package com.ixneren.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.RechargeRecordInfo;
import com.ixneren.reader.ui.util.TextViewUtils;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.utils.LogUtils;

import java.util.List;

public class RechargeRecordAdapter extends BaseEasyAdapter<RechargeRecordInfo> {

    public RechargeRecordAdapter(Context context, List<RechargeRecordInfo> datas) {
        super(context, datas);
        LogUtils.logDebugTag("wj", " RechargeRecordAdapter ");
    }

    @Override
    protected int getItemLayoutId() {
        LogUtils.logDebugTag("wj", " R.layout.item_recharge_record_layout ");
        return R.layout.item_recharge_record_layout;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, int position) {
        LogUtils.logDebugTag("wj", " onBindNormalHolder position = " + position);
        TextView payTypeNameText = (TextView) holder.getView(R.id.pay_type_name);
        TextView payAmountText = (TextView) holder.getView(R.id.pay_amount);
        TextView payDateTimeText = (TextView) holder.getView(R.id.pay_recharge_date_time);
        TextView getCopperText = (TextView)holder.getView(R.id.get_copper);

        // getItem returns a general type here, so it is cast back to the record type.
        RechargeRecordInfo rechargeRecordInfo = (RechargeRecordInfo) getItem(position);
        LogUtils.logDebugTag("wj", " rechargeRecordInfo.getComment() " + rechargeRecordInfo.getComment());

        // Date and description are passed with empty strings for the two extra arguments.
        TextViewUtils.setTextOrHide(payDateTimeText, "", "", rechargeRecordInfo.getCreateDate());
        TextViewUtils.setTextOrHide(payTypeNameText, "", "", rechargeRecordInfo.getComment());
        // Numeric sums become strings by concatenating with "". The money is passed with "-" and
        // "元", and the coins with "+" and "铜币".
        TextViewUtils.setTextOrHide(payAmountText, "-", "元", rechargeRecordInfo.getSumMoney() + "");
        TextViewUtils.setTextOrHide(getCopperText, "+", "铜币", rechargeRecordInfo.getSumVirtual() + "");
    }
}
