/*
 * Shows an ad image in a dialog and records, through PushHelper string keys, which ad was last
 * shown on which day and whether it was clicked. The caller must call setAdData before showing,
 * because bindViews reads the bitmap and showIfAlive reads the ad's id. A tap on the image or the
 * right button hands the ad to GeneralizeManager and hides the following dialogs through
 * DialogManager, and every tap dismisses this dialog.
 */
package com.ixneren.reader.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.generalize.GeneralizeManager;
import com.ixneren.generalize.beans.AdBean;
import com.ixneren.reader.ui.util.DialogManager;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.report.ProcessCheckLogger;
import com.cysanor.common.utils.PushHelper;
import com.cysanor.common.utils.TimeFormatter;

import java.util.Date;

/**
 * 广告弹窗
 */
public class AdBannerDialog extends BaseDialog implements View.OnClickListener {

    private ImageView imageView;
    private AdBean adBean;
    private Bitmap adBitmap;

    public static AdBannerDialog newInstance() {
        return new AdBannerDialog();
    }

    /**
     * Both values are stored as given. The bitmap is recycled when the view or the dialog is
     * destroyed, so the caller must not use it afterwards.
     */
    public void setAdData(AdBean adBean, Bitmap bitmap) {
        this.adBean = adBean;
        adBitmap = bitmap;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rv3_ad_banner_dialog;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        imageView = (ImageView) findView(R.id.alert_image_view);
        imageView.setOnClickListener(this);
        findView(R.id.alert_right_btn).setOnClickListener(this);
        findView(R.id.alert_left_btn).setOnClickListener(this);

        // A recycled bitmap is skipped here, so a view rebuilt after onDestroyView keeps the
        // layout's default image.
        if (adBitmap != null && !adBitmap.isRecycled()) {
            // The view height follows the bitmap's pixel height, so a bitmap 300 pixels high gives
            // an image view 300 pixels high.
            imageView.getLayoutParams().height = adBitmap.getHeight();
            imageView.setImageBitmap(adBitmap);
        }
    }

    @Override
    public void showIfAlive(Activity activity) {
        super.showIfAlive(activity);
        //更新最新弹窗标记、广告点击标记
        StringBuffer sb = new StringBuffer();
        // For an ad with id 7 the stored value is "7#ad_key#" followed by today's date as
        // yyyy-MM-dd. The click flag is reset to "0" on each showing.
        sb.append(adBean.getId());
        sb.append("#ad_key#");
        sb.append(TimeFormatter.format(new Date(), "yyyy-MM-dd"));
        PushHelper.getInstance().putString("ad_key", sb.toString());
        PushHelper.getInstance().putString("ad_click_key", "0");

        ProcessCheckLogger.getInstance(activity).record("2");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips the recycle when onDestroyView has already recycled the bitmap.
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
        }
        adBean = null;
    }

    @Override
    public void onClick(View v) {
        // The left button only reaches dismiss, which leaves the click flag at "0".
        if (v.getId() == R.id.alert_image_view || v.getId() == R.id.alert_right_btn) {
            PushHelper.getInstance().putString("ad_click_key", "1");
            GeneralizeManager.getInstance().onAdClick(getActivity(), adBean);

            //点击广告后隐藏后续弹窗
            DialogManager.getInstance().hideDialog();
        }
        dismiss();
    }
}
