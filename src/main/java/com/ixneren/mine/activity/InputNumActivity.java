/*
 * Screen where the user types a number before moving on to code verification. An entry flag from
 * the launching intent is read first in initData. It picks the title and prompt text, and it is
 * later passed on to VerifyCodeActivity. A button click validates the trimmed input and shows an
 * inline tip when the input is empty or invalid; otherwise it stores the number in inputNum and
 * asks SubPresenter to load info. The presenter answers through showVerifySuccess or
 * showVerifyError.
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
import com.ixneren.mine.contract.VerifyContract;
import com.ixneren.mine.presenter.SubPresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.CheckUtils;
import com.cysanor.common.utils.ClickUtils;
import com.cysanor.common.utils.InputUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.ClearEditText;

public class InputNumActivity extends BaseActivity implements VerifyContract.View {

    @Bind(R.id.tv_input_num)
    TextView tvNum;
    @Bind(R.id.et_input_num)
    ClearEditText etNum;

    @Bind(R.id.tv_input_num_tip)
    TextView tvNumTip;

    @Bind(R.id.btn_input_num)
    Button btnNum;


    private String inputNum;
    private int actionFlag;

    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_input_num_layout;
    }

    @Override
    public void initData() {
        // The flag must be parsed before initViews, which switches on it.
        parseActionFlag();
        initTitleBar();
        initViews();
    }

    private void parseActionFlag(){
        // A missing extra gives null, and Integer.parseInt then throws NumberFormatException, as
        // it does for non-numeric text. Flags other than 1001 to 1004 and 1007 parse fine but
        // leave the title unset and make showVerifySuccess do nothing.
        actionFlag = Integer.parseInt(getIntent().getStringExtra("action_to_input_num_page_flag"));
    }

    private void initTitleBar(){
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
    }

    // 按入口标识设置标题和提示
    private void initViews() {
        // For example, 1004 falls through to the bind-number texts, while 1002 and 1003 share the
        // password texts.
        switch (actionFlag){
            case 1001:
            case 1004:
            case 1007:
                setTitle(R.string.txt_bind_num);
                tvNum.setText(R.string.txt_input_bind_num);
                break;
            case 1002:
            case 1003:
                setTitle(R.string.txt_set_pwd);
                tvNum.setText(R.string.txt_bind_num_for_safe);
                break;
        }
        // Runs for every flag, including ones the switch does not match.
        InputUtils.bindButton(etNum,btnNum,11);
    }

    public SubPresenter createPresenter() {
        return new SubPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and the click handler through the generated
        // InputNumActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_input_num})
    public void onViewClicked(View view) {
        // A second guard keyed on the view id, on top of ButterKnife's own debouncing.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_input_num:
                // Trimming turns whitespace-only input such as "   " into "", so it gets the
                // empty-input tip instead of the format check.
                String num = etNum.getText().toString().trim();
                if (num.equals("")) {
                    tvNumTip.setText(R.string.txt_input_num);
                    return;
                }
                if (!CheckUtils.isValidNumber(num)) {
                    tvNumTip.setText(R.string.txt_input_right_num);
                    return;
                }
                // Kept so that showVerifySuccess can forward the same number once the presenter
                // answers.
                inputNum = num;
                ((SubPresenter) mPresenter).loadSubInfo(num);
                break;
        }

    }

    @Override
    public void showVerifySuccess() {
        // Each matched flag opens VerifyCodeActivity with that same flag and the saved number; for
        // example, 1003 sends flag 1003 and inputNum.
        switch (actionFlag){
            case 1001:
                // intent is declared in this first case, and the later cases reuse it because a
                // switch shares one scope.
                Intent intent = new Intent(this,VerifyCodeActivity.class);
                intent.putExtra("action_to_verify_code_page_flag",1001);
                intent.putExtra("action_to_verify_code_num",inputNum);
                ActivityNavigator.startActivity(this,intent);
                break;
            case 1002:
                intent = new Intent(this,VerifyCodeActivity.class);
                intent.putExtra("action_to_verify_code_page_flag",1002);
                intent.putExtra("action_to_verify_code_num",inputNum);
                ActivityNavigator.startActivity(this,intent);
                break;
            case 1003:
                intent = new Intent(this,VerifyCodeActivity.class);
                intent.putExtra("action_to_verify_code_page_flag",1003);
                intent.putExtra("action_to_verify_code_num",inputNum);
                ActivityNavigator.startActivity(this,intent);
                break;
            case 1004:
                intent = new Intent(this,VerifyCodeActivity.class);
                intent.putExtra("action_to_verify_code_page_flag",1004);
                intent.putExtra("action_to_verify_code_num",inputNum);
                ActivityNavigator.startActivity(this,intent);
                break;
            case 1007:
                intent = new Intent(this,VerifyCodeActivity.class);
                intent.putExtra("action_to_verify_code_page_flag",1007);
                intent.putExtra("action_to_verify_code_num",inputNum);
                ActivityNavigator.startActivity(this,intent);
                break;
        }
    }

    @Override
    public void showVerifyError(String error) {
        // Errors go to a toast rather than tvNumTip, so any earlier inline tip stays on screen.
        ToastUtils.showToast(error);
    }
}
