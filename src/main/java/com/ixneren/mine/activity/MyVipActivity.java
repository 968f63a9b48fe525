/*
 * Runs the "my VIP" screen: it shows the user's header, VIP state, balance and the VIP package
 * list, and takes a chosen package through to payment. The VipPresenter loads the data, and its
 * View callbacks fill the header, the package list and the balance. Choosing a package opens
 * either a web page or MyOpenVipDialog. That dialog's listener records the pay type, amount and
 * order id before starting PayLauncher, or before calling payVip directly for a balance payment.
 * The retry button of the failure dialog and the pay callbacks read those fields later. A
 * main-looper handler registered with MessageCenter also forwards recharge-success messages to
 * payVip. hideVipLoading acts as the final success step, which either returns a result or
 * refreshes the screen.
 */
package com.ixneren.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.adapter.MyVipAdapter;
import com.ixneren.mine.dialog.MyOpenVipDialog;
import com.ixneren.mine.dialog.OpenVipFailure;
import com.ixneren.mine.dialog.OpenVipSuccess;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.VipInfo;
import com.ixneren.mine.contract.VipContract;
import com.ixneren.mine.presenter.VipPresenter;
import com.ixneren.pay.PayLauncher;
import com.ixneren.pay.PayService;
import com.ixneren.pay.PayType;
import com.ixneren.pay.RechargeEnum;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.ChapterBatchDownloader;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CircleImageView;
import com.cysanor.norvorio.base.BaseVoiceActivity;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Description: 我的vip
 */
public class MyVipActivity extends BaseVoiceActivity implements VipContract.View, PayService.PayUiCallback, CommonAdapter.OnItemClickListener {
    /**
     * Order id of the last payment started from the open-VIP dialog; failure retry, onFinish and
     * the message handler path all reuse it when calling payVip.
     */
    private String orderId;
    @Bind(R.id.rl_vip_projection)
    RelativeLayout rlProjection;
    @Bind(R.id.rl_vip_bg)
    RelativeLayout rlVipBg;
    /**
     * @desc: 用户头像
     */
    @Bind(R.id.v_user_header)
    CircleImageView vUserHeader;
    /**
     * @desc: 用户名
     */
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * @desc: 用户ID
     */
    @Bind(R.id.tv_user_Id)
    TextView tvUserId;
    /**
     * @desc: vip到期日
     */
    @Bind(R.id.tv_vip_date)
    TextView tvVipEendDate;
    /**
     * @desc: vip框布局
     */
    @Bind(R.id.ll_vip_right)
    LinearLayout llVipRight;
    /**
     * @desc: 内容布局
     */
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    /**
     * @desc: 刷新布局
     */
    @Bind(R.id.srl_content)
    SwipeRefreshLayout srlContent;
    /**
     * @desc: 套餐列表
     */
    @Bind(R.id.vip_package_list)
    RecyclerView VipPackageList;

    /**
     * 0 for WeChat, 1 for Alipay and 2 for balance, set by the dialog listener and replayed by the
     * failure dialog's retry switch.
     */
    private int payTypeCode;
    /**
     * Price parsed from the dialog's string; only the WeChat and Alipay paths update it.
     */
    private int payAmount;
    /**
     * Book id and chapter id taken from the reading intent, passed to every payVip call; both are
     * null when the screen was opened through createIntent.
     */
    private String sourceId;
    private String sourceName;
    /**
     * Holds whatever showVipPurchaseResult last stored, so the value loadVipInfo receives in
     * initPackageList depends on whether that callback has already run.
     */
    private String userId;
    private MyVipAdapter packageAdapter;
    private VipInfo.VipPackageInfo selectedPackage;
    private MyOpenVipDialog openVipDialog;
    private OpenVipSuccess successDialog;
    private OpenVipFailure failureDialog;
    private ShelfItemBook book;
    private Chapter chapter;
    /**
     * When 1, a successful purchase sets RESULT_OK and closes the screen instead of showing the
     * success dialog.
     */
    private int hasResult;

    private String selectedDays;//支付VIP选择的时间
    /**
     * Last balance reported by showVipAllAmount, sent as a string in the web purchase URL.
     */
    private int balanceAmount;
    /**
     * Entry-point tag from the intent, logged with EXP_VIP and passed as the did of EXP_VIP_OPEN.
     */
    private String payFrom;

    public static Intent createIntent(Context context, int hasResult, String payFrom) {
        final Intent intent = new Intent(context, MyVipActivity.class);
        intent.putExtra("action_to_my_vip_is_has_result", hasResult);
        intent.putExtra("action_to_my_vip_pft", payFrom);
        return intent;
    }

    /**
     * Adds the book and chapter so that onDestroy starts a paid download of that chapter and
     * payVip receives their ids; the chapter is cast to Serializable to match the extra's type.
     */
    public static Intent createReadIntent(Context context, ShelfItemBook book, Chapter chapter, int hasResult, String payFrom) {
        final Intent intent = new Intent(context, MyVipActivity.class);
        intent.putExtra("book",book);
        intent.putExtra("chapter",(Serializable) chapter);
        intent.putExtra("action_to_my_vip_is_has_result", hasResult);
        intent.putExtra("action_to_my_vip_pft", payFrom);
        return intent;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public BasePresenter onCreatePresenter() {
        return createVipPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_laout_my_vip;
    }

    /**
     * The extras must be read first because sourceId, sourceName and payFrom come from them, and
     * the dialogs must exist before the package list starts loads whose balance callback writes
     * into openVipDialog.
     */
    @Override
    public void initData() {
        readIntentExtras();
        initTitleBar();
        registerMessageHandler();
        loadUserAvatar();
        initDialogs();
        initPackageList();
        reportEventSimple(ReportEvent.EXP_VIP, payFrom);
    }

    private void readIntentExtras() {
        hasResult = getIntent().getIntExtra("action_to_my_vip_is_has_result", 0);
        book = (ShelfItemBook) getIntent().getSerializableExtra("book");
        // Reads the extra once to check for null, then reads it again for the cast.
        chapter = getIntent().getSerializableExtra("chapter") == null ? null : (Chapter) getIntent().getSerializableExtra("chapter");
        payFrom = getIntent().getStringExtra("action_to_my_vip_pft");
        sourceId = book == null ? null : book.getBookId();
        sourceName = chapter == null ? null : chapter.getId();
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        setTitle(R.string.txt_my_vip);
        rlProjection.setBackgroundResource(R.drawable.ic_bg_has_not_vip_projection);
        rlVipBg.setBackgroundResource(R.drawable.bg_vip_common_card);
    }

    /*
    注册消息处理器
     */
    private ActivityHandler messageHandler;

    /**
     * The handler is removed and cleared in onDestroy, so MessageCenter stops delivering to it
     * once the activity is gone.
     */
    private void registerMessageHandler() {
        messageHandler = new ActivityHandler(this);
        MessageCenter.addHandler(messageHandler);
    }

    private void loadUserAvatar() {
        if (null != GlobalApp.getInstance()) {
            ImageLoader2.getInstance().loadWithPlaceholder(this,
                    GlobalApp.getInstance().getUserInfo().getLogo(),
                    vUserHeader,
                    R.drawable.rv3_nan1,
                    R.drawable.rv3_nan1);
        }
    }

    private void initDialogs() {
        successDialog = OpenVipSuccess.newInstance();
        failureDialog = OpenVipFailure.newInstance();
        openVipDialog = MyOpenVipDialog.newInstance();
        // Each pay path logs the type, then stores payTypeCode and orderId so that a later retry
        // or completion can reuse them.
        openVipDialog.setListener(new MyOpenVipDialog.OpenVipListener() {
            @Override
            public void onAlipayPay(String orderId, String price) {
                reportEventSimple(ReportEvent.CLICK_PAY_TYPE, "支付宝");
                reportEventSimple(ReportEvent.CLICK_TO_PAY, "");
                payTypeCode = 1;
                MyVipActivity.this.orderId = orderId;
                // Integer.parseInt throws NumberFormatException for any price that is not a plain
                // integer, such as "9.9".
                payAmount = Integer.parseInt(price);
                PayLauncher.pay(MyVipActivity.this, Integer.parseInt(price),
                        PayType.ALI_PAY, RechargeEnum.Vip_Recharge, MyVipActivity.this);
            }

            @Override
            public void onWxPay(String orderId, String price) {
                reportEventSimple(ReportEvent.CLICK_PAY_TYPE, "微信");
                reportEventSimple(ReportEvent.CLICK_TO_PAY, "");
                payTypeCode = 0;
                MyVipActivity.this.orderId = orderId;
                payAmount = Integer.parseInt(price);
                PayLauncher.pay(MyVipActivity.this, Integer.parseInt(price),
                        PayType.WX_PAY, RechargeEnum.Vip_Recharge, MyVipActivity.this);
            }

            @Override
            public void onBalancePay(String orderId) {
                reportEventSimple(ReportEvent.CLICK_PAY_TYPE, "余额");
                reportEventSimple(ReportEvent.CLICK_TO_PAY, "");
                // A balance payment skips PayLauncher and goes straight to the presenter, so
                // payAmount keeps its previous value.
                payTypeCode = 2;
                MyVipActivity.this.orderId = orderId;
                ((VipPresenter) mPresenter).payVip(orderId, sourceId, sourceName);
            }

            @Override
            public void onClose() {
                reportEventSimple(ReportEvent.CLICK_PAY_CLOSE, "");
            }
        });

        // Closes the whole screen from the success dialog.
        successDialog.setExperienceListener(new OpenVipSuccess.OnExperienceListener() {
            @Override
            public void onExperienceClick() {
                finish();
            }
        });
        failureDialog.setListener(new OpenVipFailure.OpenVipFailureListener() {
            @Override
            public void onRetryPayment() {
                // Replays the last chosen method with the stored amount or order id; any other
                // code does nothing, and before any choice the default 0 takes the WeChat branch.
                switch (payTypeCode) {
                    case 0:
                        PayLauncher.pay(MyVipActivity.this, payAmount,
                                PayType.WX_PAY, RechargeEnum.Vip_Recharge, MyVipActivity.this);
                        break;
                    case 1:
                        PayLauncher.pay(MyVipActivity.this, payAmount,
                                PayType.ALI_PAY, RechargeEnum.Vip_Recharge, MyVipActivity.this);
                        break;
                    case 2:
                        ((VipPresenter) mPresenter).payVip(orderId, sourceId, sourceName);
                        break;
                }
            }
        });
    }

    private void initPackageList() {
        packageAdapter = new MyVipAdapter(this);
        VipPackageList.setAdapter(packageAdapter);
        packageAdapter.setOnItemClickListener(this);
        // The list never scrolls vertically by itself.
        VipPackageList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        ((VipPresenter) mPresenter).showUserInfo();
        ((VipPresenter) mPresenter).loadVipInfo(userId);
        ((VipPresenter) mPresenter).loadAllAmount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when opened from the reader; the same chapter is passed as both bounds of the paid
        // download.
        if(book != null && chapter != null) {
            ChapterBatchDownloader.getInstance(this).downloadPaid(null,book,chapter,chapter);
        }
        MessageCenter.removeHandler(messageHandler);
        messageHandler = null;
    }

    /**
     * Reached only through ActivityHandler, and does the same work as onFinish except for
     * dismissing the loading view.
     */
    private void onRechargeSuccess(String orderId) {
        ToastUtils.showShort("充值成功");
        ((VipPresenter) mPresenter).payVip(orderId, sourceId, sourceName);
    }

    /**
     * Maps each event to a fixed log id and sub-code; msg is ignored for CLICK_TO_PAY and
     * CLICK_PAY_CLOSE, and did is used only for EXP_VIP_OPEN.
     */
    private void reportEvent(ReportEvent reportEvent, String msg, String did) {
        switch (reportEvent) {
            case EXP_VIP:
                LogReporter.recordLogWithMsg("3770", "", "", msg);
                break;
            case CLICK_CHOICE_PACKAGE:
                LogReporter.recordLogWithMsg("3771", "", "", msg);
                break;
            case CLICK_PAY_TYPE:
                LogReporter.recordLogWithMsg("3772", "1-1", "", msg);
                break;
            case CLICK_TO_PAY:
                LogReporter.recordLogWithDid("3772", "2-1", "");
                break;
            case CLICK_PAY_CLOSE:
                LogReporter.recordLogWithDid("3772", "3-1", "");
                break;
            case EXP_VIP_OPEN:
                LogReporter.recordLogWithJson("3773", "", "", msg, did);
                break;
        }
    }

    private void reportEventSimple(ReportEvent reportEvent, String msg) {
        reportEvent(reportEvent, msg, "");
    }

    @Override
    public void showVipPackages(List<VipInfo.VipPackageInfo> vipInfo) {
        packageAdapter.replaceData(vipInfo,true);
    }

    @Override
    public void showVipOrderResult(String vipFlag, String endTime) {
        // Any flag other than the string "1", null included, takes the non-VIP styling.
        if ("1".equals(vipFlag)) {
            //已经是VIP
            rlProjection.setBackgroundResource(R.drawable.ic_bg_has_vip_projection);
            rlVipBg.setBackgroundResource(R.drawable.bg_vip_right_card);
            tvUserId.setTextColor(getResources().getColor(R.color.white));
            tvUserName.setTextColor(getResources().getColor(R.color.white));
            tvVipEendDate.setTextColor(getResources().getColor(R.color.white));
            //取出日期
            int cutIndex;
            // "T" wins over a space, so a value of the form "dateTtime" or "date time" keeps only
            // the date part; a value with neither is shown whole, and a null endTime throws here.
            if (endTime.indexOf("T") != -1) {
                cutIndex = endTime.indexOf("T");
            } else if (endTime.indexOf(" ") != -1) {
                cutIndex = endTime.indexOf(" ");
            } else {
                cutIndex = endTime.length();
            }
            tvVipEendDate.setText(String.format(getResources().getString(
                    R.string.txt_vip_endtime), endTime.substring(0, cutIndex)));
        } else {
            //没有开通VIP
            rlProjection.setBackgroundResource(R.drawable.ic_bg_has_not_vip_projection);
            rlVipBg.setBackgroundResource(R.drawable.bg_vip_common_card);
            tvUserId.setTextColor(getResources().getColor(R.color.my_vip_symbol_color));
            tvUserName.setTextColor(getResources().getColor(R.color.my_account_record));
            tvVipEendDate.setTextColor(getResources().getColor(R.color.my_account_record));
            tvVipEendDate.setText(R.string.txt_no_vip);
        }
    }

    @Override
    public void showVipAllAmount(AllAmountInfo amountInfo) {
        // Saved for the web URL and also pushed into the native dialog so that both purchase paths
        // see the same balance.
        balanceAmount = amountInfo.getAmount();
        openVipDialog.setBalance(amountInfo.getAmount());
    }

    @Override
    public void showVipPurchaseResult(String name, String id) {
        userId = id;
        tvUserName.setText(name);
        tvUserId.setText(String.format(getResources().getString(R.string.txt_vip_useid), id));//拼接ID
    }

    @Override
    public void showVipPurchaseError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void showVipError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
        // Unlike showVipPurchaseError, this also opens the failure dialog so the user can retry
        // the last method.
        failureDialog.showIfAlive(this);
    }

    /**
     * Acts as the purchase-success step: it sets the cached VIP flag, logs the opening with the
     * chosen days, then either returns or refreshes the page.
     */
    @Override
    public void hideVipLoading() {
        if (null != GlobalApp.getInstance()) {
            GlobalApp.getInstance().getUserInfo().setVipFlag("1");
        }
        reportEvent(ReportEvent.EXP_VIP_OPEN, selectedDays, payFrom);
        // Callers that asked for a result receive result_vip_by_status = 1 and the activity
        // closes; otherwise the success dialog shows and the three loads run again.
        if (hasResult == 1) {
            Intent data = new Intent();
            data.putExtra("result_vip_by_status", 1);
            setResult(RESULT_OK, data);
            finish();
        } else {
            successDialog.showIfAlive(this);
            ((VipPresenter) mPresenter).showUserInfo();
            ((VipPresenter) mPresenter).loadVipInfo(userId);
            ((VipPresenter) mPresenter).loadAllAmount();
        }
        // Reloads the voice service only when it has a non-empty book id; the call can raise
        // RemoteException, which is only printed.
        try {
            if (voiceService != null) {
                if (voiceService.getBookId() != null && !voiceService.getBookId().equals("")) {
                    voiceService.reload();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public VipPresenter createVipPresenter() {
        return new VipPresenter(this);
    }

    @Override
    public void onItemClick(Object data, View view, int position) {
        // The package is looked up by position, and the data argument is ignored.
        selectedPackage = (VipInfo.VipPackageInfo) packageAdapter.getItem(position);
        // With useH5 set, the purchase runs in a web page built from the package fields, the
        // balance and the VIP recharge type; otherwise the native dialog gets the same fields.
        if(CommonParams.useH5){
            ActivityNavigator.openWebPage(this,
                    UrlManager.webVIPBuy(String.valueOf(balanceAmount), selectedPackage.id,
                            selectedPackage.days, selectedPackage.realDiscount,
                            selectedPackage.price, selectedPackage.realPrice,
                            selectedPackage.wechartMoney, selectedPackage.alipayMoney, RechargeEnum.Vip_Recharge.getRechargeType()));
        }else{
            openVipDialog.setPayInfo(selectedPackage.id, selectedPackage.days,
                    selectedPackage.realDiscount, selectedPackage.price,
                    selectedPackage.realPrice, selectedPackage.wechartMoney,
                    selectedPackage.alipayMoney);
            openVipDialog.showIfAlive(this);
        }
        // Kept for the EXP_VIP_OPEN report logged in hideVipLoading.
        selectedDays = selectedPackage.days;
        reportEventSimple(ReportEvent.CLICK_CHOICE_PACKAGE, selectedPackage.days);
    }

    @Override
    public void onPayStart() {
        showLoading();
    }

    /**
     * Only hides the loading view; the VIP order itself is placed in onFinish.
     */
    @Override
    public void onPaySuccess() {
        dismissLoading();
    }

    @Override
    public void onFinish() {
        // Completion of a WeChat or Alipay recharge triggers payVip with the order id stored by
        // the dialog listener.
        dismissLoading();
        ToastUtils.showShort("充值成功");
        ((VipPresenter) mPresenter).payVip(orderId, sourceId, sourceName);
    }

    @Override
    public void onCancel() {
        // A cancelled payment opens the failure dialog, whose retry uses the stored payTypeCode.
        dismissLoading();
        failureDialog.showIfAlive(this);
    }

    /**
     * Events logged by reportEvent; each maps to a fixed log id.
     */
    enum ReportEvent {
        EXP_VIP,
        CLICK_CHOICE_PACKAGE,
        CLICK_PAY_TYPE,
        CLICK_TO_PAY,
        CLICK_PAY_CLOSE,
        EXP_VIP_OPEN,
    }

    /**
     * Runs on the main looper and reaches the activity through a SoftReference, so messages are
     * dropped once the reference is cleared.
     */
    static class ActivityHandler extends Handler {
        private SoftReference<MyVipActivity> activityRef;

        public ActivityHandler(MyVipActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyVipActivity activity = (null == activityRef) ? null : activityRef.get();
            if (null != activity) {
                // Only what == 4157 is handled, and msg.obj is cast to String and used as the
                // order id; other message codes are ignored.
                switch (msg.what) {
                    case 4157://充值成功
                        activity.onRechargeSuccess((String) msg.obj);
                        break;
                }
            }
        }
    }


}
