/*
 * Runs a phone verification-code screen whose behavior is chosen by an integer page flag from the
 * launching Intent: flags 1001, 1004 and 1007 share one path, and 1002 and 1003 take another. The
 * resend text calls the presenter's saveSetting with a type of 1, 2 or 3 taken from the flag, then
 * starts a 60-second lockout. The submit button checks the entered code and calls
 * saveSettingWithExtra with the same type. The PayContract.View callbacks then show toasts and,
 * depending on the flag, save the account, update the stored phone number or open the next screen.
 */
package com.ixneren.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.contract.PayContract;
import com.ixneren.mine.presenter.PreferencePresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.ButtonEnabler;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.VerifyCodeView;

public class VerifyCodeActivity extends BaseActivity implements PayContract.View {
    @Bind(R.id.tv_verify_code_num)
    TextView tvNum;
    @Bind(R.id.et_verify_code)
    VerifyCodeView etVerifyCode;
    @Bind(R.id.tv_verify_code_send_again)
    TextView tvSendAgain;
    @Bind(R.id.btn_verify_code)
    Button btnVerifyCode;

    /**
     * Both are filled by readIntentExtras and read by every later flag switch; a flag outside the
     * handled values makes those switches do nothing.
     */
    private String phoneNumber;
    private int pageFlag;

    /**
     * 60000 ms in total, ticking every 1000 ms, so the resend text counts down about sixty times
     * before it can be clicked again.
     */
    private final long countDownTotal = 1000 * 60;
    private final long countDownInterval = 1000;

    /**
     * Created with the activity but started only from the resend click. It writes to the resend
     * text on each tick, which is why onDestroy cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(countDownTotal, countDownInterval) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms remaining shows as 59s.
            String remainingTimeStr = String.valueOf((int) (millisUntilFinished / 1000));
            tvSendAgain.setText("重新发送" + remainingTimeStr + "s");
            tvSendAgain.setTextColor(getResources().getColor(R.color.rv3_shelf_item_desc_color));
            // Blocks further resend requests until onFinish makes the text clickable again.
            tvSendAgain.setClickable(false);
        }

        @Override
        public void onFinish() {
            tvSendAgain.setText("重新获取验证码");
            tvSendAgain.setTextColor(getResources().getColor(R.color.user_info_bind_num));
            tvSendAgain.setClickable(true);
        }
    };


    @Override
    public BasePresenter onCreatePresenter() {
        return this.createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_verify_code_layout;
    }

    @Override
    public void initData() {
        // Order matters: the flag and phone number must be read before setupViews picks the title
        // and fills the number field.
        this.readIntentExtras();
        this.setupTitleBar();
        this.setupViews();
    }

    /**
     * 从Intent中获取数据
     */
    private void readIntentExtras() {
        // Defaults to 0 when the extra is absent. That matches no case below, so the title and
        // button text stay as the layout defines them.
        pageFlag = getIntent().getIntExtra("action_to_verify_code_page_flag", 0);
        phoneNumber = getIntent().getStringExtra("action_to_verify_code_num");
    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        this.mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        this.mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        this.mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
    }

    /**
     * 设置view
     */
    private void setupViews() {
        switch(pageFlag) {
            case 1001:
            case 1004:
            case 1007:
                this.setTitle(R.string.txt_bind_num);
                btnVerifyCode.setText(R.string.txt_bind_num);
                break;
            case 1002:
                this.setTitle(R.string.txt_set_pwd);
                btnVerifyCode.setText(R.string.btn_help_submit);
                break;
            case 1003:
                this.setTitle(R.string.txt_set_pwd);
                btnVerifyCode.setText(R.string.btn_help_submit);
                break;
        }
        // getStringExtra returns null when the extra is missing, and the number field then shows
        // no text.
        tvNum.setText(phoneNumber);
        // 设置button是否可点击
        ButtonEnabler.bindInputToButton(etVerifyCode, btnVerifyCode);
    }

    /**
     * Returned by onCreatePresenter; the casts of mPresenter below assume it is a
     * PreferencePresenter, so the two must stay in step.
     */
    public PreferencePresenter createPresenter() {
        return new PreferencePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and click handlers to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer updates the resend text after the activity is
        // gone.
        countDownTimer.cancel();
    }

    @OnClick({R.id.tv_verify_code_send_again, R.id.btn_verify_code})
    public void onViewClicked(View view) {
        // Drops the click when ClickFilter reports it as too quick for this view id, before either
        // action runs.
        if (ClickFilter.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_verify_code_send_again:
                // The presenter gets type 1 for flags 1001, 1004 and 1007, 2 for 1002 and 3 for
                // 1003. The countdown starts only when a request is made, so an unhandled flag
                // neither sends nor locks the text.
                switch(pageFlag) {
                    case 1001:
                    case 1004:
                    case 1007:
                        ((PreferencePresenter)this.mPresenter).saveSetting(phoneNumber, 1);
                        countDownTimer.start();
                        break;
                    case 1002:
                        ((PreferencePresenter)this.mPresenter).saveSetting(phoneNumber, 2);
                        countDownTimer.start();
                        break;
                    case 1003:
                        ((PreferencePresenter)this.mPresenter).saveSetting(phoneNumber, 3);
                        countDownTimer.start();
                        break;
                }
                break;
            case R.id.btn_verify_code:
                String verifyCode = etVerifyCode.getEditContent();
                // An empty field and a field of fewer than six characters get different toasts,
                // and neither sends a request; for example "12345" fails the length check.
                if (verifyCode.equals("")) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                } else if (verifyCode.length() < 6) {
                    ToastUtils.showShort("请输入正确的验证码");
                    return;
                }
                // Same flag-to-type mapping as the resend branch, with the entered code added.
                switch(pageFlag) {
                    case 1001:
                    case 1004:
                    case 1007:
                        ((PreferencePresenter)this.mPresenter).saveSettingWithExtra(phoneNumber, 1, verifyCode);
                        break;
                    case 1002:
                        ((PreferencePresenter)this.mPresenter).saveSettingWithExtra(phoneNumber, 2, verifyCode);
                        break;
                    case 1003:
                        ((PreferencePresenter)this.mPresenter).saveSettingWithExtra(phoneNumber, 3, verifyCode);
                        break;
                }
                break;
        }
    }

    @Override
    public void showPaySuccess() {
        ToastUtils.showShort("验证码已发送");
    }

    @Override
    public void showPayError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showPayCancelled() {
        // Stores phoneNumber as the account's phone number before navigating. Flags 1002 and 1003
        // get the toast and the update but stay on this screen.
        ToastUtils.showShort("绑定成功");
        GlobalApp.getInstance().getAccountData().setTel(phoneNumber);
        switch(pageFlag) {
            case 1001:
                Intent intent01 = new Intent(this, BindAccountActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing BindAccountActivity in the task,
                // if there is one, and finishes the activities above it.
                intent01.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityNavigator.startActivity(this, intent01);
                break;
            case 1004:
                Intent intent02 = new Intent(this, UserInfoActivity.class);
                intent02.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityNavigator.startActivity(this, intent02);
                break;
            case 1007:
                ActivityNavigator.openHome(this);
                break;
        }

    }

    @Override
    public void showPayStatus(String status) {
        ToastUtils.showShort(status);
    }

    @Override
    public void showPayFinished() {
        // Reads the code again from the field, so it is whatever is entered when this callback
        // runs.
        String verifyCode = etVerifyCode.getEditContent();
        // For the bind flags the account is saved with the code. For 1002 and 1003 the phone
        // number, the code and the flag itself are passed on to SetPwdEndActivity.
        switch(pageFlag) {
            case 1001:
            case 1004:
            case 1007:
                ((PreferencePresenter)this.mPresenter).saveAccount(phoneNumber, verifyCode);
                break;
            case 1002:
                Intent intent01 = new Intent(this, SetPwdEndActivity.class);
                intent01.putExtra("action_to_set_pwd_end_page_flag", 1002);
                intent01.putExtra("action_to_set_pwd_end_num", phoneNumber);
                intent01.putExtra("action_to_set_pwd_end_verify_code", verifyCode);
                ActivityNavigator.startActivity(this, intent01);
                break;
            case 1003:
                Intent intent02 = new Intent(this, SetPwdEndActivity.class);
                intent02.putExtra("action_to_set_pwd_end_page_flag", 1003);
                intent02.putExtra("action_to_set_pwd_end_num", phoneNumber);
                intent02.putExtra("action_to_set_pwd_end_verify_code", verifyCode);
                ActivityNavigator.startActivity(this, intent02);
                break;
        }

    }

    @Override
    public void showPayWarning(String message) {
        ToastUtils.showShort(message);
    }


}
