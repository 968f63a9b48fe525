/*
 * Binds each voucher as a selectable row. convert turns the voucher's numeric type into a label
 * through the private VoucherType table, shows the end date and amount, and picks the checked or
 * unchecked icon from isChecked. Tapping the icon changes nothing here: it only reports the
 * voucher to the listener set through setListener, as selected when isChecked is 0 and as
 * deselected otherwise.
 */
package com.ixneren.bookdetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.VouchersInfo;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;

import java.util.List;

public class VouchersAdapter extends CommonAdapter<VouchersInfo> {
    /**
     * This listener is optional, and while it is null, taps on the icon are ignored.
     */
    private VoucherSelectListener listener;

    public VouchersAdapter(Context context, List<VouchersInfo> datas) {
        super(context, datas);
    }

    public void setListener(VoucherSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_choice_vouchers_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final VouchersInfo voucher, int position) {
        TextView tvType = (TextView) holder.getView(R.id.tv_item_choice_vouchers_type);
        TextView tvDate = (TextView) holder.getView(R.id.tv_item_choice_vouchers_date);
        TextView tvPrice = (TextView) holder.getView(R.id.tv_item_choice_vouchers_price);
        ImageView ivChecked = (ImageView) holder.getView(R.id.iv_item_choice_vouchers);

        // For a code that matches no VoucherType, the lookup returns null and the type text is not
        // set.
        VoucherType type = findTypeByCode(voucher.getType());
        if (type != null) {
            tvType.setText(type.getLabel());
        }
        tvDate.setText(voucher.getEndDate());
        tvPrice.setText(String.valueOf(voucher.getAmount()));
        if (voucher.getIsChecked() == 0) {
            ivChecked.setImageResource(R.drawable.ic_chapter_nor);
        } else {
            ivChecked.setImageResource(R.drawable.ic_chapter_pre);
        }
        // The handler reads the same isChecked value the icon was drawn from. Because the click
        // changes neither the voucher nor the icon, a new state appears only after convert runs
        // for the row again.
        ivChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voucher.getIsChecked() == 0) {
                    if (listener != null) {
                        listener.onSelected(voucher);
                    }
                } else {
                    if (listener != null) {
                        listener.onDeselected(voucher);
                    }
                }
            }
        });
    }

    /**
     * 代金券选择回调
     */
    public interface VoucherSelectListener {
        /**
         * 选中时回调
         *
         * @param voucher
         */
        void onSelected(VouchersInfo voucher);

        /**
         * This is called when the tapped voucher already has a non-zero isChecked.
         */
        void onDeselected(VouchersInfo voucher);
    }

    /**
     * 代金券类型
     */
    private enum VoucherType {
        /**
         * Codes 1 and 10 share the sign-in label, and codes 6 and 7 share the other-reward label,
         * so a label does not identify a single code.
         */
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

        private VoucherType(int code, String label) {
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

    /**
     * Scans the twelve constants in declaration order and returns the first one whose code
     * matches. For example, 4 gives TYPE_TOP_UP, and any code outside 1 to 12 gives null.
     */
    private VoucherType findTypeByCode(int code) {
        VoucherType typeResult = null;
        for (VoucherType type : VoucherType.values()) {
            if (type.getCode() == code) {
                typeResult = type;
                break;
            }
        }
        return typeResult;
    }
}
