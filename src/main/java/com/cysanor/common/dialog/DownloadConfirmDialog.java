/*
 * Turns ConfirmDialog into a download prompt that reports only a press of the right-hand
 * check-download button to a ConfirmListener. create builds a styled message from the book name
 * and the current network type. It then passes that message through buildArguments with no title
 * and no emphasized button.
 */
package com.cysanor.common.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.cysanor.common.CommonApp;
import com.cysanor.common.CommonResources;
import com.cysanor.common.utils.NetworkUtils;

public class DownloadConfirmDialog extends ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmListener listener;

    /**
     * Adapts button clicks to ConfirmListener. The left button, labeled cancel, is ignored here
     * and only dismisses the dialog.
     */
    private ClickListener buttonListener = new ClickListener() {
        @Override
        public void onClicked(ConfirmDialogClickedBtn button) {
            if (button == ConfirmDialogClickedBtn.RIGHT && listener != null) {
                listener.onConfirm();
            }
        }
    };

    public static DownloadConfirmDialog create(ConfirmListener listener, String bookName) {
        DownloadConfirmDialog dialog =  new DownloadConfirmDialog();
        dialog.setConfirmListener(listener);
        dialog.setClickListener(dialog.buttonListener);
        SpannableStringBuilder msg = new SpannableStringBuilder();
        // A literal "null", in any letter case, counts as no name, so it is never shown in the
        // message.
        boolean isEmptyBookName = TextUtils.isEmpty(bookName) || "null".equalsIgnoreCase(bookName);
        String netType = NetworkUtils.getNetworkType();
        // When the network is not wifi, a red warning at 0.8 size is prepended and followed by a
        // blank line; on wifi only the second tip is shown.
        if (!"wifi".equalsIgnoreCase(netType)) {
            String text = CommonApp.getAppContext().getString(CommonResources.StringRes.cmmn_download_tip1, isEmptyBookName ? "" : bookName);
            SpannableString s1 = new SpannableString(text);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            s1.setSpan(span, 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan  = new RelativeSizeSpan(0.8f);
            s1.setSpan(sizeSpan, 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msg.append(s1);
            msg.append("\n\n");
        }
        String download_suffix_tip = CommonApp.getAppContext().getString(CommonResources.StringRes.cmmn_download_tip2, isEmptyBookName ? "" : "( " + bookName + " )");
        msg.append(download_suffix_tip);
        // The message goes in the title parameter, so it lands in the message view. The null first
        // text leaves the layout's title unchanged, and a null hopeBtn means no button is
        // emphasized.
        Bundle args=buildArguments(2, null, CommonApp.getAppContext().getString(CommonResources.StringRes.cancel), CommonApp.getAppContext().getString(CommonResources.StringRes.cmmn_check_download), msg, null);
        dialog.setArguments(args);
        return dialog;
    }


    private void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy clears the click listener, so neither callback outlives
        // the dialog.
        this.listener = null;
    }
}
