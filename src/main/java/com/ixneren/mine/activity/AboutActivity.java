/*
 * Shows the about screen: a version line built from the version name and two manifest meta-data
 * values, plus contact and company details that AboutPresenter delivers. initData styles the title
 * bar, writes the version line, asks the presenter for details keyed by the APP_CNID value and
 * prepares the confirm dialog. When showAboutInfo receives an AboutInfo, it fills the text views
 * and keeps the object. Until then, taps on the phone and QQ rows do nothing. Confirming the
 * dialog opens the dialer with the stored phone value, and tapping QQ opens the stored QQ value as
 * a URI.
 */
package com.ixneren.mine.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.dialog.ConfirmDialog2;
import com.ixneren.mine.entity.AboutInfo;
import com.ixneren.mine.contract.AboutContract;
import com.ixneren.mine.presenter.AboutPresenter;
import com.cysanor.common.CommonApp;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.ToastUtils;

public class AboutActivity extends BaseActivity implements AboutContract.View, ConfirmDialog2.OnConfirmClickListener {

    @Bind(R.id.tv_about_content)
    TextView tvtContent;
    @Bind(R.id.tv_about_num)
    TextView tvNum;
    @Bind(R.id.tv_about_qq)
    TextView tvQq;
    @Bind(R.id.tv_about_versioncode)
    TextView tvVersioncode;
    @Bind(R.id.tv_about_time)
    TextView tvAboutTime;
    @Bind(R.id.tv_about_copyright)
    TextView tvAboutCopyright;
    @Bind(R.id.tv_about_website)
    TextView tvAboutWebsite;
    /**
     * Stays null until showAboutInfo runs. onViewClicked checks it before showing the dialog or
     * calling openQq, so openQq and dialPhone read it without their own null check.
     */
    private AboutInfo aboutInfo;
    /**
     * Created once in initDialog and shown from the phone-number click. This activity is its
     * confirm listener, so confirming ends in dialPhone.
     */
    private ConfirmDialog2 dialog;

    @Override
    public BasePresenter onCreatePresenter() {
        // showVersion casts mPresenter to AboutPresenter, so this must keep returning that type.
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_about_layout;
    }

    @Override
    public void initData() {
        // 初始化标题
        initTitleBar();
        // 显示版本
        showVersion();
        // 初始化对话框
        initDialog();
    }

    // 初始化标题
    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        setTitle(R.string.txt_about_us);
    }

    // 显示版本
    private void showVersion() {
        // Joins three parts with hyphens. For example, version 2.1.0, meta-data value 12 and
        // channel abc give "2.1.0-12-abc". A part whose package lookup throws
        // NameNotFoundException is empty, giving "2.1.0--abc".
        tvVersioncode.setText(CommonParams.getParamValue(CommonParams.ParamType.VERSION_NAME)
                + "-" + getAppCnid() + "-" + getChannelName());

        // 获取详情
        ((AboutPresenter) mPresenter).loadAboutInfo(getAppCnid());
    }

    // 初始化对话框
    private void initDialog() {
        dialog = ConfirmDialog2.newInstance("");
        dialog.setConfirmListener(this);
    }

    // 获取渠道号
    private String getAppCnid() {
        // Reads the APP_CNID entry from this package's manifest meta-data and returns its text. It
        // stays empty only when getApplicationInfo throws NameNotFoundException.
        String cnid = "";
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(CommonApp.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.get returns Object, so toString gives text whether the entry was stored as a
            // number or a string.
            Object obj = applicationInfo.metaData.get("APP_CNID");
            cnid = obj.toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return cnid;
    }

    // 获取渠道名字
    private String getChannelName() {
        // Same package lookup as getAppCnid, but it reads the channel entry with getString and
        // stays empty only on NameNotFoundException.
        String channel = "";
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(CommonApp.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {

        }
        return channel;
    }

    // 打开QQ
    private void openQq() {
        // The stored QQ value is parsed as a URI and opened with ACTION_VIEW. If no activity can
        // handle it, startActivity throws, and the catch shows a tip that names QQ instead of
        // letting the screen crash.
        String qqUrl = "" + aboutInfo.getQq();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
        } catch (Exception e) {
            ToastUtils.showShort(getResources().getString(R.string.plugin_download_tip, "QQ"));
            e.printStackTrace();
        }
    }

    // 拨打电话
    private void dialPhone() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("" + aboutInfo.getTel());
        intent.setData(data);
        startActivity(intent);
    }

    public AboutPresenter createPresenter() {
        return new AboutPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are bound after super.onCreate. Every view lookup is required, so the layout must
        // already be in place by this point.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_about_num, R.id.tv_about_qq})
    public void onViewClicked(View view) {
        // The fast-click check is made per view id, on top of the binder's own debouncing. A
        // repeated quick tap on the same row returns here.
        if (ClickFilter.isFastClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_about_num:
                // Ignores the tap until showAboutInfo has stored the details, because the dialog's
                // confirm leads to dialPhone, which reads the phone value.
                if (aboutInfo != null) {
                    dialog.showIfAlive(this);
                }
                break;
            case R.id.tv_about_qq:
                if (aboutInfo != null) {
                    openQq();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirmClick() {
        // Reached only through the dialog, which the click handler shows only after aboutInfo is
        // set.
        dialPhone();
    }

    @Override
    public void showAboutInfo(AboutInfo aboutInfo) {
        // The info is stored first so the click handlers can use it, then each field is copied
        // into its text view.
        this.aboutInfo = aboutInfo;
        tvtContent.setText(aboutInfo.getAppIntroduction());
        tvNum.setText(aboutInfo.getTel());
        tvQq.setText(aboutInfo.getQq());
        tvAboutTime.setText(aboutInfo.getServiceTime());
        tvAboutWebsite.setText(aboutInfo.getPcWebsite());
        tvAboutCopyright.setText(aboutInfo.getCopyright());
    }
}
