package com.ixneren.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.util.b;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.contract.ProfileContract;
import com.ixneren.mine.dialog.TwoItemDialog;
import com.ixneren.mine.entity.BindRewardInfo;
import com.ixneren.mine.entity.SubHeaderInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.ixneren.mine.presenter.ProfilePresenter;
import com.ixneren.reader.picture.PictureHelper;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.PermissionUtils;
import com.cysanor.common.utils.StringUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CircleImageView;

import java.io.File;
import java.util.Calendar;

/**
 * 用户中心页面
 */

public class UserInfoActivity extends BaseActivity implements ProfileContract.View {

    @Bind(R.id.iv_user_info_header) CircleImageView ivHeader;
    @Bind(R.id.iv_user_info_header_projection) ImageView ivHeaderProjection;
    @Bind(R.id.iv_user_info_header_vip) ImageView ivVip;
    @Bind(R.id.tv_user_info_bind_num_for_gift) TextView tvBindNumForGift;
    @Bind(R.id.tv_user_info_account) TextView tvAccount;
    @Bind(R.id.tv_user_info_nickname) TextView tvNickname;
    @Bind(R.id.tv_user_info_sex) TextView tvSex;
    @Bind(R.id.tv_user_info_bind_birthday) TextView tvBindBirthday;

    private TwoItemDialog photoDialog;
    private TwoItemDialog sexDialog;
    private String birthday;
    private int sex;

    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_user_info_layout;
    }

    public ProfilePresenter createPresenter() {
        return new ProfilePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ProfilePresenter) mPresenter).loadVipFlag();
        refreshUserInfo();
    }

    @Override
    public void initData() {
        initTitleBar();
        initDialogs();
        trackEvent(TrackEvent.EXP_USER_INFO);
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
    }

    private void initDialogs() {
        photoDialog = TwoItemDialog.newInstance("拍照", "从相册选择");
        sexDialog = TwoItemDialog.newInstance("男", "女");
        photoDialog.setListener(new TwoItemDialog.OnTwoItemClickListener() {
            @Override
            public void onFirstClick() {
                PictureHelper.choosePhoto(UserInfoActivity.this,true);
            }

            @Override
            public void onSecondClick() {
                PictureHelper.choosePhoto(UserInfoActivity.this,false);
            }
        });
        sexDialog.setListener(new TwoItemDialog.OnTwoItemClickListener() {
            @Override
            public void onFirstClick() {
                trackEvent(TrackEvent.CLICK_SEX_MAN);
                ((ProfilePresenter) mPresenter).loadRewardStatus(1);
                sex = 1;
            }

            @Override
            public void onSecondClick() {
                trackEvent(TrackEvent.CLICK_SEX_WOMAN);
                ((ProfilePresenter) mPresenter).loadRewardStatus(2);
                sex = 2;
            }
        });
    }

    /**
     * Every field is redrawn from the cached account. Nothing is shown when GlobalApp has no
     * instance.
     */
    private void refreshUserInfo() {
        if (GlobalApp.getInstance() != null) {
            ivHeader.setBorderColor(getResources().getColor(R.color.white));
            ivHeader.setStrokeWidth(2);
            ImageLoader2.getInstance()
                    .loadWithPlaceholder(UserInfoActivity.this,
                            GlobalApp.getInstance().getAccountInfo().getLogo(),
                            ivHeader, R.drawable.ic_default_header, R.drawable.ic_default_header);
            tvAccount.setText(GlobalApp.getInstance().getAccountInfo().getName());
            tvNickname.setText(GlobalApp.getInstance().getAccountInfo().getNickName());
            // Null and empty birthdays both show the "not set" text.
            if (StringUtils.nullToEmpty(GlobalApp.getInstance().getAccountInfo().getBirthDay()).equals("")){
                tvBindBirthday.setText(getString(R.string.txt_is_not_set));
            }else {
                tvBindBirthday.setText(StringUtils.nullToEmpty(GlobalApp.getInstance().getAccountInfo().getBirthDay()));
            }
            // 1 means male, 2 female. Any other value, including 0, shows "not set".
            switch (GlobalApp.getInstance().getAccountInfo().getSex()) {
                case 1:
                    tvSex.setText("男");
                    break;
                case 2:
                    tvSex.setText("女");
                    break;
                default:
                    tvSex.setText(getString(R.string.txt_is_not_set));
                    break;
            }
            // The bind-reward banner is requested only when no phone number is cached. With a
            // number it stays hidden.
            if(StringUtils.nullToEmpty(GlobalApp.getInstance().getAccountInfo().getTel()).equals("")){
                ((ProfilePresenter) mPresenter).loadBindReward();
            }else {
                tvBindNumForGift.setVisibility(View.GONE);
            }

        }
    }

    @OnClick({R.id.iv_user_info_header, R.id.tv_user_info_bind_num_for_gift, R.id.rl_user_info_nickname,
            R.id.rl_user_info_sex, R.id.rl_user_info_birthday})
    public void onViewClicked(View view) {
        // Repeated fast clicks are dropped per view id, so quick taps on different rows still go
        // through.
        if (ClickFilter.isFastClick(view.getId())){
            return;
        }

        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_user_info_header:
                // Without read-storage permission the tap does nothing: no event, no dialog.
                if (hasStoragePermission(this)) {
                    trackEvent(TrackEvent.CLICK_HEADER);
                    photoDialog.showIfAlive(this);
                }
                break;
            case R.id.tv_user_info_bind_num_for_gift:
                trackEvent(TrackEvent.CLICK_BIND_NUM_URL);
                intent = new Intent(this, InputNumActivity.class);
                // The flag is passed as the string "1004", not as an int extra.
                intent.putExtra("action_to_input_num_page_flag", String.valueOf(1004));
                ActivityNavigator.startActivity(UserInfoActivity.this, intent);
                break;
            case R.id.rl_user_info_nickname:
                trackEvent(TrackEvent.CLICK_NICKNAME);
                intent = new Intent(this, UpdNicknameActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_user_info_sex:
                trackEvent(TrackEvent.CLICK_SEX);
                sexDialog.showIfAlive(this);
                break;
            case R.id.rl_user_info_birthday:
                trackEvent(TrackEvent.CLICK_BIRTHDAY);
                showBirthdayPicker();
                break;
            default:
                break;
        }
    }

    private cn.qqtheme.framework.picker.a birthdayPicker;
    private void showBirthdayPicker() {
        // A new picker is built on every click, so the settings below always start from scratch.
        if (birthdayPicker != null){
            birthdayPicker = null;
        }
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2 and becomes 3 here, matching the 1-based
        // months used elsewhere in this method.
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);

        birthdayPicker = new cn.qqtheme.framework.picker.a(this);
        birthdayPicker.b(getResources().getColor(R.color.rv3_common_text_color));
        birthdayPicker.a(b.a(this, 20.0F));
        birthdayPicker.c(getResources().getColor(R.color.rv3_common_text_color));
        birthdayPicker.h(getResources().getColor(R.color.blue_2776FE));
        birthdayPicker.g(getResources().getColor(R.color.rv3_common_text_color));
        birthdayPicker.e(getResources().getColor(R.color.common_divider_line_color));
        birthdayPicker.a("", "", "");
        birthdayPicker.d(R.style.rv3_common_dialog_style);
        birthdayPicker.c(true);
        birthdayPicker.b(false);
        birthdayPicker.f(b.a(this, 10.0F));
        birthdayPicker.d(year, month, day);
        birthdayPicker.c(1900, 1, 1);
        birthdayPicker.a(false);
        if (GlobalApp.getInstance() == null
                || StringUtils.nullToEmpty(GlobalApp.getInstance().getAccountInfo().getBirthDay()).equals("")){
            birthdayPicker.e(year, month, day);
        }else {
            // The stored birthday is expected as year-month-day joined by "-", e.g. "1990-5-17"
            // gives 1990, 5, 17. With fewer than three parts no selection is set from it. A
            // non-numeric part makes parseInt throw.
            String[] s = GlobalApp.getInstance().getAccountInfo().getBirthDay().split("-");
            if (s.length >= 3) {
                birthdayPicker.e(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
            }
        }
        birthdayPicker.a(new cn.qqtheme.framework.picker.a.c() {
            @Override
            public void a(String selectedYear, String selectedMonth, String selectedDay) {
                trackEvent(TrackEvent.CLICK_BIRTHDAY_CONFIRM);
                // Kept so showSubmitSuccess can write the same value into the cached account.
                birthday = selectedYear + "-" + selectedMonth + "-" + selectedDay;
                ((ProfilePresenter) mPresenter).changeInfo(selectedYear, selectedMonth ,selectedDay);
            }
        });
        birthdayPicker.k();
    }

    /**
     * This only checks the permission. It does not request it.
     */
    public static boolean hasStoragePermission(Activity activity) {
        String permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        return PermissionUtils.checkPermissions(activity, new String[]{permission});
    }

    @Override
    public void showUploadSuccess() {
        ToastUtils.showShort("修改成功");
        // sex holds the last choice from the sex dialog. It reaches the cached account only here,
        // so a failed request leaves the shown value unchanged.
        GlobalApp.getInstance().getAccountInfo().setSex(sex);
        refreshUserInfo();
    }

    @Override
    public void showProfileError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showSubmitSuccess() {
        ToastUtils.showShort("修改成功");
        // birthday is set when the picker is confirmed and copied into the cached account only on
        // success, in the same "yyyy-M-d" form the picker fills from.
        GlobalApp.getInstance().getAccountInfo().setBirthDay(birthday);
        refreshUserInfo();
    }

    @Override
    public void showUploadError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showSubHeader(SubHeaderInfo subHeaderInfo) {
        ToastUtils.showShort("上传成功");
        GlobalApp.getInstance().getAccountInfo().setLogo(subHeaderInfo.getLogo());
        refreshUserInfo();
    }

    @Override
    public void showSubmitError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showProfileVipFlag(VipFlagInfo info) {
        // Only a flag of exactly 1 counts as VIP. INVISIBLE keeps the badge's layout space, so the
        // header does not shift.
        if (info.getVipFlag() == 1) {
            ivVip.setVisibility(View.VISIBLE);
            ivHeaderProjection.setImageResource(R.drawable.ic_mine_vip_projection);
        } else {
            ivVip.setVisibility(View.INVISIBLE);
            ivHeaderProjection.setImageResource(R.drawable.ic_mine_not_vip_projection);
        }
        if (GlobalApp.getInstance() != null) {
            // The flag is cached as a string, e.g. 1 becomes "1".
            GlobalApp.getInstance().getAccountInfo().setVipFlag("" + info.getVipFlag());
        }
    }

    @Override
    public void showBindRewardError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showBindReward(BindRewardInfo bindRewardInfo) {
        // A null reward hides the banner, as does a cached phone number in refreshUserInfo.
        if (bindRewardInfo != null) {
            trackEvent(TrackEvent.EXP_BIND_NUM_URL);
            tvBindNumForGift.setVisibility(View.VISIBLE);
            String giftStr = String.format(getString(R.string.txt_bind_num_for_vouchers), bindRewardInfo.getReward());
            tvBindNumForGift.setText(giftStr);
        } else {
            tvBindNumForGift.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSubHeaderError(String msg) {tvBindNumForGift.setVisibility(View.GONE);}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    Uri newUri;
                    if (data != null) {
                        newUri = data.getData();
                        System.out.println("Data");
                    } else {
                        // no intent data: fall back to the temp file saved beforehand
                        System.out.println("File");
                        // An empty or missing "tempName" makes the Uri point at the external
                        // storage directory itself.
                        String filename = getSharedPreferences("temp",
                                Context.MODE_PRIVATE).getString("tempName",
                                "");
                        newUri = Uri.fromFile(new File(
                                Environment.getExternalStorageDirectory(),
                                filename));
                    }
                    // Both branches of code 2 feed a 100x100 crop whose result comes back as
                    // request code 3, handled below.
                    PictureHelper.cropPhoto(UserInfoActivity.this,newUri,100,100,3);
                    break;
                // Code 4 returns a content Uri; it is resolved to a file path first and cropped
                // from that file. A null path skips the crop, since new File(null) would throw.
                case 4:
                    if (PictureHelper.getPath(getApplicationContext(), data.getData()) != null) {
                        File file = new File(PictureHelper.getPath(getApplicationContext(),data.getData()));
                        Uri cUri = Uri.fromFile(file);
                        PictureHelper.cropPhoto(UserInfoActivity.this,cUri,100,100,3);
                    }
                    break;
                //裁切后的数据
                case 3:
                    try {
                        // The crop result is read from the fixed file small.jpg in external
                        // storage, not from the returned intent. Any exception while building the
                        // path or uploading is only printed, so the header stays as it was.
                        String path = Uri.parse(
                                "file:///" + Environment
                                        .getExternalStorageDirectory()
                                        .getPath() + "/small.jpg")
                                .getPath();
                        File file = new File(path);
                        ((ProfilePresenter) mPresenter).uploadHeader(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Page exposure reports id "3710". Every other event reports "3711" with an "item-action" code
     * such as "5-2".
     */
    private void trackEvent(TrackEvent event) {
        switch (event) {
            case EXP_USER_INFO:
                LogReporter.report("3710" , "" , "");
                break;
            case CLICK_HEADER:
                LogReporter.report("3711" , "1-1" , "");
                break;
            case EXP_BIND_NUM_URL:
                LogReporter.report("3711" , "2-1" , "");
                break;
            case CLICK_BIND_NUM_URL:
                LogReporter.report("3711" , "2-2" , "");
                break;
            case CLICK_NICKNAME:
                LogReporter.report("3711" , "3-1" , "");
                break;
            case CLICK_SEX:
                LogReporter.report("3711" , "5-1" , "");
                break;
            case CLICK_SEX_MAN:
                LogReporter.report("3711" , "5-2" , "");
                break;
            case CLICK_SEX_WOMAN:
                LogReporter.report("3711" , "5-3" , "");
                break;
            case CLICK_BIRTHDAY:
                LogReporter.report("3711" , "6-1" , "");
                break;
            case CLICK_BIRTHDAY_CONFIRM:
                LogReporter.report("3711" , "6-2" , "");
                break;
            case CLICK_BIRTHDAY_CANCEL:
                LogReporter.report("3711" , "6-3" , "");
                break;
            default:
                break;
        }
    }

    enum TrackEvent {
        //进入页面曝光
        EXP_USER_INFO,
        //点击换头像
        CLICK_HEADER,
        //赠送书券入口曝光
        EXP_BIND_NUM_URL,
        //点击赠送书券入口
        CLICK_BIND_NUM_URL,
        //点击修改昵称
        CLICK_NICKNAME,
        //点击性别
        CLICK_SEX,
        //点击性别男
        CLICK_SEX_MAN,
        //点击性别女
        CLICK_SEX_WOMAN,
        //点击生日
        CLICK_BIRTHDAY,
        //点击生日确定
        CLICK_BIRTHDAY_CONFIRM,
        //点击生日取消
        CLICK_BIRTHDAY_CANCEL
    }
}
