/*
 * Drives the daily sign-in screen. initData wires the calendar grid and both push switches, then
 * asks the presenter for sign-in data. The presenter answers through the SignInView callbacks,
 * which fill signInInfo, days and prizes and refresh the views. User actions call presenter
 * methods: the sign button, a tapped day, the four streak tiles and the switches. Most success
 * callbacks call loadSignInInfo again, so the screen redraws from fresh server data instead of
 * patching itself locally. signInInfo stays null until the first showSignInInfo, so every action
 * checks it before it acts.
 */
package com.ixneren.signin.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.picture.NonScrollGridView;
import com.ixneren.signin.adapter.SignInDayAdapter;
import com.ixneren.signin.contract.SignInContract;
import com.ixneren.signin.dialog.ContinuousSignInDialog;
import com.ixneren.signin.dialog.GiftDialog;
import com.ixneren.signin.dialog.RetroactiveDialog;
import com.ixneren.signin.entity.ContinuousRewardInfo;
import com.ixneren.signin.entity.ResultGiftInfo;
import com.ixneren.signin.entity.SignInCheckInfo;
import com.ixneren.signin.entity.SignInContinuousInfo;
import com.ixneren.signin.entity.SignInDayInfo;
import com.ixneren.signin.entity.SignInInfo;
import com.ixneren.signin.presenter.SignInPresenter;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class SignInNewActivity extends BaseActivity implements SignInContract.SignInView {

    @Bind(R.id.tv_sign_in_new_day_count)
    TextView tvDayCount;
    @Bind(R.id.tv_sign_in_new_voucher_count)
    TextView tvVoucherCount;
    @Bind(R.id.iv_sign_in_new_projection)
    ImageView ivProjection;
    @Bind(R.id.btn_sign_in_new)
    Button btnSignInNew;
    @Bind(R.id.sv_sign_in_new_tip)
    SwitchView svTip;
    @Bind(R.id.sv_sign_in_new_entrance)
    SwitchView svEntrance;
    @Bind(R.id.gv_sign_in_new)
    NonScrollGridView gvSignInNew;
    @Bind(R.id.tv_sign_in_new_continuous_seven_voucher)
    TextView tvSevenVoucher;
    @Bind(R.id.tv_sign_in_new_continuous_seven)
    TextView tvSeven;
    @Bind(R.id.iv_sign_in_new_continuous_seven)
    ImageView ivSeven;
    @Bind(R.id.rl_sign_in_new_continuous_seven_day)
    RelativeLayout rlSevenDay;
    @Bind(R.id.tv_sign_in_new_continuous_fourteen_voucher)
    TextView tvFourteenVoucher;
    @Bind(R.id.tv_sign_in_new_continuous_fourteen)
    TextView tvFourteen;
    @Bind(R.id.iv_sign_in_new_continuous_fourteen)
    ImageView ivFourteen;
    @Bind(R.id.rl_sign_in_new_continuous_fourteen_day)
    RelativeLayout rlFourteenDay;
    @Bind(R.id.tv_sign_in_new_continuous_twenty_one_voucher)
    TextView tvTwentyOneVoucher;
    @Bind(R.id.tv_sign_in_new_continuous_twenty_one)
    TextView tvTwentyOne;
    @Bind(R.id.iv_sign_in_new_continuous_twenty_one)
    ImageView ivTwentyOne;
    @Bind(R.id.rl_sign_in_new_continuous_twenty_one_day)
    RelativeLayout rlTwentyOneDay;
    @Bind(R.id.tv_sign_in_new_continuous_thirty_voucher)
    TextView tvThirtyVoucher;
    @Bind(R.id.tv_sign_in_new_continuous_thirty)
    TextView tvThirty;
    @Bind(R.id.iv_sign_in_new_continuous_thirty)
    ImageView ivThirty;
    @Bind(R.id.rl_sign_in_new_continuous_thirty_day)
    RelativeLayout rlThirtyDay;
    @Bind(R.id.tv_sign_in_day)
    TextView tvSignInDay;

    /**
     * Index i matches streak tile i and prizes.get(i). claimSeries(2) sends SERIES_DAYS[2] = 21.
     */
    private static final int[] SERIES_DAYS = {7, 14, 21, 30};

    /** signInPushType holds both switches: 1 the sign-in reminder, 2 the sign-in entrance. */
    private static final int PUSH_TIP = 1;
    private static final int PUSH_ENTRANCE = 2;

    /**
     * The adapter holds this same list object. showMonthCalendar refills it in place instead of
     * replacing it, so the adapter and onItemClick keep seeing current data.
     */
    private final List<SignInDayInfo> days = new ArrayList<>();
    /**
     * The order follows SERIES_DAYS, so prizes.get(0) belongs to the 7-day tile.
     */
    private final List<SignInContinuousInfo> prizes = new ArrayList<>();
    private SignInDayAdapter dayAdapter;
    /**
     * Null until the first showSignInInfo; the switches, the day taps and the sign button all do
     * nothing while it is null.
     */
    private SignInInfo signInInfo;
    /**
     * Keeps the most recently opened gift dialog; showGiftResult and onGiftInfoError act on it.
     */
    private GiftDialog giftDialog;
    /**
     * Set by onDayClick and read later by the gift card request, the repair dialog text and
     * signInRepair. Those asynchronous steps therefore use the last day tapped.
     */
    private String selectedDate;

    @Override
    public BasePresenter onCreatePresenter() {
        return new SignInPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_sign_in_new;
    }

    @Override
    public void initData() {
        setTitle("每日签到");
        dayAdapter = new SignInDayAdapter(this, days);
        gvSignInNew.setAdapter(dayAdapter);
        gvSignInNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes days directly because the adapter displays that very list.
                onDayClick(days.get(position));
            }
        });
        // Each listener carries its own bit, so the two switches change different bits of the same
        // push type.
        svTip.setOnStateChangedListener(new PushSwitchListener(PUSH_TIP));
        svEntrance.setOnStateChangedListener(new PushSwitchListener(PUSH_ENTRANCE));
        ((SignInPresenter) mPresenter).loadSignInInfo();
    }

    /** A switch asks the server to keep the push type with its own bit set or cleared. */
    private class PushSwitchListener implements SwitchView.OnStateChangedListener {
        /**
         * Mask for this switch, PUSH_TIP or PUSH_ENTRANCE.
         */
        private final int bit;

        PushSwitchListener(int bit) {
            this.bit = bit;
        }

        @Override
        public void onSwitchOn() {
            // Sets the bit on the current value: with push type 2 and bit 1, 2 | 1 = 3 is sent.
            // signInInfo is not changed here; onSignInPushSuccess reloads it.
            if (signInInfo != null) {
                ((SignInPresenter) mPresenter).signInPush(signInInfo.getSignInPushType() | bit);
            }
        }

        @Override
        public void onSwitchOff() {
            // Clears the bit: with push type 3 and bit 2, 3 & ~2 = 1 is sent.
            if (signInInfo != null) {
                ((SignInPresenter) mPresenter).signInPush(signInInfo.getSignInPushType() & ~bit);
            }
        }
    }

    /** Date of a day of the shown month: today's key with the day number put in its place. */
    private String dateOf(SignInDayInfo day) {
        // Needs signInInfo to be non-null and todayKey to be at least two characters long,
        // otherwise this throws.
        String todayKey = signInInfo.getTodayKey();
        // Drops the last two characters of todayKey and appends the zero-padded day. A key ending
        // in "15" becomes one ending in "03" for day 3.
        return todayKey.substring(0, todayKey.length() - 2) + String.format("%02d", day.getDay());
    }

    /** Days the adapter marks 补 (earlier) or leaves to sign (today): signStatus 1 and 5-8. */
    private static boolean isUnsigned(SignInDayInfo day) {
        int s = day.getSignStatus();
        return s == 1 || s == 5 || s == 6 || s == 7 || s == 8;
    }

    private void onDayClick(SignInDayInfo day) {
        // Taps are ignored before data loads and on cells whose isCurrentMonth is false, so dateOf
        // only sees days of the shown month.
        if (signInInfo == null || !day.isCurrentMonth()) {
            return;
        }
        // Assigned before either branch is tested, so a tap on a later day still replaces the
        // stored date even though it triggers nothing.
        selectedDate = dateOf(day);
        // The prize check comes first. A past unsigned day with prizeFlag opens the gift dialog
        // rather than a repair. Days after today fall through both branches.
        if ((day.isCurrentDay() || day.isBeforCurrent()) && day.isPrizeFlag()) {
            showGiftDialog();
        } else if (day.isBeforCurrent() && isUnsigned(day)) {
            ((SignInPresenter) mPresenter).checkSignInRepair(selectedDate);
        }
    }

    private void showGiftDialog() {
        // A new dialog is made on every open, and the field is replaced so results go to the
        // newest one.
        giftDialog = GiftDialog.newInstance();
        giftDialog.setListener(new GiftDialog.GiftDialogListener() {
            // The dialog reports a won prize by orderId; the presenter then claims it through
            // receiveGiftInfo.
            @Override
            public void onPrizeWon(int orderId) {
                ((SignInPresenter) mPresenter).receiveGiftInfo(orderId);
            }

            // A card tap asks for the gift of selectedDate; the answer comes back through
            // showGiftResult or onGiftInfoError.
            @Override
            public void onCardClick() {
                ((SignInPresenter) mPresenter).getGiftInfo(selectedDate);
            }

            @Override
            public void onCloseClick() {
                // The state-loss variant still dismisses if the activity state has already been
                // saved. The reload that follows refreshes the prize flags.
                giftDialog.dismissAllowingStateLoss();
                ((SignInPresenter) mPresenter).loadSignInInfo();
            }
        });
        giftDialog.showIfAlive(this);
    }

    @OnClick({R.id.btn_sign_in_new, R.id.rl_sign_in_new_continuous_seven_day, R.id.rl_sign_in_new_continuous_fourteen_day,
            R.id.rl_sign_in_new_continuous_twenty_one_day, R.id.rl_sign_in_new_continuous_thirty_day})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_in_new:
                // Signs only when today is not yet signed; showSignInInfo also disables the button
                // in that case.
                if (signInInfo != null && !signInInfo.isTodayIsSign()) {
                    ((SignInPresenter) mPresenter).signIn(signInInfo.getTodayKey());
                }
                break;
            case R.id.rl_sign_in_new_continuous_seven_day:
                // Tile indexes 0 to 3 match SERIES_DAYS and prizes.
                claimSeries(0);
                break;
            case R.id.rl_sign_in_new_continuous_fourteen_day:
                claimSeries(1);
                break;
            case R.id.rl_sign_in_new_continuous_twenty_one_day:
                claimSeries(2);
                break;
            case R.id.rl_sign_in_new_continuous_thirty_day:
                claimSeries(3);
                break;
        }
    }

    /** A streak reward can be claimed once reached (status 1). */
    private void claimSeries(int index) {
        // The size check covers a prizes list shorter than four. Only status 1 can be claimed, so
        // claimSeries(1) with status 1 requests 14.
        if (index < prizes.size() && prizes.get(index).getStatus() == 1) {
            ((SignInPresenter) mPresenter).getContinuousReward(SERIES_DAYS[index]);
        }
    }

    @Override
    public void showSignInInfo(SignInInfo info) {
        // Stored first, so actions stop being ignored and the push listeners have a base value to
        // change.
        signInInfo = info;
        tvDayCount.setText(String.valueOf(info.getSignDay()));
        tvVoucherCount.setText(String.valueOf(info.getTotalCashAmount()));
        tvSignInDay.setText("本月已签到" + info.getTotalSignDay() + "天");
        btnSignInNew.setText(info.isTodayIsSign() ? "今日已签到" : "签到");
        // Signing twice is blocked in the UI as well as in onViewClicked.
        btnSignInNew.setEnabled(!info.isTodayIsSign());
        ivProjection.setImageResource(info.isTodayIsSign() ? R.drawable.ic_blue_half_projection
                : R.drawable.ic_orange_half_projection);
        // Each switch reflects its own bit: type 3 checks both, type 2 leaves the reminder off and
        // the entrance on.
        svTip.setChecked((info.getSignInPushType() & PUSH_TIP) != 0);
        svEntrance.setChecked((info.getSignInPushType() & PUSH_ENTRANCE) != 0);
    }

    @Override
    public void showMonthCalendar(List<SignInDayInfo> list) {
        // The list is cleared and then refilled in place; a null list leaves the grid empty.
        days.clear();
        if (list != null) {
            days.addAll(list);
        }
        dayAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSignInPrizes(List<SignInContinuousInfo> list) {
        prizes.clear();
        if (list != null) {
            prizes.addAll(list);
        }
        // These arrays list their tiles in SERIES_DAYS order, so index i addresses one tile group.
        TextView[] voucherTexts = {tvSevenVoucher, tvFourteenVoucher, tvTwentyOneVoucher, tvThirtyVoucher};
        TextView[] dayTexts = {tvSeven, tvFourteen, tvTwentyOne, tvThirty};
        ImageView[] icons = {ivSeven, ivFourteen, ivTwentyOne, ivThirty};
        // The loop stops at the shorter of four and the prize count. With three prizes the 30-day
        // tile keeps its old text.
        for (int i = 0; i < SERIES_DAYS.length && i < prizes.size(); i++) {
            SignInContinuousInfo prize = prizes.get(i);
            voucherTexts[i].setText(prize.getAmount() + "代金券");
            // Status 2 shows 已领取; any other status shows the streak length, for example 连签7天 at
            // index 0.
            dayTexts[i].setText(prize.getStatus() == 2 ? "已领取" : "连签" + SERIES_DAYS[i] + "天");
            // The icon is selected only while the reward can be claimed.
            icons[i].setSelected(prize.getStatus() == 1);
        }
    }

    @Override
    public void showSignInInfoError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSignInSuccess() {
        // The screen reloads after signing so the counts, the button and the calendar come from
        // the server.
        ToastUtils.showShort("签到成功");
        ((SignInPresenter) mPresenter).loadSignInInfo();
    }

    @Override
    public void onSignInError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSignInPushSuccess() {
        ((SignInPresenter) mPresenter).loadSignInInfo();
    }

    @Override
    public void onSignInPushError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onRepairSuccess() {
        ToastUtils.showShort("补签成功");
        ((SignInPresenter) mPresenter).loadSignInInfo();
    }

    @Override
    public void onRepairError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showSignInCheck(SignInCheckInfo checkInfo) {
        // A signRepairStatus other than 1 ends with a toast, and no dialog is shown.
        if (checkInfo.getSignRepairStatus() != 1) {
            ToastUtils.showShort("暂时不能补签");
            return;
        }
        final RetroactiveDialog dialog = RetroactiveDialog.newInstance();
        // selectedDate still holds the day tapped in onDayClick.
        dialog.setContent("确定补签 " + selectedDate + " 吗？");
        dialog.setFirstButton("取消", new RetroactiveDialog.FirstButtonListener() {
            @Override
            public void onFirstClick() {
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setSecondButton("补签", new RetroactiveDialog.SecondButtonListener() {
            @Override
            public void onSecondClick() {
                // The dialog closes before the request; onRepairSuccess then reloads the screen.
                dialog.dismissAllowingStateLoss();
                ((SignInPresenter) mPresenter).signInRepair(selectedDate);
            }
        });
        dialog.showIfAlive(this);
    }

    @Override
    public void onGiftReceiveSuccess() {
        ToastUtils.showShort("领取成功");
    }

    @Override
    public void showGiftResult(ResultGiftInfo giftInfo) {
        // Null until a gift dialog has been opened once.
        if (giftDialog != null) {
            giftDialog.showResult(giftInfo);
            // The result is set before flipSelected is called on the same dialog.
            giftDialog.flipSelected();
        }
    }

    @Override
    public void onCheckError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onGiftInfoError(String msg) {
        ToastUtils.showShort(msg);
        if (giftDialog != null) {
            // After a failed fetch enableCards is called on the open dialog, so the user can pick
            // again.
            giftDialog.enableCards();
        }
    }

    @Override
    public void onGiftReceiveError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showContinuousReward(ContinuousRewardInfo info) {
        ContinuousSignInDialog dialog = ContinuousSignInDialog.newInstance();
        // The reward dialog shows the voucher count, reward and expiry, and the reload then
        // updates the streak tiles.
        dialog.setVoucherInfo(info.getVoucherCount(), info.getReward(), info.getExpireDate());
        dialog.showIfAlive(this);
        ((SignInPresenter) mPresenter).loadSignInInfo();
    }

    @Override
    public void onContinuousRewardError(String msg) {
        ToastUtils.showShort(msg);
    }
}
