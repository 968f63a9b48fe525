/*
 * Last step of setting a password. The phone number and verification code come from the intent,
 * the user types the password twice, and submit checks it before the presenter sends all four
 * values. On success the account is flagged as having a password and the user is sent back to
 * AccountActivity.
 */
package com.ixneren.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.contract.ModifyPasswordContract;
import com.ixneren.mine.presenter.InfoUpdatePresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.ToastUtils;

public class SetPwdEndActivity extends BaseActivity implements ModifyPasswordContract.View {

    private static final int MIN_PWD_LENGTH = 7;

    private EditText etPwd;
    private EditText etPwdConfirm;
    private String phone;
    private String verifyCode;

    @Override
    public BasePresenter onCreatePresenter() {
        return new InfoUpdatePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_set_pwd_end_layout;
    }

    @Override
    public void initData() {
        setTitle(R.string.txt_set_pwd);
        phone = getIntent().getStringExtra("action_to_set_pwd_end_num");
        verifyCode = getIntent().getStringExtra("action_to_set_pwd_end_verify_code");
        etPwd = (EditText) findViewById(R.id.et_set_pwd_end_pwd);
        etPwdConfirm = (EditText) findViewById(R.id.et_set_pwd_end_pwd_confirm);
        Button btnSubmit = (Button) findViewById(R.id.btn_set_pwd_end);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops: empty password, empty
     * confirmation, fewer than 7 characters, the presenter's checkPassword, then a mismatch. For
     * example, "abc12" with a different confirmation fails on length before the mismatch is ever
     * checked.
     */
    private void submit() {
        String pwd = etPwd.getText().toString().trim();
        String confirm = etPwdConfirm.getText().toString().trim();
        if (pwd.equals("")) {
            ToastUtils.showShort("请输入新密码");
        } else if (confirm.equals("")) {
            ToastUtils.showShort("请输入确认密码");
        } else if (pwd.length() < MIN_PWD_LENGTH) {
            ToastUtils.showShort("密码需在7-15位之间");
        } else if (!((InfoUpdatePresenter) mPresenter).checkPassword(pwd)) {
            ToastUtils.showShort("密码中需包括英文字母和数字");
        } else if (!pwd.equals(confirm)) {
            ToastUtils.showShort("两次密码输入不一致");
        } else {
            ((InfoUpdatePresenter) mPresenter).updateInfo(pwd, confirm, phone, verifyCode);
        }
    }

    @Override
    public void showModifySuccess() {
        ToastUtils.showShort("设置成功");
        // The account held by GlobalApp is marked as having a password set, with value 1.
        GlobalApp.getInstance().getAccountInfo().setIsSetPwd(1);
        Intent intent = new Intent(this, AccountActivity.class);
        // CLEAR_TOP removes the activities above an existing AccountActivity in the task, and
        // finish also closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityNavigator.startActivity(this, intent);
        finish();
    }

    @Override
    public void showModifyError(String msg) {
        ToastUtils.showShort(msg);
    }
}
