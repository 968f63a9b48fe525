/*
 * Builds a confirmation dialog with up to two buttons on top of BaseDialog. Static factories pack
 * the texts, button count and highlight choice into an argument Bundle under fixed string keys.
 * bindViews later reads those same keys to fill the layout's title, message and buttons. A click
 * on either button is reported to the stored ClickListener as LEFT or RIGHT, and then the dialog
 * dismisses itself.
 */
package com.cysanor.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cysanor.common.CommonResources;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Fixes the button count at 2, so both buttons and the divider line between them are shown.
     */
    public static ConfirmDialog create(ClickListener clickListener, String msg, String positiveTitle,
                                       String negativeTile, CharSequence title, HopeBtn hopeBtn) {
        return createWithCount(clickListener, 2, msg, positiveTitle, negativeTile, title, hopeBtn);
    }

    /**
     * positiveTitle labels the left button and negativeTile the right one. The String msg is
     * passed in buildArguments' title position and the CharSequence title in its message position,
     * so msg is stored under "key_title" and title under "key_msg".
     */
    public static ConfirmDialog createWithCount(ClickListener clickListener, int buttonCount, String msg,
                                                String positiveTitle, String negativeTile, CharSequence title, HopeBtn hopeBtn) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setClickListener(clickListener);
        Bundle args = buildArguments(buttonCount, msg, positiveTitle, negativeTile, title,
                hopeBtn);
        dialog.setArguments(args);
        return dialog;
    }


    /**
     * The key, not the constant, is what goes into the Bundle and what bindViews compares against,
     * so each key must stay distinct.
     */
    public enum HopeBtn {
        NONE(0), ALL(2), RIGHT(1), LEFT(-1);

        private int mKey;

        HopeBtn(int key) {
            mKey = key;
        }

        public int getKey() {
            return mKey;
        }
    }

    /**
     * The keys written here must match the ones bindViews reads. A null hopeBtn is stored as
     * NONE's key 0.
     */
    protected static Bundle buildArguments(int buttonCount, String title, String positiveTitle,
                                           String negativeTile, CharSequence msg, HopeBtn hopeBtn) {
        Bundle args = new Bundle();
        args.putString("key_title", title);
        args.putString("key_left", positiveTitle);
        args.putString("key_right", negativeTile);
        args.putCharSequence("key_msg", msg);
        args.putInt("key_hope", hopeBtn == null ? HopeBtn.NONE.getKey() : hopeBtn.getKey());
        args.putInt("key_btn_count", buttonCount);
        return args;
    }

    protected void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public enum ConfirmDialogClickedBtn {
        LEFT, RIGHT;
    }

    public interface ClickListener {
        public void onClicked(ConfirmDialogClickedBtn button);
    }

    /**
     * Set only by the factories and cleared in onDestroy.
     */
    private ClickListener clickListener;

    /**
     * buttonBgSelector and defaultButtonBg name the same drawable, so a highlighted button differs
     * from a plain one only in its text color.
     */
    private final static int buttonBgSelector = CommonResources.DrawableRes2.common_dialog_button_bg_selector;
    private final static int hopeButtonTextColor = CommonResources.ColorIds.common_hope_dialog_button_color;
    private final static int defaultButtonBg = CommonResources.DrawableRes2.common_dialog_button_bg_selector;
    private final static int defaultButtonTextColor = CommonResources.ColorIds.common_dialog_button_color;

    @Override
    protected int getLayoutResId() {
        return CommonResources.LayoutIds.common_dlg_alert_dialog_layout;
    }

    @Override
    protected void bindViews(Bundle saveInstanceBundle) {
        TextView titleTxt = (TextView) findView(CommonResources.IdRes.alert_title_view);
        // For empty or missing values the view keeps the text set in the layout; the same rule
        // applies to the message and both button labels.
        String title = saveInstanceBundle.getString("key_title");
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        TextView messageTxtView = (TextView) findView(CommonResources.IdRes.alert_msg_view);
        CharSequence msg = saveInstanceBundle.getCharSequence("key_msg");
        if (!TextUtils.isEmpty(msg)) {
            messageTxtView.setText(msg);
        }
        Button leftBtn = (Button) findView(CommonResources.IdRes.alert_left_btn);
        String left = saveInstanceBundle.getString("key_left");
        if (!TextUtils.isEmpty(left)) {
            leftBtn.setText(left);
        }
        leftBtn.setOnClickListener(this);
        Button rightBtn = (Button) findView(CommonResources.IdRes.alert_right_btn);
        String right = saveInstanceBundle.getString("key_right");
        if (!TextUtils.isEmpty(right)) {
            rightBtn.setText(right);
        }
        rightBtn.setOnClickListener(this);
        // A missing count defaults to 2. Any count of 1 or less, including 0 or a negative number,
        // hides the left button and the divider and leaves only the right button.
        int btnCount = saveInstanceBundle.getInt("key_btn_count", 2);
        View lineView = findView(CommonResources.IdRes.alert_btn_line);
        if (btnCount <= 1) {
            leftBtn.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        // For example, RIGHT is stored as 1, so only the right button gets the highlight
        // background and color. A stored value that matches no HopeBtn key falls through every
        // branch, and both buttons keep the defaults.
        int hopeBtn = saveInstanceBundle.getInt("key_hope", HopeBtn.NONE.getKey());
        int rightBgResId = defaultButtonBg;
        int rightColorIds = defaultButtonTextColor;
        int leftBgResId = defaultButtonBg;
        int leftColorIds = defaultButtonTextColor;
        if (HopeBtn.ALL.getKey() == hopeBtn) {
            leftBgResId = buttonBgSelector;
            rightBgResId = buttonBgSelector;
            leftColorIds = hopeButtonTextColor;
            rightColorIds = hopeButtonTextColor;
        } else if (HopeBtn.RIGHT.getKey() == hopeBtn) {
            rightBgResId = buttonBgSelector;
            rightColorIds = hopeButtonTextColor;
        } else if (HopeBtn.LEFT.getKey() == hopeBtn) {
            leftBgResId = buttonBgSelector;
            leftColorIds = hopeButtonTextColor;
        }
        rightBtn.setBackgroundResource(rightBgResId);

        rightBtn.setTextColor(getResources().getColorStateList(rightColorIds));
        leftBtn.setBackgroundResource(leftBgResId);
        leftBtn.setTextColor(getResources().getColorStateList(leftColorIds));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, clicks still dismiss the dialog but no longer reach the caller's listener.
        clickListener = null;
    }

    @Override
    public void onClick(View v) {
        // A view id other than the two buttons leaves btn null, so no callback fires, though the
        // dialog is still dismissed.
        ConfirmDialogClickedBtn btn = null;
        if (v.getId() == CommonResources.IdRes.alert_left_btn) {
            btn = ConfirmDialogClickedBtn.LEFT;
        } else if (v.getId() == CommonResources.IdRes.alert_right_btn) {
            btn = ConfirmDialogClickedBtn.RIGHT;
        }
        if (clickListener != null) {
            if (btn != null) {
                clickListener.onClicked(btn);
            }
        }
        // Runs on every click, whether or not a listener is set.
        dismiss();
    }
}
