/*
 * Shows a centered dialog reporting a continuous sign-in reward, filling a voucher count, a time
 * text and a reward count into its layout; a close icon dismisses it. Callers create it with
 * newInstance and pass the figures with setVoucherInfo. The base dialog then inflates the layout
 * and calls bindViews, which reads those stored fields once.
 */
package com.ixneren.signin.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class ContinuousSignInDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Sets the base dialog's flags so the dialog is centered and a touch outside it does not
     * cancel it. The voucher figures stay 0 and null until setVoucherInfo is called.
     */
    public static ContinuousSignInDialog newInstance() {
        ContinuousSignInDialog fragment = new ContinuousSignInDialog();

        fragment.centered = true;
        fragment.cancelOnTouchOutside = false;

        return fragment;
    }

    private int voucherCount;
    private int rewardCount;
    private String timeText;

    /**
     * Must be called before the views are bound. bindViews is the only reader of these fields, so
     * values set afterwards are stored but never shown.
     */
    public void setVoucherInfo(int voucherCount, int rewardCount, String timeText) {
        this.voucherCount = voucherCount;
        this.rewardCount = rewardCount;
        this.timeText = timeText;
    }

    private TextView tvCopperCoin;
    private TextView tvVoucherType;
    private TextView tvVoucherTime;
    private TextView tvContent;
    private ImageView ivClose;


    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_continuous;
    }

    @Override
    protected void bindViews(Bundle bundleState) {
        tvCopperCoin = (TextView) findView(R.id.tv_dlg_continuous_voucher_copper_coin);
        tvVoucherType = (TextView) findView(R.id.tv_dlg_continuous_voucher_type);
        tvVoucherTime = (TextView) findView(R.id.tv_dlg_continuous_voucher_time);
        tvContent = (TextView) findView(R.id.tv_dlg_continuous_content);
        ivClose = (ImageView) findView(R.id.iv_common_close);

        // Each integer fills the placeholder of its string resource, so if setVoucherInfo was
        // never called, both texts show 0.
        tvCopperCoin.setText(String.format(getString(R.string.txt_choice_voucher_count), voucherCount));
        // A null timeText leaves this view empty.
        tvVoucherTime.setText(timeText);
        tvContent.setText(String.format(getString(R.string.txt_success_reward), rewardCount));

        ivClose.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the close icon is given this listener. Any other id falls to the default branch and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_common_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
