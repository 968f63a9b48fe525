/*
 * Shows a purchase dialog for an audiobook, either the whole book (payType 2) or one chapter, and
 * pays through a SubscribePresenterImpl. The caller creates it with newInstance and supplies the
 * book and chapter with bindData and a BuyListener with setBuyListener. Once the views are bound
 * they are filled from the price fields, and each resume asks the presenter for the balance and
 * the auto-buy state. Presenter callbacks and the voucher chooser's result update the shared
 * fields balance, couponCount, voucherPrice and autoBuy, then redraw. The buy button opens top-up
 * or pays, depending on whether the balance covers the amount to pay.
 */
package com.norvorio.voicedetail.buy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.ChoiceVouchersActivity;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.mine.activity.MyVipActivity;
import com.ixneren.mine.activity.TopUpActivity;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.pay.RechargeEnum;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.SwitchButton;
import com.cysanor.common.voice.EventReporter;
import com.norvorio.voicedetail.entity.ChapterInfo;
import com.norvorio.voicedetail.entity.VoiceDetailInfo;
import com.norvorio.voicedetail.contract.SubscribeContract;
import com.norvorio.voicedetail.presenter.SubscribePresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音书购买弹窗（整本或单章）
 */
public class VoiceBuyDialog extends BaseDialog implements View.OnClickListener ,
        SwitchButton.OnCheckedChangeListener ,SubscribeContract.SubscribeView{

    private TextView titleView;
    private  ImageView closeView;
    private TextView priceView, unitView, oldPriceView;
    private TextView vipView;
    private TextView balanceView;
    private TextView vouchersView;
    private SwitchButton autoBuySwitch;
    private TextView payPriceView, payOldPriceView;
    private Button buyButton;

    /**
     * Created in bindViews(Bundle) and used by onResume, the buy button and the auto-buy switch,
     * so none of these may run before it exists.
     */
    private SubscribePresenterImpl presenter;

    /**
     * Set only by bindData; onResume, onClick and onCheckedChanged read it without a null check,
     * so bindData must be called before the dialog resumes.
     */
    private VoiceDetailInfo voiceDetail;
    /**
     * Read for the title and payment only in single-chapter purchases, and handed back to the
     * listener after either kind of purchase.
     */
    private ChapterInfo chapter;
    private int chapterIndex;
    private BuyListener listener;

    /**
     * Coin balance from the last showAllAmount; it stays 0 until then, so a priced item first
     * shows the top-up label.
     */
    private int balance = 0;
    /**
     * Total value of the vouchers picked in the chooser, subtracted from the price; 0 means none
     * picked.
     */
    private int voucherPrice = 0;
    private int couponCount = 0;
    private int payAmount = 0;
    /**
     * 1 when automatic purchase is on, 0 when off, as sent to setAutomaticSub and received in
     * showBuyState.
     */
    private int autoBuy = 0;

    /**
     * Starts empty, is offered to the chooser, is replaced by the chooser's result list and is
     * sent with the payment.
     */
    private List<SubCashInfo> vouchers = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_voice_buy_layout;
    }

    public static VoiceBuyDialog newInstance() {
        VoiceBuyDialog dialog = new VoiceBuyDialog();
        dialog.cancelOnTouchOutside = false;

        return dialog;
    }

    /**
     * Must be called before the views are bound, since renderPrices and renderPayAmount read these
     * values then. It also reports an event whose code depends on the purchase type, plus one more
     * in every case.
     */
    public void bindData(VoiceDetailInfo detail, ChapterInfo chapter, int index) {
        voiceDetail = detail;
        this.chapter = chapter;
        chapterIndex = index;

        // payType 2 表示整本购买
        if(voiceDetail.getPayType() == 2) {
            EventReporter.reportDownload(62, voiceDetail.getBookId(), "12100", "");
        } else {
            EventReporter.reportDownload(74, voiceDetail.getBookId(), "", "");

        }

        EventReporter.reportDownload(89, "", "", "");
    }

    public void setBuyListener(BuyListener listener){
        this.listener = listener;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // Views and listeners come first because both render methods write into them.
        bindViews();

        createPresenter();

        renderPrices();
        renderPayAmount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the top-up screen asks again for the balance.
        presenter.loadAllAmount();
        presenter.loadBuyState(voiceDetail.getBookId());
    }

    private void bindViews() {
        closeView = (ImageView)findView(R.id.iv_voice_buy_close);
        titleView = (TextView)findView(R.id.tv_voice_buy_title);
        priceView = (TextView)findView(R.id.tv_voice_buy_price);
        unitView = (TextView)findView(R.id.tv_voice_buy_unit);
        oldPriceView = (TextView)findView(R.id.tv_voice_buy_old_price);
        vipView = (TextView)findView(R.id.tv_voice_buy_vip);
        balanceView = (TextView)findView(R.id.tv_voice_buy_balance);
        vouchersView = (TextView)findView(R.id.tv_voice_buy_vouchers);
        autoBuySwitch = (SwitchButton)findView(R.id.sb_voice_auto_buy);
        payPriceView = (TextView)findView(R.id.tv_voice_buy_pay_price);
        payOldPriceView = (TextView)findView(R.id.tv_voice_buy_pay_old_price);
        buyButton = (Button)findView(R.id.btn_voice_buy);

        closeView.setOnClickListener(this);
        vipView.setOnClickListener(this);
        vouchersView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        autoBuySwitch.setOnCheckedChangeListener(this);
    }

    private void createPresenter() {
        presenter = new SubscribePresenterImpl(this);
    }

    private void renderPrices() {
        if(voiceDetail == null)
            return;

        if (voiceDetail.getIsSpecial() == 1) {
            oldPriceView.setVisibility(View.VISIBLE);
            payOldPriceView.setVisibility(View.VISIBLE);
        }

        // payType 2 prices per book and titles the dialog with the book name; any other type uses
        // the chapter title, so chapter must be non-null then.
        if(voiceDetail.getPayType() == 2) {
            unitView.setText("/本");
            titleView.setText(voiceDetail.getBookName());
        } else {
            titleView.setText(chapter.getTitle());
        }


        // With isSpecial 1, e.g. price 100 and specialPrice 60, the old-price views show 100
        // struck through and both price views show 60; otherwise both show price.
        if (voiceDetail.getIsSpecial() == 1) {
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            payOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            if(voiceDetail.getPayType() == 2) {
                oldPriceView.setText(String.format(getString(R.string.txt_choice_copper_count_book), voiceDetail.getPrice()));
            } else {
                oldPriceView.setText(String.format(getString(R.string.txt_choice_copper_count_set), voiceDetail.getPrice()));
            }
            payOldPriceView.setText(String.format(getString(R.string.txt_choice_copper_count),  voiceDetail.getPrice()));

            priceView.setText(String.format(getString(R.string.txt_choice_copper_count),  voiceDetail.getSpecialPrice()));
            payPriceView.setText(String.format(getString(R.string.txt_choice_copper_count),  voiceDetail.getSpecialPrice()));
        } else {
            priceView.setText(String.format(getString(R.string.txt_choice_copper_count),  voiceDetail.getPrice()));
            payPriceView.setText(String.format(getString(R.string.txt_choice_copper_count),  voiceDetail.getPrice()));
        }
    }

    private void renderVouchers() {
        balanceView.setText(String.valueOf(Html.fromHtml(String.format("<font color=\"#2776FE\">%1$d</font>铜币", balance))));

        // A chosen voucher value takes precedence over the count of usable coupons; with neither,
        // the view is disabled so the chooser cannot be opened.
        if(voucherPrice > 0) {
            vouchersView.setText(String.format(getString(R.string.txt_choice_voucher_count), voucherPrice));
        } else if(couponCount > 0) {
            vouchersView.setText(String.format(getString(R.string.txt_voucher_can_use_count), couponCount));
        } else {
            vouchersView.setText("暂无代金券");
            vouchersView.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
            vouchersView.setEnabled(false);
        }
    }

    private void renderPayAmount() {
        if(voiceDetail == null)
            return;

        // With specialPrice 80 (isSpecial 1) and a 100 voucher, 80 minus 100 gives -20, which is
        // clamped to 0.
        payAmount = (voiceDetail.getIsSpecial() == 1) ?
                voiceDetail.getSpecialPrice() :
                voiceDetail.getPrice();
        payAmount = payAmount - voucherPrice;
        if(payAmount < 0)
            payAmount = 0;

        payPriceView.setText(String.format(getString(R.string.txt_top_up_copper_coin) , payAmount));

        // Same test as onClick's payAmount > balance, so the label matches the action: balance 50
        // against 60 shows the top-up label, 60 against 60 shows buy now.
        if(balance < payAmount) {
            buyButton.setText("充值并购买");
        } else {
            buyButton.setText("立即购买");
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps on the same view id are dropped before any action or event report.
        if (ClickFilter.isFastClick(v.getId()))
            return;

        switch (v.getId()) {
            case R.id.iv_voice_buy_close :
                dismiss();
                break;
            case R.id.tv_voice_buy_vip ://开通vip
                dismiss();
                ActivityNavigator.startActivity(getActivity(), MyVipActivity.createIntent(getActivity(), 0, "3806"));
                EventReporter.reportDownload(90, "", "", "");
                break;
            case R.id.tv_voice_buy_vouchers : //使用代金券
                // Request code 0 is the one onActivityResult accepts.
                startActivityForResult(ChoiceVouchersActivity.newIntent(getActivity(), vouchers, ""), 0);
                if(voiceDetail.getPayType() == 2) {
                    EventReporter.reportDownload(63, voiceDetail.getBookId(), "", "");
                } else {
                    EventReporter.reportDownload(75, "", "", "");
                }
                break;
            case R.id.btn_voice_buy :
                // With too few coins, top-up opens as a web page when CommonParams.useH5 is set,
                // or as the native screen otherwise, and this dialog stays open so onResume
                // reloads the balance.
                if(payAmount > balance) {//去充值
                    if (CommonParams.useH5) {
                        ActivityNavigator.openWebPage(getActivity(), UrlManager.webTopUp(0, RechargeEnum.Default_Recharge.getRechargeType()));
                    } else {
                        ActivityNavigator.startActivity(getActivity(), TopUpActivity.createIntent(getActivity(), 0, "3806"));
                    }
                    if(voiceDetail.getPayType() == 2) {
                        EventReporter.reportDownload(65, voiceDetail.getBookId(), "", "");

                    } else {
                        EventReporter.reportDownload(78, voiceDetail.getBookId(), String.valueOf(chapter.getId()), "");
                    }
                } else {//购买
                    if(voiceDetail.getPayType() == 2) {
                        // Both payment calls get the voucher-reduced payAmount and the chosen
                        // vouchers.
                        presenter.payBook(voiceDetail.getBookId(), payAmount, vouchers);
                        EventReporter.reportDownload(64, voiceDetail.getBookId(), "", "");
                    } else {
                        presenter.paySingleChapter(voiceDetail.getBookId(), payAmount, chapter, vouchers);
                        EventReporter.reportDownload(77, voiceDetail.getBookId(), String.valueOf(chapter.getId()), "");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // A missing price extra falls back to 0; the redraw that follows lowers payAmount by
            // the new value.
            voucherPrice = data.getIntExtra("result_vouchers_price", 0);
            vouchers = (List<SubCashInfo>) data.getSerializableExtra("result_vouchers_list");

            renderVouchers();
            renderPayAmount();
        }
    }

    @Override
    public void showAllAmount(AllAmountInfo amountInfo) {
        balance = amountInfo.getAmount();
        couponCount = amountInfo.getCouponNum();

        renderVouchers();
        renderPayAmount();
    }

    @Override
    public void showAutomaticSuccess() {
    }

    @Override
    public void showPaySingleSuccess() {
        ToastUtils.showShort("购买成功");
        // The listener is told and the dialog dismissed only when a listener is set; otherwise the
        // dialog stays open after the toast.
        if(listener != null) {
            listener.onChapterBought(chapter, chapterIndex);
            dismiss();
        }
    }

    @Override
    public void showPayBookSuccess() {
        ToastUtils.showShort("购买成功");

        if(listener != null) {
            // A whole-book purchase is reported through onChapterAutoBought with the chapter the
            // dialog was opened for.
            listener.onChapterAutoBought(chapter, chapterIndex);
            dismiss();
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showBuyState(int type) {
        this.autoBuy = type;
        if(autoBuy == 1) {
            autoBuySwitch.setChecked(true);
        } else {
            autoBuySwitch.setChecked(false);
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        if(isChecked) {
            autoBuy = 1;
        } else {
            autoBuy = 0;
        }

        EventReporter.reportDownload(76, "", String.valueOf(autoBuy), "");
        // The presenter is asked to store the setting on every switch change; failures reach the
        // user as a showError toast.
        presenter.setAutomaticSub(voiceDetail.getBookId(), autoBuy);
    }

    /**
     * 购买成功回调
     */
    public interface BuyListener {
        /**
         * Called after a single-chapter purchase succeeds, with the chapter and index given to
         * bindData.
         */
        public void onChapterBought(ChapterInfo chapter, int chapterIndex);
        public void onChapterAutoBought(ChapterInfo chapter, int chapterIndex);
    }
}
