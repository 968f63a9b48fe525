/*
 * Fills one VIP package row with the days, an optional discount, the original price and the actual
 * price in copper coins. Views are looked up from the row holder on each bind.
 */
package com.ixneren.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.VipInfo;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;

public class MyVipAdapter extends CommonAdapter<VipInfo.VipPackageInfo> {
    @Bind(R.id.tv_vip_days)
    TextView tvVipDays;
    @Bind(R.id.tv_vip_discount)
    TextView tvVipDiscount;
    @Bind(R.id.tv_vip_cost_coin)
    TextView tvVipCostCoin;
    @Bind(R.id.tv_vip_costing_coin)
    TextView tvVipCostingCoin;

    public MyVipAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_vip_package_des_layout;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, VipInfo.VipPackageInfo vipPackageInfo, int position) {
        // These locals shadow the annotated fields of the same names, so the views written here
        // are the row holder's.
        TextView tvVipDays = recyclerViewHolder.getView(R.id.tv_vip_days);
        TextView tvVipDiscount = recyclerViewHolder.getView(R.id.tv_vip_discount);
        TextView tvVipCostCoin = recyclerViewHolder.getView(R.id.tv_vip_cost_coin);
        TextView tvVipCostingCoin = recyclerViewHolder.getView(R.id.tv_vip_costing_coin);

        tvVipDays.setText(vipPackageInfo.days + "天");
        // A null or "0" discount hides the label. Otherwise the string is parsed as an integer and
        // divided by ten with truncation, so "80" shows "8折" and "85" also gives 8. A non-numeric
        // string throws NumberFormatException.
        if (vipPackageInfo.discount == null || vipPackageInfo.discount.equals("0")) {
            tvVipDiscount.setVisibility(View.GONE);
        } else {
            tvVipDiscount.setVisibility(View.VISIBLE);
            tvVipDiscount.setText(Integer.valueOf(vipPackageInfo.discount) / 10 + "折");
        }
        // The original price gets a label prefix; the actual price shows only the number and the
        // coin unit.
        tvVipCostCoin.setText("原价：" + vipPackageInfo.price + "铜币");
        tvVipCostingCoin.setText(vipPackageInfo.realPrice + "铜币");
    }
}
