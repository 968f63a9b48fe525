/*
 * Lets the user edit the account nickname. The field is prefilled from the global account, and its
 * input goes through a byte-length watcher and filter. Tapping the title bar's right text checks
 * the trimmed text and passes it to a SubscribePresenter. When the presenter reports success
 * through showNicknameUpdated, the trimmed field text is written into the global account and the
 * screen closes; other presenter messages are shown as toasts.
 */
package com.ixneren.mine.activity;

import android.os.Bundle;
import android.text.InputFilter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.contract.TextContract;
import com.ixneren.mine.presenter.SubscribePresenter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ByteLengthTextWatcher;
import com.cysanor.common.utils.StringUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.ClearEditText;
import com.cysanor.common.view.TitleBarView;

/**
 * 修改昵称
 */
public class UpdNicknameActivity extends BaseActivity implements TextContract.View {

    @Bind(R.id.et_upd_nickname)
    ClearEditText etNickname;

    @Override
    public BasePresenter onCreatePresenter() {
        // Delegates to createPresenter so the presenter cast in onRightClick is a
        // SubscribePresenter.
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_upd_nickname_layout;
    }

    @Override
    public void initData() {
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        mTitleBar.setRightText(R.string.txt_save);
        mTitleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onTitleClicked() {

            }

            @Override
            public void onRightClick() {
                // Trimming turns whitespace-only input such as "   " into an empty string, so the
                // first check rejects it instead of submitting it.
                String nickname = etNickname.getText().toString().trim();
                if (nickname.equals("")) {
                    ToastUtils.showShort("请输入内容哦~");
                } else if (StringUtils.containsEmoji(nickname)) {
                    ToastUtils.showShort("不支持输入表情哦~");
                } else {
                    ((SubscribePresenter) mPresenter).subscribe(nickname);
                    LogReporter.recordLogWithDid("3711","3-2","");
                }
            }
        });
        setTitle(R.string.txt_upd_nickname);
    }

    private void initView() {
        // Prefilling with the current nickname means saving without edits submits the same name
        // again.
        etNickname.setText(GlobalApp.getInstance().getAccount().getNickName());
        // The watcher reacts after text changes, while the filter set below screens each edit
        // before it is applied; setFilters replaces any filters the field already had.
        etNickname.addTextChangedListener(new ByteLengthTextWatcher(etNickname));
        InputFilter filters[] = new InputFilter[1];
        filters[0] = new ByteLengthTextWatcher.ByteLengthFilter();
        etNickname.setFilters(filters);

    }

    public SubscribePresenter createPresenter() {
        return new SubscribePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    public void showNicknameUpdated() {
        ToastUtils.showShort("修改成功");
        // The account is updated from the field's current text, trimmed as on submit, and only in
        // this success callback, so a save that does not succeed leaves the stored nickname as it
        // was.
        String nickname = etNickname.getText().toString().trim();
        GlobalApp.getInstance().getAccount().setNickName(nickname);
        finish();
    }

    @Override
    public void showText(String s) {
        ToastUtils.showShort(s);
    }
}
