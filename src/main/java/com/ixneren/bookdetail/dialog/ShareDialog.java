/*
 * Bottom share board that reports the chosen target to a ShareListener. Each target view carries
 * its SHARE_MEDIA value as its tag, so one click handler serves all six targets. The cancel view
 * has no tag and only closes the board.
 */
package com.ixneren.bookdetail.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends BaseDialog implements View.OnClickListener {

    public interface ShareListener {
        void onShare(SHARE_MEDIA media);
    }

    private boolean readerStyle;
    private ShareListener listener;

    /** readerStyle: the dark board shown over the reader */
    public static ShareDialog newInstance(boolean readerStyle, ShareListener listener) {
        ShareDialog dialog = new ShareDialog();
        dialog.readerStyle = readerStyle;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_share_layout;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // Dark background in reader style, white otherwise.
        findView(R.id.share_board).setBackgroundColor(readerStyle ? Color.DKGRAY : Color.WHITE);
        bind(R.id.share_wechat, SHARE_MEDIA.WEIXIN);
        bind(R.id.share_wechat_circle, SHARE_MEDIA.WEIXIN_CIRCLE);
        bind(R.id.share_qzone, SHARE_MEDIA.QZONE);
        bind(R.id.share_qq, SHARE_MEDIA.QQ);
        bind(R.id.share_sina, SHARE_MEDIA.SINA);
        bind(R.id.share_sms, SHARE_MEDIA.SMS);
        findView(R.id.share_cancel).setOnClickListener(this);
    }

    private void bind(int id, SHARE_MEDIA media) {
        View view = findView(id);
        // onClick reads this tag back to pick the target.
        view.setTag(media);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog first, whether it shares or cancels.
        dismiss();
        // instanceof also fails on a null tag, so cancel never reaches the listener.
        if (v.getTag() instanceof SHARE_MEDIA && listener != null) {
            listener.onShare((SHARE_MEDIA) v.getTag());
        }
    }
}
