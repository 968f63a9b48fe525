/*
 * Change-password screen: the submit button checks the old, new and confirmation entries in a
 * fixed order, showing a toast for the first problem, and only then asks UpdatePresenter to update
 * the password. The forget-password link opens a confirmation dialog that, when confirmed, moves
 * to the SMS verification screen with the account's phone number. The presenter answers through
 * showVerifyCodeSuccess, which closes the screen, or showVerifyCodeError, which shows its message.
 */
package com.ixneren.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.contract.VerifyCodeContract;
import com.ixneren.mine.dialog.ConfirmDialog2;
import com.ixneren.mine.presenter.UpdatePresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.ButtonEnabler;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.StringUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.ClearEditText;

/**
 * 修改密码
 */

public class UpdPwdActivity extends BaseActivity implements VerifyCodeContract.View {

    @Bind(R.id.et_upd_pwd_old)
    ClearEditText etOld;
    @Bind(R.id.et_upd_pwd_new)
    ClearEditText etNew;
    @Bind(R.id.et_upd_pwd_new_confirm)
    ClearEditText etNewConfirm;
    @Bind(R.id.tv_upd_pwd_tip)
    TextView tvTip;
    @Bind(R.id.btn_upd_pwd)
    Button btn;
    @Bind(R.id.tv_upd_pwd_forget)
    TextView tvForget;

    /**
     * Built once in initDialog and shown by the forget-password link.
     */
    private ConfirmDialog2 confirmDialog;

    private int minPwdLength = 7;      // 密码允许的最小长度

    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_upd_pwd_layout;
    }

    @Override
    public void initData() {
        initTitleBar();
        initDialog();
        initInputWatchers();
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        setTitle(R.string.txt_upd_pwd);
    }

    private void initDialog() {
        // The phone number is read and formatted when the dialog is built during initData, not
        // when it is shown.
        confirmDialog = ConfirmDialog2.newInstance("你的当前账号已经绑定到手机号，可通过短信" +
                "验证码重置密码，即将发送验证码到:" + StringUtils.formatPhone(GlobalApp.getInstance().getAccount()
                .getTel()));
        confirmDialog.setConfirmListener(new ConfirmDialog2.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                // 跳转到短信验证界面
                Intent intent = new Intent(UpdPwdActivity.this, VerifyCodeActivity
                        .class);
                // The flag value 1003 and the formatted phone travel as extras to
                // VerifyCodeActivity.
                intent.putExtra("action_to_verify_code_page_flag", 1003);
                intent.putExtra("action_to_verify_code_num", StringUtils.formatPhone(GlobalApp
                        .getInstance().getAccount().getTel()));
                ActivityNavigator.startActivity(UpdPwdActivity.this, intent);
            }
        });
    }

    private void initInputWatchers() {
        ButtonEnabler.watchInputs(etOld, etNew, etNewConfirm, btn);
    }

    public UpdatePresenter createPresenter() {
        return new UpdatePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and attaches the @OnClick listeners through the generated
        // UpdPwdActivity$$ViewBinder; the fields are null before this call.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_upd_pwd, R.id.tv_upd_pwd_forget})
    public void onViewClicked(View view) {
        if (ClickFilter.isFastClick(view.getId()))
            return;

        switch (view.getId()) {
            case R.id.btn_upd_pwd:  //修改
                // Trimming means input made only of spaces counts as empty.
                String oldPwd = etOld.getText().toString().trim();
                String newPwd = etNew.getText().toString().trim();
                String newPwdConfirm = etNewConfirm.getText().toString().trim();
                // Checks run in order and only the first failure is shown; for example old "abc",
                // new "abc12" and confirm "xyz" pass the empty checks and stop at the length
                // check, since 5 < 7, so the mismatch is never reported.
                if (oldPwd.equals("")) {
                    ToastUtils.showShort("请输入旧密码");
                } else if (newPwd.equals("")) {
                    ToastUtils.showShort("请输入新密码");
                } else if (newPwdConfirm.equals("")) {
                    ToastUtils.showShort("请输入确认密码");
                } else if (newPwd.length() < minPwdLength) {
                    ToastUtils.showShort("密码需在7-15位之间");
                } else if (!((UpdatePresenter) mPresenter).checkPassword(newPwd)) {
                    ToastUtils.showShort("密码中需包括英文字母和数字");
                } else if (!newPwd.equals(newPwdConfirm)) {
                    ToastUtils.showShort("两次密码输入不一致");
                } else {
                    ((UpdatePresenter) mPresenter).updateInfo(oldPwd, newPwd, newPwdConfirm);
                }
                break;
            case R.id.tv_upd_pwd_forget:    // 忘记密码
                confirmDialog.showIfAlive(this);
                break;
        }
    }

    @Override
    public void showVerifyCodeSuccess() {
        ToastUtils.showShort("修改成功");
        finish();
    }

    @Override
    public void showVerifyCodeError(String err) {
        ToastUtils.showShort(err);
    }

}
