/*
 * Shows a medal dialog whose image, title and text depend on whether the DialogManagerTable given
 * to newInstance is a day task or a week task. The close icon only dismisses. The lighten button
 * dismisses and then opens the CommonBridge.TASK_WELF page through Router, passing the tab index
 * from getDefaultIndex under "default_index". newInstance is the only place that sets the table,
 * so instances should be built through it.
 */
package com.ixneren.reader.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.CommonApp;
import com.cysanor.common.bridge.Router;
import com.cysanor.common.bridge.config.CommonBridge;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.report.DialogManagerTable;

/**
 * 勋章点亮弹框
 *
 */

public class MedalDialog extends BaseDialog implements View.OnClickListener {

    private ImageView mMedalImg;
    private Button mLightenBtn;
    private ImageView mCloseImg;
    private TextView mTitle;
    private TextView mContent;
    private DialogManagerTable table;


    public static MedalDialog newInstance(DialogManagerTable table) {
        MedalDialog medalDialog = new MedalDialog();
        medalDialog.setTable(table);
        medalDialog.cancelable = true;
        medalDialog.centered = false;
        return medalDialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_medal_lighten_layout;
    }

    private void setTable(DialogManagerTable table) {
        this.table = table;

    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        mMedalImg = (ImageView) findView(R.id.img_medal);
        mTitle = (TextView) findView(R.id.tv_title);
        mContent = (TextView) findView(R.id.tv_content);
        mLightenBtn = (Button) findView(R.id.btn_lighten);
        mCloseImg = (ImageView) findView(R.id.iv_common_close);
        // A task type that is neither day nor week matches no branch, so the layout's own image
        // and texts stay in place.
        if (table != null) {
            if (DialogManagerTable.isDayTask(table.getTaskType())) {
                mMedalImg.setImageDrawable(CommonApp.getApp().getResources().getDrawable(R.drawable.icon_medal_day));
                mTitle.setText(CommonApp.getApp().getResources().getText(R.string.txt_medal_day));
                mContent.setText(CommonApp.getApp().getResources().getText(R.string.txt_medal_content_day));
            } else if (DialogManagerTable.isWeekTask(table.getTaskType())) {
                mMedalImg.setImageDrawable(CommonApp.getApp().getResources().getDrawable(R.drawable.icon_medal_week));
                mTitle.setText(CommonApp.getApp().getResources().getText(R.string.txt_medal_week));
                mContent.setText(CommonApp.getApp().getResources().getText(R.string.txt_medal_content_week));
            }
        } else {  //传参传错了
            // With no table the dialog dismisses itself, but the click listeners below are still
            // attached.
            dismiss();
        }
        mLightenBtn.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_close:
                dismiss();
                break;
            case R.id.btn_lighten:
                // The table field is still read after dismiss() to choose the tab index.
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("default_index", getDefaultIndex(table));
                Router.getInstance().withContext(getActivity()).open(CommonBridge.TASK_WELF, bundle);
                break;
        }
    }

    /***
     * 返回默认选择tab
     */
    private int getDefaultIndex(DialogManagerTable table) {
        // Day and week tasks both give index 1, and a null table or any other task type keeps 0.
        int tabIndex = 0;
        if (table != null) {
            if (DialogManagerTable.isDayTask(table.getTaskType())) {
                tabIndex = 1;
            } else if (DialogManagerTable.isWeekTask(table.getTaskType())) {
                tabIndex = 1;
            }
        }
        return tabIndex;
    }
}
