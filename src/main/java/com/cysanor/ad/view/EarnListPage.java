/*
 * Builds one earning list page: the constructor inflates the content, header and footer views and
 * binds the adapter, and the first attach starts a LoadTask that fetches data for this page's
 * position. showResult then fills the tip, footer and list, or shows the no-ad view with a
 * message. handleMessage2 reacts to numeric message codes by marking clicked rows, showing toasts,
 * replacing the tip or reloading. mLoadTask and mLoaded stop duplicate loads, onReset lets the
 * next attach load again, and onUpdate cancels any running request and empties the list.
 */
package com.cysanor.ad.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.cysanor.ad.AdResources;
import com.cysanor.ad.adapter.BaseEarnMoneyAdapter;
import com.cysanor.ad.bean.AdClickItem;
import com.cysanor.ad.bean.EarnBalacneBean;
import com.cysanor.ad.network.AdUrlManager;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.BaseHintView;

import java.util.ArrayList;

// 赚余额页面的公共部分：按广告位请求 getBannerAppList，头部提示与签到日历、广告列表、底部说明、无广告提示
abstract class EarnListPage extends BaseHintView {

    /**
     * Protected so subclasses can use them; EarnTaskPage hands mListView to its own adapter.
     */
    protected final Activity mActivity;
    protected final ListView mListView;
    protected final BaseEarnMoneyAdapter mAdapter;

    /**
     * Request key passed to getEarnBalanceUrl.
     */
    private final String mPosition;
    /**
     * Matched against AdClickItem.getType so only clicks of this page's type mark rows.
     */
    private final int mClickType;

    private final View mContentView;
    private final View mNoAdView;
    private final TextView mReminderView;
    private final TextView mTipView;
    private final TextView mFooterView;
    /**
     * The stub is inflated lazily by showCalender; mCalenderLayout and mTodayView stay null until
     * the calendar is first shown.
     */
    private final ViewStub mCalenderStub;
    private View mCalenderLayout;
    private TextView mTodayView;

    /**
     * Last result, kept so showCalender can fill in the today text.
     */
    private EarnBalacneBean mBean;
    /**
     * Non-null only while a request runs, which makes load a no-op in that window.
     */
    private LoadTask mLoadTask;
    /**
     * Set when a load starts and cleared only by onReset.
     */
    private boolean mLoaded;
    /**
     * Gates the toasts so a detached page shows none.
     */
    private boolean mAttached;

    EarnListPage(Activity activity, String hint, String position, int clickType, BaseEarnMoneyAdapter adapter) {
        super(hint);
        mActivity = activity;
        mPosition = position;
        mClickType = clickType;
        mAdapter = adapter;

        LayoutInflater inflater = LayoutInflater.from(activity);
        mContentView = inflater.inflate(AdResources.LayoutRes.admodule_earn_balance_layout, null);
        mListView = (ListView) mContentView.findViewById(AdResources.IdRes.earn_base_listview);
        mNoAdView = mContentView.findViewById(AdResources.IdRes.ll_no_adv);
        mReminderView = (TextView) mContentView.findViewById(AdResources.IdRes.tv_reminders);

        View header = inflater.inflate(AdResources.LayoutRes.admodule_earn_balance_header, null);
        mTipView = (TextView) header.findViewById(AdResources.IdRes.tv_tip_content);
        mCalenderStub = (ViewStub) header.findViewById(AdResources.IdRes.earn_balance_calender_stub);
        header.findViewById(AdResources.IdRes.ivbtn_calender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the calendar: it opens when not yet inflated or hidden, and hides when
                // visible.
                showCalender(mCalenderLayout == null || mCalenderLayout.getVisibility() != View.VISIBLE);
            }
        });

        View footer = inflater.inflate(AdResources.LayoutRes.admodule_earn_balance_footer, null);
        mFooterView = (TextView) footer.findViewById(AdResources.IdRes.tv_footer);

        // Header and footer are added as non-selectable and before setAdapter, which older
        // ListView versions require.
        mListView.addHeaderView(header, null, false);
        mListView.addFooterView(footer, null, false);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected View createView() {
        return mContentView;
    }

    /**
     * Loads only on the first attach or after onReset; a later reattach keeps the data already
     * shown.
     */
    @Override
    protected void onAttach() {
        mAttached = true;
        if (!mLoaded) {
            load();
        }
    }

    @Override
    protected void onDetach() {
        mAttached = false;
    }

    /**
     * Does not fetch now; it only makes the next onAttach start a load.
     */
    @Override
    protected void onReset() {
        mLoaded = false;
    }

    /**
     * Codes 4301 and 4302 mark the clicked row when the record's type matches this page. 4303
     * shows a fixed failure toast and 4304 or 4305 toast the message text, both only while
     * attached. 4307 replaces the tip text even when detached, and 4311 reloads.
     */
    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 4301:
            case 4302:
                if (msg.obj instanceof AdClickItem && ((AdClickItem) msg.obj).getType() == mClickType) {
                    mAdapter.markClicked(((AdClickItem) msg.obj).getPostion());
                }
                break;
            case 4303:
                if (mAttached) {
                    ToastUtils.showShort(mActivity.getString(AdResources.StringRes.admodule_txt_get_tongbi_fail));
                }
                break;
            case 4304:
            case 4305:
                if (mAttached && msg.obj instanceof String) {
                    ToastUtils.showShort((String) msg.obj);
                }
                break;
            case 4307:
                if (msg.obj instanceof String) {
                    mTipView.setText((String) msg.obj);
                }
                break;
            case 4311:
                load();
                break;
        }
    }

    /**
     * Consumes the call by closing a visible calendar and returning true; otherwise returns false
     * and changes nothing.
     */
    @Override
    public boolean isReady() {
        if (mCalenderLayout != null && mCalenderLayout.getVisibility() == View.VISIBLE) {
            showCalender(false);
            return true;
        }
        return false;
    }

    /**
     * The task is cancelled and cleared here because a cancelled AsyncTask skips onPostExecute,
     * which would otherwise reset mLoadTask; mLoaded is left as it is.
     */
    @Override
    public void onUpdate() {
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
        mAdapter.clear();
    }

    /**
     * A reload requested while a task runs is dropped, not queued.
     */
    private void load() {
        if (mLoadTask != null) {
            return;
        }
        // Set at the start, so even a failed request counts as loaded until onReset.
        mLoaded = true;
        mLoadTask = new LoadTask();
        mLoadTask.execute();
    }

    private void showCalender(boolean show) {
        if (mCalenderLayout == null) {
            if (!show) {
                return;
            }
            // A ViewStub can be inflated only once, which is why this runs only while
            // mCalenderLayout is null.
            mCalenderLayout = mCalenderStub.inflate();
            mTodayView = (TextView) mCalenderLayout.findViewById(AdResources.IdRes.tv_data);
        }
        // The today text is refreshed from the last result on every show or hide; before any
        // result it keeps the layout's own text.
        if (mBean != null) {
            mTodayView.setText(mBean.today);
        }
        mCalenderLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showResult(EarnBalacneBean bean, String error) {
        mBean = bean;
        // The null check comes first because comparing a null code with 0 would unbox it and
        // throw.
        if (bean != null && bean.code != null && bean.code == 0) {
            // tip_content wins; Head_content is used only when tip_content is empty.
            mTipView.setText(!TextUtils.isEmpty(bean.tip_content) ? bean.tip_content : bean.Head_content);
            mFooterView.setText(!TextUtils.isEmpty(bean.Foot_content) ? bean.Foot_content
                    : mActivity.getString(AdResources.StringRes.admodule_txt_earn_balance_footer));
            // Null data clears the list; otherwise the items are copied into a new list.
            mAdapter.setItems(bean.data == null ? null : new ArrayList<Object>(bean.data));
        } else {
            // On failure or a non-zero code the list is emptied, while the tip and footer keep
            // their previous text.
            mAdapter.setItems(null);
        }
        // Visibility follows the adapter count rather than the code, so a success with no data
        // still shows the no-ad view.
        if (mAdapter.getCount() > 0) {
            mNoAdView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            return;
        }
        mListView.setVisibility(View.GONE);
        mNoAdView.setVisibility(View.VISIBLE);
        // Message precedence: the server's error_msg, then a fixed failure text if the request
        // threw, else the no-ad text. For example, a bean with code 1 and error_msg "x" shows "x".
        if (bean != null && !TextUtils.isEmpty(bean.error_msg)) {
            mReminderView.setText(bean.error_msg);
        } else if (!TextUtils.isEmpty(error)) {
            mReminderView.setText(mActivity.getString(AdResources.StringRes.admodule_txt_get_ad_fail));
        } else {
            mReminderView.setText(mActivity.getString(AdResources.StringRes.admodule_txt_no_ad_1));
        }
    }

    /**
     * Runs the request off the main thread; the failure message is kept in a field because
     * doInBackground can only return the bean.
     */
    private class LoadTask extends AsyncTask<Void, Void, EarnBalacneBean> {
        private String error;

        @Override
        protected EarnBalacneBean doInBackground(Void... params) {
            try {
                return AdUrlManager.getEarnBalanceUrl(mPosition);
            } catch (ErrorMsgException e) {
                e.printStackTrace();
                // Only whether this is non-empty matters to showResult, which then shows a fixed
                // string instead of it.
                error = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(EarnBalacneBean bean) {
            // Cleared before the finishing check, so a later load can start even when the result
            // is discarded.
            mLoadTask = null;
            // Once the activity is finishing, views are left untouched.
            if (!mActivity.isFinishing()) {
                showResult(bean, error);
            }
        }
    }
}
