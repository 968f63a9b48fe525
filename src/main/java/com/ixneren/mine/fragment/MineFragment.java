/*
 * Shows the signed-in user's page: avatar and nickname, VIP state, coin and coupon balances, three
 * badges, a notice banner and two activity cards, and sends taps on its entries to other screens.
 * onResume asks the presenter for each piece of data, and the presenter answers through the show*
 * callbacks, which write into the ButterKnife-bound views. Account identity comes from three
 * places: shared preferences holding uid and sign, the global app's account object, and a disk
 * cache. The disk cache is written and read on worker threads, and reads come back through
 * messageHandler. Pull-to-refresh and the error-state retry both go through loadAccountInfo.
 */
package com.ixneren.mine.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.mine.activity.HelpActivity;
import com.ixneren.mine.activity.MyAccountActivity;
import com.ixneren.mine.activity.MyVipActivity;
import com.ixneren.mine.activity.SettingActivity;
import com.ixneren.mine.activity.TaskActivity;
import com.ixneren.mine.activity.TopUpActivity;
import com.ixneren.mine.activity.UserInfoActivity;
import com.ixneren.mine.contract.MineHomeContract;
import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.mine.entity.ActMenuInfo;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.BadgeInfo;
import com.ixneren.mine.entity.NoticeInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.ixneren.mine.presenter.MineInfoPresenter;
import com.ixneren.pay.RechargeEnum;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.Account;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.storage.AccountManager;
import com.ixneren.signin.activity.SignInNewActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.DiskCache;
import com.cysanor.common.utils.PermissionUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CircleImageView;
import com.cysanor.common.view.CommonLoadingLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class MineFragment extends BaseFragment implements MineHomeContract.View {
    @Bind(R.id.iv_mine_header)
    CircleImageView ivHeader;
    @Bind(R.id.iv_mine_header_vip_projection)
    ImageView ivHeaderProjection;
    @Bind(R.id.iv_mine_badge_novice)
    ImageView ivBadgeNovice;
    @Bind(R.id.iv_mine_badge_day)
    ImageView ivBadgeDay;
    @Bind(R.id.iv_mine_badge_week)
    ImageView ivBadgeWeek;
    @Bind(R.id.iv_mine_header_vip)
    ImageView ivHeaderVip;
    @Bind(R.id.btn_mine_sign_in)
    Button btnSignIn;
    @Bind(R.id.tv_mine_copper_coin_count)
    TextView tvCopperCoinCount;
    @Bind(R.id.tv_mine_tokens_volume_count)
    TextView tvTokensVolumeCount;
    @Bind(R.id.btn_mine_top_up)
    Button btnTopUp;
    @Bind(R.id.btn_mine_open_vip)
    Button btnOpenVip;
    @Bind(R.id.ll_mine_ad)
    LinearLayout llAd;
    @Bind(R.id.tv_mine_ad)
    TextView tvAd;
    @Bind(R.id.iv_mine_vip_crown)
    ImageView ivVipCrown;
    @Bind(R.id.rl_mine_vip)
    RelativeLayout rlVip;
    @Bind(R.id.tv_mine_vip_name)
    TextView tvVipName;
    @Bind(R.id.tv_mine_vip_des)
    TextView tvVipDes;
    @Bind(R.id.tv_mine_welfare_name)
    TextView tvWelfareName;
    @Bind(R.id.tv_mine_welfare_des)
    TextView tvWelfareDes;
    @Bind(R.id.tv_mine_nickname)
    TextView tvNickname;
    /**
     * Pull-to-refresh container; every account, notice-error and VIP-flag-error callback turns its
     * spinner off so a refresh never stays stuck.
     */
    @Bind(R.id.srf_mine)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    /**
     * Switches between loading, error-with-retry and content states; tapping its error state
     * reruns loadAccountInfo.
     */
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;
    @Bind(R.id.ll_mine_medal)
    LinearLayout llMedal;
    @Bind(R.id.rl_mine_header)
    RelativeLayout reMainAccount;
    /**
     * Last notice received; kept so a tap on the banner can open its URL, and null means the
     * banner tap does nothing.
     */
    private NoticeInfo latestNotice;
    private SharedPreferences sharedPreferences;
    /**
     * Disk cache shared with FetchAccountTask, which writes and reads the account object under the
     * key "my_mine_cache".
     */
    private DiskCache cacheManager;
    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment. FetchAccountTask posts the cached account here so the UI is updated
     * off the worker thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The cast comes before the switch, so every message must carry an AccountInfo or null
            // in obj.
            AccountInfo accountInfo = (AccountInfo) message.obj;

            // Only what == 2, the cache-read result, is handled; applyAccountInfo ignores a null
            // account, so an empty cache changes nothing.
            switch (message.what) {
                case 2:
                    applyAccountInfo(accountInfo);
                    break;
            }
        }
    };

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }


    @Override
    protected int getLayout() {
        return R.layout.frag_mine_layout;
    }

    /**
     * Preferences are set up before the listeners, because both listeners call loadAccountInfo,
     * which reads sharedPreferences.
     */
    @Override
    protected void initData() {
        initPreferences();
        bindListeners();
    }

    /**
     * Fills avatar and nickname from the global account when the app instance exists; otherwise
     * falls back to the disk cache.
     */
    private void refreshUserHeader() {
        // Callbacks can arrive after onDestroyView, when ButterKnife has cleared the bound fields,
        // so the method stops instead of touching missing views.
        if (tvNickname == null || loadingLayout == null) return;

        if (GlobalApp.getInstance() != null) {
            ivHeader.setBorderColor(getResources().getColor(R.color.white));
            ivHeader.setStrokeWidth(2);
            ImageLoader2.getInstance().loadWithPlaceholder(
                    getActivity(),
                    GlobalApp.getInstance().getAccountInfo().getLogo(),
                    ivHeader,
                    R.drawable.ic_default_header,
                    R.drawable.ic_default_header
            );
            tvNickname.setText(GlobalApp.getInstance().getAccountInfo().getNickName());
        } else {
            // 从本地缓存读取账户信息
            new Thread(new FetchAccountTask(this, 2)).start();
            // The error state is shown at once. If the cache read later posts an account,
            // applyAccountInfo switches the layout back to content.
            loadingLayout.showError(R.drawable.common_state_no_net, "用户获取失败，点击重试~");
        }
    }

    /**
     * Must run before loadAccountInfo or saveAccountCredentials, both of which dereference
     * sharedPreferences.
     */
    private void initPreferences() {
        sharedPreferences = getActivity().getSharedPreferences("accountInfo", Context.MODE_PRIVATE);
        cacheManager = DiskCache.get(GlobalApp.getAppContext().getApplicationContext());
    }

    /**
     * Picks which request to send by what is already known about the user. Stored credentials come
     * first, then AccountManager's account; only when neither yields an id does it ask for the
     * full account.
     */
    private void loadAccountInfo() {
        String uid = sharedPreferences.getString("sp_account_info_uid", "");
        String idSign = sharedPreferences.getString("sp_account_info_sign_id", "");
        // A stored uid wins. The AccountManager account is only used, and copied into preferences,
        // when no uid was saved and its uid is non-zero.
        if (uid == null || uid.equals("")) {
            Account account = AccountManager.getInstance().getAccount();
            if (account != null && account.getUid() != 0) {
                saveAccountCredentials(String.valueOf(account.getUid()), account.getIdSign());
                uid = String.valueOf(account.getUid());
                idSign = account.getIdSign();
            }
        }
        // Both values must be empty to refetch the account. For example, uid "123" with an empty
        // sign still takes the balance path with an empty sign.
        if (uid.equals("") && idSign.equals("")) {
            ((MineInfoPresenter) mPresenter).loadAccount();
        } else {
            // The request parameters are set before the balance call so that request carries this
            // user's identity.
            CommonParams.setUid(uid);
            CommonParams.setIdSign(idSign);
            ((MineInfoPresenter) mPresenter).loadAccountBalance();
        }
    }

    private void bindListeners() {

        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccountInfo();
                // The loading state is shown after the request starts; the result callbacks later
                // replace it with content or the error state again.
                loadingLayout.showLoading();
            }
        });
        mVpSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAccountInfo();
            }
        });
    }

    /**
     * Type 1 fills the VIP card and type 2 the welfare card, whose description is made visible
     * only once content arrives; other types are ignored.
     */
    private void updateActMenu(ActMenuInfo actMenuInfo) {
        switch (actMenuInfo.getType()) {
            case 1:
                tvVipName.setText(actMenuInfo.getName());
                tvVipDes.setText(actMenuInfo.getContent());
                break;
            case 2:
                tvWelfareName.setText(actMenuInfo.getName());
                tvWelfareDes.setVisibility(View.VISIBLE);
                tvWelfareDes.setText(actMenuInfo.getContent());
                break;
        }
    }

    /**
     * Maps each action to a fixed event code and sub-code pair for LogReporter. The mapping is by
     * name in this switch, so reordering ClickAction does not change what is logged.
     */
    private void trackClick(ClickAction clickAction) {
        switch (clickAction) {
            case CLICK_HEADER:
                LogReporter.recordLogWithDid("3702", "1-1", "");
                break;
            case CLICK_SIGN_IN:
                LogReporter.recordLogWithDid("3702", "1-2", "");
                break;
            case CLICK_NOT_URL:
                LogReporter.recordLogWithDid("3702", "1-3", "");
                break;
            case CLICK_MY_ACCOUNT:
                LogReporter.recordLogWithDid("3702", "1-4", "");
                break;
            case CLICK_TOP_UP:
                LogReporter.recordLogWithDid("3702", "1-5", "");
                break;
            case CLICK_VIP:
                LogReporter.recordLogWithDid("3702", "1-6", "");
                break;
            case CLICK_WELFARE:
                LogReporter.recordLogWithDid("3702", "1-7", "");
                break;
            case CLICK_SET:
                LogReporter.recordLogWithDid("3702", "1-8", "");
                break;
            case CLICK_HELP:
                LogReporter.recordLogWithDid("3702", "1-9", "");
                break;
            case EXP_NOT_URL:
                LogReporter.recordLogWithDid("3702", "2-1", "");
                break;
        }
    }

    protected MineInfoPresenter createPresenter() {
        return new MineInfoPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from top-up, VIP or sign-in screens reloads balances,
        // flags and badges.
        loadPageData();
    }

    /**
     * Fires five independent presenter requests; their show* or error callbacks may arrive in any
     * order. The header is then refreshed from whatever account is already held.
     */
    private void loadPageData() {
        ((MineInfoPresenter) mPresenter).loadVipFlag();
        ((MineInfoPresenter) mPresenter).loadAllAmount();
        ((MineInfoPresenter) mPresenter).loadBadge();
        ((MineInfoPresenter) mPresenter).loadNotice(1);
        ((MineInfoPresenter) mPresenter).loadActMenus();
        refreshUserHeader();
    }

    /**
     * Stores the credentials under the same keys loadAccountInfo reads, so later refreshes can
     * skip the full account fetch.
     */
    public void saveAccountCredentials(String userId, String userIdSign) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sp_account_info_uid", userId);
        editor.putString("sp_account_info_sign_id", userIdSign);
        // commit writes synchronously on the calling thread, so the values are on disk before the
        // next loadAccountInfo.
        editor.commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the view built by the base class; every bound field is
        // null before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which is why refreshUserHeader, applyAccountInfo and the
        // spinner handling check for null.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rl_mine_header, R.id.btn_mine_sign_in, R.id.btn_mine_open_vip, R.id.tv_mine_ad, R.id.rl_my_account,
            R.id.btn_mine_top_up, R.id.ll_mine_welfare, R.id.ll_mine_setting, R.id.ll_mine_help})
    public void onViewClicked(View view) {
        // Taps on the same view id in quick succession are dropped, so a double tap cannot open
        // two screens.
        if (ClickFilter.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.rl_mine_header:
                //跳转到个人中心（账户信息展示页）
                trackClick(ClickAction.CLICK_HEADER);
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                ActivityNavigator.startActivity(getActivity(), intent);

                break;
            case R.id.btn_mine_sign_in:
                trackClick(ClickAction.CLICK_SIGN_IN);
                ActivityNavigator.startActivity(getActivity(), new Intent(getActivity(), SignInNewActivity.class));
                break;
            case R.id.btn_mine_open_vip:
                trackClick(ClickAction.CLICK_VIP);
                //跳转到vip充值付款界面
                ActivityNavigator.startActivity(getActivity(), MyVipActivity.createIntent(getActivity(), 0, "3701"));
                break;
            case R.id.tv_mine_ad:
                //点击通知栏跳转H5
                if (latestNotice != null) {
                    trackClick(ClickAction.CLICK_NOT_URL);
                    ActivityNavigator.openWebPage(getActivity(), latestNotice.getUrl());
                }
                break;
            case R.id.rl_my_account:
                trackClick(ClickAction.CLICK_MY_ACCOUNT);
                //我的账户
                ActivityNavigator.startActivity(getActivity(), new Intent(getActivity(), MyAccountActivity.class));
                break;
            case R.id.btn_mine_top_up:
                trackClick(ClickAction.CLICK_TOP_UP);
                //跳转到充值中心
                if (CommonParams.useH5) {
                    // When CommonParams.useH5 is set, the top-up page opens as a web page built
                    // for the default recharge type; otherwise the native top-up screen starts.
                    ActivityNavigator.openWebPage(getActivity(),
                            UrlManager.webTopUp(0, RechargeEnum.Default_Recharge.getRechargeType()));
                } else {
                    ActivityNavigator.startActivity(getActivity(), new Intent(getActivity(),
                            TopUpActivity.class));
                }

                break;
            case R.id.ll_mine_welfare:
                trackClick(ClickAction.CLICK_WELFARE);
                //跳转到福利中心
                ActivityNavigator.startActivity(getActivity(), new Intent(getActivity(), TaskActivity.class));
                break;

            case R.id.ll_mine_setting:
                // Settings opens only when both storage permissions are already granted; otherwise
                // the tap is neither logged nor acted on.
                if (PermissionUtils.checkPermissions(getActivity(), new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    trackClick(ClickAction.CLICK_SET);
                    //设置
                    ActivityNavigator.startActivity(getActivity(), new Intent(getActivity(), SettingActivity.class));
                }
                break;
            case R.id.ll_mine_help:
                trackClick(ClickAction.CLICK_HELP);
                //帮助与反馈
                ActivityNavigator.startActivity(getActivity(), new Intent(getActivity(), HelpActivity.class));
                break;
        }
    }

    @Override
    public void showVipFlag(VipFlagInfo vipFlagInfo) {
        //1表示是VIP，其余表示不是VIP
        if (vipFlagInfo.getVipFlag() == 1) {
            ivVipCrown.setImageResource(R.drawable.ic_crown_gold);
            rlVip.setBackgroundResource(R.drawable.ic_bg_mine_vip_gold);
            ivHeaderVip.setVisibility(View.VISIBLE);
            ivHeaderProjection.setImageResource(R.drawable.ic_mine_vip_projection);
            btnOpenVip.setText(getString(R.string.txt_renewal));
        } else {
            ivVipCrown.setImageResource(R.drawable.ic_crown_white);
            rlVip.setBackgroundResource(R.drawable.ic_bg_mine_vip_gray);
            ivHeaderVip.setVisibility(View.INVISIBLE);
            ivHeaderProjection.setImageResource(R.drawable.ic_mine_not_vip_projection);
            btnOpenVip.setText(getString(R.string.txt_dredge));
        }

        if (GlobalApp.getInstance() != null) {
            // The flag is written back as a string, for example 1 becomes "1", so other screens
            // reading the global account see the latest VIP state.
            GlobalApp.getInstance().getAccountInfo().setVipFlag(vipFlagInfo.getVipFlag() + "");
        }
    }

    @Override
    public void showHomeError(String errorString) {
        ToastUtils.showShort(errorString);
    }


    /**
     * Both balances pass through formatCount, so amounts above one million show in units of ten
     * thousand.
     */
    @Override
    public void showAllAmount(AllAmountInfo allAmountInfo) {
        tvCopperCoinCount.setText(formatCount(String.valueOf(allAmountInfo.getAmount())));
        tvTokensVolumeCount.setText(formatCount(String.valueOf(allAmountInfo.getCoupon())));
    }

    @Override
    public void showRefreshError(String errorString) {
        ToastUtils.showShort(errorString);
    }

    /**
     * Each badge is shown in color only when its state is the string "1"; any other value shows
     * the gray version.
     */
    @Override
    public void showBadge(BadgeInfo badgeInfo) {

        if (badgeInfo.getNovicestate().equals("1")) {
            ivBadgeNovice.setImageResource(R.drawable.ic_mine_badge_novice);
        } else {
            ivBadgeNovice.setImageResource(R.drawable.ic_mine_badge_novice_gray);
        }
        if (badgeInfo.getDaystate().equals("1")) {
            ivBadgeDay.setImageResource(R.drawable.ic_mine_badge_day);
        } else {
            ivBadgeDay.setImageResource(R.drawable.ic_mine_badge_day_gray);
        }
        if (badgeInfo.getWeekstate().equals("1")) {
            ivBadgeWeek.setImageResource(R.drawable.ic_mine_badge_week);
        } else {
            ivBadgeWeek.setImageResource(R.drawable.ic_mine_badge_week_gray);
        }
    }

    @Override
    public void showBadgeError(String errorString) {
        ToastUtils.showShort(errorString);
    }

    @Override
    public void showNotice(NoticeInfo notice) {
        latestNotice = notice;
        // A null notice leaves the banner as it was. A non-null one is logged as an exposure
        // before it is shown.
        if (latestNotice != null) {
            trackClick(ClickAction.EXP_NOT_URL);
            llAd.setVisibility(View.VISIBLE);
            tvAd.setText(notice.getContent());
        }
    }

    /**
     * First account load: saves the credentials, caches the account on a worker thread, stops the
     * spinner and applies it to the page.
     */
    @Override
    public void showAccountInfo(AccountInfo accountInfo) {
        saveAccountCredentials(accountInfo.getId(), accountInfo.getIdSign());
        // Type 1 writes this account to the disk cache, so a later start without a global app
        // instance can still fill the header.
        new Thread(new FetchAccountTask(this, accountInfo, 1)).start();
        if (mVpSwipeRefreshLayout != null) {
            if (mVpSwipeRefreshLayout.isRefreshing()) {
                mVpSwipeRefreshLayout.setRefreshing(false);
            }
        }
        applyAccountInfo(accountInfo);
    }

    /**
     * The retry error is shown only when there is no global app instance, because otherwise the
     * page already has account data to show.
     */
    @Override
    public void showNoticeError(String errorString) {
        if (GlobalApp.getInstance() == null) {
            loadingLayout.showError(R.drawable.common_state_no_net, "用户获取失败，点击重试~");
        }
        if (mVpSwipeRefreshLayout != null) {
            if (mVpSwipeRefreshLayout.isRefreshing()) {
                mVpSwipeRefreshLayout.setRefreshing(false);
            }
        }

    }


    /**
     * Same as showAccountInfo except that the preference credentials are not rewritten.
     */
    @Override
    public void showAccountRefreshed(AccountInfo accountInfo) {
        applyAccountInfo(accountInfo);
        new Thread(new FetchAccountTask(this, accountInfo, 1)).start();
        if (mVpSwipeRefreshLayout != null) {
            if (mVpSwipeRefreshLayout.isRefreshing()) {
                mVpSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Publishes the account to the global app and to the request parameters, then redraws the
     * header and leaves the error state. A null account does nothing.
     */
    private void applyAccountInfo(AccountInfo accountInfo) {
        if (accountInfo != null) {
            if (GlobalApp.getInstance() != null) {
                GlobalApp.getInstance().setAccountInfo(accountInfo);
            }
            CommonParams.setUid(accountInfo.getId());
            CommonParams.setIdSign(accountInfo.getIdSign());
            if (GlobalApp.getInstance() != null) {
                refreshUserHeader();
            }
            if (loadingLayout != null) {
                loadingLayout.showContent();
            }
        }
    }

    /**
     * Returns "" for empty input and the input unchanged when it does not parse as a long.
     * Otherwise it returns plain digits up to one million and, above that, ten-thousand units cut
     * to one decimal.
     */
    public String formatCount(String money) {
        String result = "";
        if (TextUtils.isEmpty(money)) {
            return result;
        }
        long count = 0;
        try {
            count = Long.parseLong(money);
        } catch (Exception e) {
            return money;
        }
        // One million itself stays as plain digits: 1000000 gives "1000000".
        if (count <= 1000000) {
            result = String.valueOf(count);
        } else {
            // Example: 1234567 / 10000.0 = 123.4567, which splits into "123" and "4567" and gives
            // "123.4万". The digit is cut, not rounded, so 1299999 gives "129.9万".
            String tmp = String.valueOf(count / 10000.0);
            String[] split = tmp.split("\\.");
            // One fractional digit is used as it is: 2000000 gives 200.0, so the result is
            // "200.0万".
            if (split[1].length() > 1) {
                result = split[0] + "." + split[1].substring(0, 1) + "万";
            } else {
                result = tmp + "万";
            }
        }
        return result;
    }

    /**
     * Same handling as showNoticeError: the retry error appears only without a global app
     * instance, and the spinner is stopped.
     */
    @Override
    public void showVipFlagError(String errorString) {

        if (GlobalApp.getInstance() == null) {
            loadingLayout.showError(R.drawable.common_state_no_net, "用户获取失败，点击重试~");
        }
        if (mVpSwipeRefreshLayout != null) {
            if (mVpSwipeRefreshLayout.isRefreshing()) {
                mVpSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Cards are applied in list order, so a later entry of the same type overwrites an earlier
     * one.
     */
    @Override
    public void showActMenus(List<ActMenuInfo> actMenuInfoList) {
        for (ActMenuInfo actMenuInfo : actMenuInfoList) {
            updateActMenu(actMenuInfo);
        }
    }

    // type 1：把账户信息写入缓存；type 2：从缓存读取账户信息并交给主线程
    public class FetchAccountTask implements Runnable {
        /**
         * 1 means write accountInfo to the disk cache, and 2 means read it back and post it to
         * messageHandler; other values do nothing.
         */
        private int type;
        private AccountInfo accountInfo;
        /**
         * Weak reference so a running thread does not keep the fragment alive after it is gone.
         */
        private WeakReference<MineFragment> mineFragmentWeakReference;

        public FetchAccountTask(MineFragment mineFragment, AccountInfo account, int type) {
            mineFragmentWeakReference = new WeakReference<MineFragment>(mineFragment);
            this.accountInfo = account;
            this.type = type;
        }


        /**
         * Used for reads (type 2), where the account comes from the cache rather than from the
         * caller.
         */
        public FetchAccountTask(MineFragment mineFragment, int type) {
            mineFragmentWeakReference = new WeakReference<MineFragment>(mineFragment);
            this.accountInfo = accountInfo;
            this.type = type;
        }

        @Override
        public void run() {
            // If the fragment has been collected, the task ends without touching the cache.
            if (mineFragmentWeakReference.get() != null) {
                MineFragment mineFragment = mineFragmentWeakReference.get();
                switch (type) {
                    case 1:
                        mineFragment.cacheManager.put("my_mine_cache", accountInfo);
                        break;
                    case 2:
                        AccountInfo accountInfo = (AccountInfo) mineFragment.cacheManager.getObject("my_mine_cache");
                        Message message = new Message();
                        message.obj = accountInfo;
                        message.what = 2;
                        // Handing the result to the handler keeps applyAccountInfo, which changes
                        // views, off this worker thread.
                        mineFragment.messageHandler.sendMessage(message);
                        break;
                }
            }
        }
    }

    /**
     * Actions logged by trackClick; EXP_NOT_URL marks the notice being shown, while the others
     * mark taps.
     */
    enum ClickAction {
        CLICK_HEADER,
        CLICK_SIGN_IN,
        EXP_NOT_URL,
        CLICK_NOT_URL,
        CLICK_MY_ACCOUNT,
        CLICK_TOP_UP,
        CLICK_VIP,
        CLICK_WELFARE,
        CLICK_SET,
        CLICK_HELP
    }
}
