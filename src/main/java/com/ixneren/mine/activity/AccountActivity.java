/*
 * Shows the account and security menu with two rows. One opens BindAccountActivity. The other
 * opens InputNumActivity or UpdPwdActivity, depending on the current account's password flag in
 * GlobalApp. onResume recomputes the password row's label from that same flag, so the label
 * reflects changes made on the screens it opens. Each click first records a log event through
 * trackClick, then starts the next screen.
 */
package com.ixneren.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.report.LogReporter;

public class AccountActivity extends BaseActivity {

    @Bind(R.id.ll_account_set_pwd)
    LinearLayout llSetPwd;
    @Bind(R.id.tv_account_set_pwd)
    TextView tvSetPwd;

    @Override
    public BasePresenter onCreatePresenter() {
        // No presenter is used, because this screen reads account state straight from GlobalApp.
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.act_account_layout;
    }

    @Override
    public void initData() {
        // 初始化标题
        initTitleBar();
    }

    // 初始化标题
    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        setTitle(R.string.txt_account_and_security);
    }

    // 刷新“密码管理”文字
    private void refreshSetPwdText() {
        if (GlobalApp.getInstance() == null) {
            return;
        }
        // A flag of 0 selects the set-password label. Any other value, negative ones included,
        // selects the update-password label.
        int isSet = GlobalApp.getInstance().getAccountInfo().getIsSetPwd();
        if (isSet == 0) {
            tvSetPwd.setText(R.string.txt_set_pwd);
        } else {
            tvSetPwd.setText(R.string.txt_upd_pwd);
        }
    }

    // 行为跟踪
    private void trackClick(ClickAction action) {
        // Each action records the fixed event id "3711" with its own sub-code. For example,
        // CLICK_UPD_PWD records "3711" and "7-2". Actions not listed fall to default and record
        // nothing.
        switch (action) {
            case CLICK_BIND_NUM: // 3711-4-1(账号安全：绑定手机号)
                LogReporter.recordLogWithDid("3711", "4-1", "");
                break;

            case CLICK_SET_PWD: // 3711-7-1(账号安全：设置密码)
                LogReporter.recordLogWithDid("3711", "7-1", "");
                break;

            case CLICK_UPD_PWD: // 3711-7-2(账号安全：修改密码)
                LogReporter.recordLogWithDid("3711", "7-2", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only once, so the label changes after the user comes back from
        // the set-password or change-password screen.
        refreshSetPwdText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_account_bind_account, R.id.ll_account_set_pwd})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ll_account_bind_account:
                trackClick(ClickAction.CLICK_BIND_NUM);
                startActivity(new Intent(this, BindAccountActivity.class));
                break;
            case R.id.ll_account_set_pwd:
                // Applies the same 0 test as refreshSetPwdText, read again at click time, so the
                // screen opened matches the label shown at the last resume unless the flag changed
                // since.
                if (GlobalApp.getInstance().getAccountInfo().getIsSetPwd() == 0) {
                    // <<< 3711-7-1(账号安全：设置密码)
                    trackClick(ClickAction.CLICK_SET_PWD);
                    Intent intent = new Intent(this, InputNumActivity.class);
                    // The flag goes in as the string "1002", not an int, so the receiver must read
                    // it as a string extra. BindAccountActivity sends "1001" under the same key.
                    intent.putExtra("action_to_input_num_page_flag", String.valueOf(1002));
                    ActivityNavigator.startActivity(this, intent);
                } else {
                    // <<< 3711-7-2(账号安全：修改密码)
                    trackClick(ClickAction.CLICK_UPD_PWD);
                    ActivityNavigator.startActivity(this, new Intent(this, UpdPwdActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 行为跟踪
     */
    enum ClickAction {
        CLICK_BIND_NUM, // 3711-4-1(账号安全：绑定手机号)
        CLICK_SET_PWD, // 3711-7-1(账号安全：设置密码)
        CLICK_UPD_PWD, // 3711-7-2(账号安全：修改密码)
    }
}
