/*
 * Gathers the independent sections of the mine home page. Account, total amount, badge, activity
 * menus, VIP flag, notice and vouchers each have their own model Call. The view has a display
 * callback for each section it shows, error callbacks for badge, notice and VIP flag, and
 * showHomeError and showRefreshError for general messages.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.mine.entity.ActMenuInfo;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.BadgeInfo;
import com.ixneren.mine.entity.NoticeInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface MineHomeContract {
    interface Model extends BaseModel {
        Call requestAccountInfo();

        Call requestAllAmount();

        Call requestBadge();

        Call requestActMenus(int memberId);

        Call requestVipFlag();

        Call requestNotice();

        Call requestVouchers();
    }

    interface View extends BaseView {
        void showAccountInfo(AccountInfo info);

        void showAllAmount(AllAmountInfo info);

        void showBadge(BadgeInfo info);

        void showActMenus(List<ActMenuInfo> menus);

        void showNotice(NoticeInfo info);

        void showHomeError(String message);

        void showVipFlag(VipFlagInfo info);

        /**
         * Kept separate from showAccountInfo although both take AccountInfo, so an implementation
         * can handle a refresh differently from the first load.
         */
        void showAccountRefreshed(AccountInfo info);

        void showRefreshError(String message);

        void showBadgeError(String message);

        void showNoticeError(String message);

        void showVipFlagError(String message);
    }

    /**
     * Each section is loaded by its own method, so a caller can reload one section without
     * reloading the others.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadVipFlag();

        public abstract void loadAllAmount();

        public abstract void loadBadge();

        public abstract void loadNotice(int page);

        public abstract void loadAccount();

        public abstract void loadAccountBalance();

        public abstract void loadActMenus();
    }
}
