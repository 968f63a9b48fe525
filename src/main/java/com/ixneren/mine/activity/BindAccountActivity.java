/*
 * Shows which phone number and third-party accounts are bound to the current user and lets the
 * user bind the rest. On each resume it fills the phone row from GlobalApp's account info and asks
 * BindPresenter for the qq and wx state, which comes back through showBindInfo. Tapping the phone
 * row opens InputNumActivity. Tapping qq or wx starts a login through LoginHelper, and the success
 * callbacks pass the returned values to the presenter. After a successful bind the state is loaded
 * again, and a row shown as bound loses its arrow and is disabled so it cannot be tapped.
 */
package com.ixneren.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.BindInfo;
import com.ixneren.mine.entity.BindQqInfo;
import com.ixneren.mine.entity.BindWxInfo;
import com.ixneren.mine.contract.BindContract;
import com.ixneren.mine.presenter.BindPresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.thirdlogin.LoginHelper;
import com.ixneren.thirdlogin.LoginService;
import com.ixneren.thirdlogin.LoginType;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.StringUtils;
import com.cysanor.common.utils.ToastUtils;

public class BindAccountActivity extends BaseActivity implements BindContract.View, LoginService.LoginCallback {

    @Bind(R.id.tv_bind_account_num)
    TextView tvNum;
    @Bind(R.id.tv_bind_account_num_status)
    TextView tvNumStatus;
    @Bind(R.id.iv_bind_account_num_arrow)
    ImageView ivNumArrow;
    @Bind(R.id.ll_bind_account_num)
    LinearLayout llNum;
    @Bind(R.id.tv_bind_account_qq)
    TextView tvQq;
    @Bind(R.id.tv_bind_account_qq_status)
    TextView tvQqStatus;
    @Bind(R.id.iv_bind_account_qq_arrow)
    ImageView ivQqArrow;
    @Bind(R.id.ll_bind_account_qq)
    LinearLayout llQq;
    @Bind(R.id.tv_bind_account_wx)
    TextView tvWx;
    @Bind(R.id.tv_bind_account_wx_status)
    TextView tvWxStatus;
    @Bind(R.id.iv_bind_account_wx_arrow)
    ImageView ivWxArrow;
    @Bind(R.id.ll_bind_account_wx)
    LinearLayout llWx;
    @Bind(R.id.ll_bind_account_group_qq)
    LinearLayout llGroupQq;
    @Bind(R.id.ll_bind_account_group_wx)
    LinearLayout llGroupWx;

    @Override
    public BasePresenter onCreatePresenter() {
        // The presenter calls in this class cast mPresenter to BindPresenter, so this must keep
        // returning that type.
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_bind_account_layout;
    }

    @Override
    public void initData() {
        // 初始化标题
        initTitleBar();
        // 隐藏第三方登陆选项
        hideLoginGroups();
    }

    // 初始化标题
    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        setTitle(R.string.txt_bind_account_info);
    }

    // 隐藏第三方登陆选项
    private void hideLoginGroups() {
        // When third-party login is off, both groups are hidden once here. refreshBindStatus and
        // showBindInfo never change their visibility, so they stay hidden.
        if (!CommonParams.useThirdLogin) {
            llGroupQq.setVisibility(View.GONE);
            llGroupWx.setVisibility(View.GONE);
        }
    }

    // 刷新绑定状态
    private void refreshBindStatus() {
        // Only a non-empty display number switches the phone row to the bound look. Nothing here
        // switches it back, so a row already marked bound keeps that look. After this check the
        // method always asks the presenter to reload qq and wx state.
        String bindNum = StringUtils.toDisplayText(GlobalApp.getInstance().getAccountInfo().getTel());
        if (!bindNum.equals("")) {
            // 显示用户当前绑定的手机号
            tvNum.setText(StringUtils.toDisplayText(GlobalApp.getInstance().getAccountInfo().getTel()));
            tvNum.setTextColor(getResources().getColor(R.color.rv3_common_text_color));
            // 显示状态“已绑定”
            tvNumStatus.setText(R.string.txt_has_bind);
            tvNumStatus.setTextColor(getResources().getColor(R.color.rv3_shelf_item_desc_color));
            // 隐藏箭头
            ivNumArrow.setVisibility(View.GONE);
            // 禁止点击
            llNum.setEnabled(false);
        }

        // 获取绑定信息
        ((BindPresenter) mPresenter).loadBindInfo();
    }

    public BindPresenter createPresenter() {
        return new BindPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on every resume means a change made on a screen opened from here shows once
        // the user returns.
        refreshBindStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_bind_account_num, R.id.ll_bind_account_qq, R.id.ll_bind_account_wx})
    public void onViewClicked(View view) {
        // Repeated quick taps on the same row stop here, on top of the binder's debouncing, so at
        // most one login or number screen starts per burst.
        if (ClickFilter.isFastClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.ll_bind_account_num:
                Intent intent = new Intent(this, InputNumActivity.class);
                // Sends "1001" as a string under the same key that AccountActivity uses with
                // "1002".
                intent.putExtra("action_to_input_num_page_flag", String.valueOf(1001));
                ActivityNavigator.startActivity(this, intent);
                break;
            case R.id.ll_bind_account_qq:
                // This activity is also the login callback. The result arrives in onLoginSuccess,
                // onLoginSuccessDetailed, onAppNotInstalled or onLoginFailed.
                LoginHelper.startLogin(this, LoginType.QQ_LOGIN, this);
                break;
            case R.id.ll_bind_account_wx:
                LoginHelper.startLogin(this, LoginType.WX_LOGIN, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void showBindInfo(BindInfo info) {
        // Each part is handled on its own. A null part leaves its row as it is, and a non-null
        // part switches that row to the bound look, using its nickname as the text.
        BindQqInfo bindQqInfo = info.getUserQqVO();
        BindWxInfo bindWxInfo = info.getUserWxVO();
        // 显示QQ信息
        if (bindQqInfo != null) {
            // 显示用户当前绑定的QQ昵称
            tvQq.setText(StringUtils.toDisplayText(bindQqInfo.getNickname()));
            tvQq.setTextColor(getResources().getColor(R.color.rv3_common_text_color));
            // 显示状态“已绑定”
            tvQqStatus.setText(R.string.txt_has_bind);
            tvQqStatus.setTextColor(getResources().getColor(R.color.rv3_shelf_item_desc_color));
            // 隐藏箭头
            ivQqArrow.setVisibility(View.GONE);
            // 禁止点击
            llQq.setEnabled(false);
        }

        // 显示微信信息
        if (bindWxInfo != null) {
            // 显示用户当前绑定的微信昵称
            tvWx.setText(StringUtils.toDisplayText(bindWxInfo.getNickname()));
            tvWx.setTextColor(getResources().getColor(R.color.rv3_common_text_color));
            // 显示状态“已绑定”
            tvWxStatus.setText(R.string.txt_has_bind);
            tvWxStatus.setTextColor(getResources().getColor(R.color.rv3_shelf_item_desc_color));
            // 隐藏箭头
            ivWxArrow.setVisibility(View.GONE);
            // 禁止点击
            llWx.setEnabled(false);
        }
    }

    /**
     * Error messages from the presenter only appear as a short toast. The rows are not changed, so
     * the user can try again.
     */
    @Override
    public void showBindError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showBindSuccess() {
        // Loads the binding state again so showBindInfo can mark the row that was just bound.
        ToastUtils.showShort("绑定成功");

        // 获取绑定信息
        ((BindPresenter) mPresenter).loadBindInfo();
    }

    @Override
    public void showUnbindError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showUnbindSuccess() {
        ToastUtils.showShort("绑定成功");

        // 获取绑定信息
        ((BindPresenter) mPresenter).loadBindInfo();
    }

    @Override
    public void showUnbindFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Forwards the login result to the presenter's subscribe unchanged. This activity does no
     * checks of its own on the values.
     */
    @Override
    public void onLoginSuccess(String tel, String pwd, String accessToken, String openId, String cnid) {
        // 绑定第三方登陆
        ((BindPresenter) mPresenter).subscribe(tel, pwd, accessToken, openId, cnid);
    }

    /**
     * Passes the fuller login result to subscribeExtended. Like onLoginSuccess, it leaves the
     * request and the later reload to the presenter.
     */
    @Override
    public void onLoginSuccessDetailed(String openId, String telephone, String pwd, String type, String unionId, String headImg, String nickName, String cnid) {
        ((BindPresenter) mPresenter).subscribeExtended(openId, telephone, pwd, type, unionId, headImg, nickName, cnid);
    }

    /**
     * Neither of the two failure callbacks touches the rows. They only tell the user why the login
     * did not go ahead.
     */
    @Override
    public void onAppNotInstalled() {
        ToastUtils.showShort("未安装客户端");
    }

    @Override
    public void onLoginFailed() {
        ToastUtils.showShort("授权失败");
    }
}
