/*
 * Runs a rotation of update, medal and shelf-ad dialogs that is driven by MessageCenter messages,
 * with each dialog's eligibility kept as a DialogManagerTable row keyed by dlgType. init binds an
 * Activity and registers a DialogHandler. Messages 4097, 4098 and 4135 record whether the update
 * row ("1") or the ad row ("3") should show, and every path except a null ad then posts 4134. On
 * 4134 the handler shows the first showable row whose loop flag is still false and marks it
 * looped, so repeated 4134 messages advance through the rows, resetting all flags once every row
 * has been looped. release unregisters the handler and clears the bound activity and data.
 */
package com.ixneren.reader.ui.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.generalize.beans.AdBean;
import com.ixneren.reader.ui.IndexActivity;
import com.ixneren.reader.ui.dialog.AdBannerDialog;
import com.ixneren.reader.ui.dialog.MedalDialog;
import com.cysanor.common.CommonApp;
import com.cysanor.common.report.DialogManagerTable;
import com.cysanor.common.report.DialogTableDao;
import com.cysanor.common.report.ErrorReporter;
import com.cysanor.common.update.UpdateInfo;
import com.cysanor.common.update.UpdateManager;
import com.cysanor.common.utils.DateUtils;
import com.cysanor.common.utils.ImageUtils;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.PushHelper;
import com.cysanor.common.utils.TimeFormatter;
import com.cysanor.common.imgutils.ImageCacheHelper;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.List;

/**
 * Process-wide singleton whose activity, handler and data are only set between init and release.
 */
public class DialogManager {

    private static DialogManager instance;

    /**
     * Synchronized so that concurrent first callers still share one instance.
     */
    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Last ad received with message 4135, reused when a later 4134 reaches the ad row.
     */
    private AdBean shelfAdBean;
    /**
     * Set by 4097; the update row cannot be shown on 4134 until this is non-null.
     */
    private UpdateInfo updateInfo;
    /**
     * Host for every dialog; null after release, which blocks all display branches.
     */
    private Activity activity;
    /**
     * Last medal dialog shown, checked so the ad dialog is not opened while it is showing.
     */
    private MedalDialog medalDialog;
    /**
     * Registered with MessageCenter only between init and release.
     */
    private DialogHandler handler;

    class DialogHandler extends Handler {
        /**
         * Set by init; while it is unset or cleared, every message is ignored.
         */
        private SoftReference<DialogManager> managerRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogManager m = managerRef == null ? null : managerRef.get();
            if (m == null) return;
            switch (msg.what) {
                case 4097:
                    // Stores the update data and marks row "1" showable and not yet looped, so the
                    // next 4134 can pick it.
                    updateInfo = (UpdateInfo) msg.obj;
                    DialogManagerTable udt =
                            DialogTableDao.getInstance(CommonApp.getContext())
                                    .findByField("dlgType", "1");
                    udt.setShowDlg(true);
                    udt.setLoopDlg(false);
                    DialogTableDao.getInstance(CommonApp.getContext()).save(udt);
                    // Posting 4134 through MessageCenter makes the rotation run again with the
                    // updated rows.
                    Message medalMsg = Message.obtain();
                    medalMsg.what = 4134;
                    MessageCenter.sendMessage(medalMsg);
                    break;
                case 4098:
                    DialogManagerTable udt2 =
                            DialogTableDao.getInstance(CommonApp.getContext())
                                    .findByField("dlgType", "1");
                    // A missing row is skipped here, but 4134 is still posted.
                    if (udt2 != null) {
                        udt2.setShowDlg(false);
                        udt2.setLoopDlg(false);
                        DialogTableDao.getInstance(CommonApp.getContext()).save(udt2);
                    }
                    Message medalMsg2 = Message.obtain();
                    medalMsg2.what = 4134;
                    MessageCenter.sendMessage(medalMsg2);
                    break;
                case 4135:
                    shelfAdBean = (AdBean) msg.obj;
                    // A null ad disables row "3" and, unlike the other paths, does not post 4134.
                    if (shelfAdBean == null) {
                        DialogManagerTable udt3 =
                                DialogTableDao.getInstance(CommonApp.getContext())
                                        .findByField("dlgType", "3");
                        udt3.setShowDlg(false);
                        udt3.setLoopDlg(false);
                        DialogTableDao.getInstance(CommonApp.getContext()).save(udt3);
                    } else {
                        // With isOnly false this only records row "3" as showable; the dialog
                        // itself is opened later from the 4134 branch, which passes true.
                        showAdDialog(shelfAdBean, false);
                        Message medalMsg3 = Message.obtain();
                        medalMsg3.what = 4134;
                        MessageCenter.sendMessage(medalMsg3);
                    }
                    break;
                case 4134:
                    DialogManagerTable lastDgmt = null;
                    List<DialogManagerTable> dgmtList =
                            DialogTableDao.getInstance(CommonApp.getContext())
                                    .findAllByField("isShowDlg", true);
                    if (dgmtList != null && !dgmtList.isEmpty()) {
                        // Takes the first showable row not yet looped, in the order findAllByField
                        // returns them.
                        boolean isNeedLoop = true;
                        for (DialogManagerTable dmt :
                                dgmtList) {
                            if (!dmt.isLoopDlg()) {
                                lastDgmt = dmt;
                                isNeedLoop = false;
                                break;
                            }
                        }
                        // Every showable row has been looped, so all flags are reset and the list
                        // is read again. For example, if rows "1" and "3" are both looped, both
                        // are saved as false, the re-query returns them unlooped, and the first
                        // one is chosen.
                        if (isNeedLoop) {
                            for (DialogManagerTable dmt : dgmtList) {
                                dmt.setLoopDlg(false);
                                DialogTableDao.getInstance(CommonApp.getContext()).save(dmt);
                            }
                            //重置为false，重新循环这些标志
                            List<DialogManagerTable> dgmtList2 =
                                    DialogTableDao.getInstance(CommonApp.getContext())
                                            .findAllByField("isShowDlg", true);
                            if (dgmtList2 != null && !dgmtList2.isEmpty()) {
                                boolean allLoop = true;
                                for (DialogManagerTable dmt : dgmtList2) {
                                    if (!dmt.isLoopDlg()) {
                                        lastDgmt = dmt;
                                        allLoop = false;
                                        break;
                                    }
                                }
                                if (allLoop) lastDgmt = null;
                            }
                        }
                        if (lastDgmt != null) {
                            if (DialogManagerTable.isAppUpdateDlg(lastDgmt.getDlgType())) {
                                // If either value is missing, the row stays unlooped and is chosen
                                // again on the next 4134.
                                if (activity != null && updateInfo != null) {
                                    UpdateManager.getInstance().show(activity, updateInfo);
                                    lastDgmt.setLoopDlg(true);
                                    DialogTableDao.getInstance(CommonApp.getContext()).save(lastDgmt);
                                }
                            } else if (DialogManagerTable.isMedalDlg(lastDgmt.getDlgType())) {
                                if (activity != null) {
                                    medalDialog = MedalDialog.newInstance(lastDgmt);
                                    medalDialog.showIfAlive(activity);
                                    lastDgmt.setLoopDlg(true);
                                    DialogTableDao.getInstance(CommonApp.getContext()).save(lastDgmt);
                                }
                            } else if (DialogManagerTable.isShelfAdDlg(lastDgmt.getDlgType())
                                    //需要前面一个类型都为false才能弹此广告
                                    && (medalDialog == null || !medalDialog.isShowing())
                                    && !UpdateManager.getInstance().isDialogShowing()
                                    && shelfAdBean != null && activity != null && activity instanceof IndexActivity) {
                                showAdDialog(shelfAdBean, true);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks, in order, that the ad type is "DM", the daily rule and the cached image. Each
     * failure reports and disables row "3" so that 4134 skips it. On success the row is marked
     * showable, and only when isOnly is true is the dialog scaled, shown and marked looped.
     */
    public void showAdDialog(final AdBean shelfAdBean, boolean isOnly) {
        if (!"DM".equals(shelfAdBean.getAdType())) {
            // 不是弹窗
            ErrorReporter.getInstance(CommonApp.getContext())
                    .report("2", "dialog 不符合弹框规则");
            DialogManagerTable udt4 =
                    DialogTableDao.getInstance(CommonApp.getContext())
                            .findByField("dlgType", "3");
            udt4.setShowDlg(false);
            udt4.setLoopDlg(false);
            DialogTableDao.getInstance(CommonApp.getContext()).save(udt4);
            return;
        }

        // Rejects the ad only when both helpers return false: the click key holds "1" and the
        // stored record names this ad with a day that is not before today.
        if (!isAdClickAllowed() && !isAdShownToday(shelfAdBean)) {
            ErrorReporter.getInstance(CommonApp.getContext())
                    .report("2", "dialog 不符合弹框规则");
            DialogManagerTable udt4 =
                    DialogTableDao.getInstance(CommonApp.getContext())
                            .findByField("dlgType", "3");
            udt4.setShowDlg(false);
            udt4.setLoopDlg(false);
            DialogTableDao.getInstance(CommonApp.getContext()).save(udt4);
            return;
        }

        // 取广告图片
        final Bitmap bitmap = ImageCacheHelper
                .getCacheBitmap(shelfAdBean.getImageUrl(), GlobalApp.getInstance().getImageConfig(),
                        -1);

        // Without a usable cached bitmap the ad cannot be drawn, so its row is disabled instead.
        if (bitmap == null || bitmap.isRecycled()) {
            ErrorReporter.getInstance(CommonApp.getContext())
                    .report("2", "bitmap 没有被回收");
            DialogManagerTable udt4 =
                    DialogTableDao.getInstance(CommonApp.getContext())
                            .findByField("dlgType", "3");
            udt4.setShowDlg(false);
            udt4.setLoopDlg(false);
            DialogTableDao.getInstance(CommonApp.getContext()).save(udt4);
        } else {
            //弹框显示
            DialogManagerTable udt =
                    DialogTableDao.getInstance(CommonApp.getContext())
                            .findByField(
                                    "dlgType",
                                    "3");
            udt.setShowDlg(true);
            udt.setLoopDlg(false);
            DialogTableDao.getInstance(CommonApp.getContext()).save(udt);
            if (isOnly) {
                // Uses activity, which the 4134 branch checks for null before calling with isOnly
                // true.
                final Bitmap ready = ImageUtils.scaleBitmap(bitmap, activity.getResources()
                        .getDimensionPixelOffset(R.dimen.shelf_dialog_exit_width), activity.getResources()
                        .getDimensionPixelOffset(R.dimen.shelf_dialog_exit_height));
                AdBannerDialog adDialog = AdBannerDialog.newInstance();
                // Recycles only the scaled copy when the dialog closes, not the bitmap taken from
                // the cache.
                adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (ready != null && !ready.isRecycled()) {
                            ready.recycle();
                        }
                    }
                });
                adDialog.setAdData(shelfAdBean, ready);
                adDialog.showIfAlive(activity);
                // Re-reads row "3" and marks it looped so the next 4134 moves on to another row.
                DialogManagerTable udt3 =
                        DialogTableDao.getInstance(CommonApp.getContext())
                                .findByField(
                                        "dlgType",
                                        "3");
                udt3.setLoopDlg(true);
                DialogTableDao.getInstance(CommonApp.getContext()).save(udt3);
            }
        }
    }

    /**
     * Returns true unless the "ad_click_key" preference is exactly "1"; an absent or different
     * value also gives true.
     */
    private boolean isAdClickAllowed() {
        PushHelper prefs = PushHelper.getInstance();
        // the host may be an IndexActivity
        IndexActivity indexActivity = activity instanceof IndexActivity ? (IndexActivity) activity : null;
        String data = prefs.getString("ad_click_key");
        return !TextUtils.equals("1", data);
    }

    /**
     * Returns true when there is no matching record: an empty value, no separator, a different id,
     * or a stored day that DateUtils.isBefore places before today. For example, a stored value
     * "42#ad_key#" plus today's date, checked against ad id "42", gives false.
     */
    private boolean isAdShownToday(AdBean shelfAdBean) {
        PushHelper prefs = PushHelper.getInstance();
        IndexActivity indexActivity = activity instanceof IndexActivity ? (IndexActivity) activity : null;
        String data = prefs.getString("ad_key");
        String date = TimeFormatter.format(new Date(), "yyyy-MM-dd");
        boolean unequal = true;
        if (!TextUtils.isEmpty(data)) {
            IndexActivity hostActivity = activity instanceof IndexActivity ? (IndexActivity) activity : null;
            // The stored value is expected as id, then "#ad_key#", then a yyyy-MM-dd day; with
            // fewer than two parts the result stays true.
            String[] datas = data.split("#ad_key#");
            if (datas.length > 1) {
                String id = datas[0];
                String date_s = datas[1];
                unequal = !TextUtils.equals(id, shelfAdBean.getId()) ||
                        DateUtils.isBefore(date_s, date, "yyyy-MM-dd");
            }

        }
        return unequal;
    }


    /**
     * Only disables the ad row so the rotation no longer picks it; it does not dismiss any dialog
     * already open.
     */
    public void hideDialog() {
        DialogManagerTable udt4 =
                DialogTableDao.getInstance(CommonApp.getContext())
                        .findByField("dlgType", "3");
        udt4.setShowDlg(false);
        udt4.setLoopDlg(false);
        DialogTableDao.getInstance(CommonApp.getContext()).save(udt4);
    }


    /**
     * Calls release first so that any earlier handler is unregistered before a new one replaces
     * it.
     */
    public void init(Activity activity) {
        release();
        this.activity = activity;
        handler = new DialogHandler();
        handler.managerRef = new SoftReference<>(this);
        MessageCenter.registerHandler(handler);
    }

    /**
     * Unregisters the handler and drops its pending messages before clearing the fields;
     * medalDialog is left as it is.
     */
    public void release() {
        if (handler != null) {
            MessageCenter.removeHandler(handler);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        activity = null;
        updateInfo = null;
        shelfAdBean = null;
    }


}
