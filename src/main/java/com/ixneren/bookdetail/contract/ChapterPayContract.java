/*
 * Declares the view, model and presenter roles for chapter payment. The Model requests a book's
 * directory, its already-paid chapters and a VIP flag, each as an OkHttp Call, and View2 shows
 * each result or an error.
 */
package com.ixneren.bookdetail.contract;

import com.ixneren.bookdetail.entity.BaseDirInfo;
import com.ixneren.bookdetail.entity.ChapterPayedInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

/**
 * 章节付费相关
 */

public interface ChapterPayContract {
    abstract class Presenter extends BasePresenter<View2, Model> {

    }

    /**
     * requestVipFlag takes no argument here, while the version in the book-detail contract takes
     * an id.
     */
    interface Model extends BaseModel {
        // 请求付费章节目录
        Call requestDirs(String bookId);

        // 请求已付费章节列表
        Call requestChapterPayed(String bookId);

        // 请求系统后台登录VIP标记
        Call requestVipFlag();
    }

    interface View2 extends BaseView {
        /**
         * 显示基础目录
         */
        void showBaseDir(BaseDirInfo baseDirInfo);

        /**
         * 显示已付费章节列表
         */
        void showPayedChapters(List<ChapterPayedInfo> payedList);

        void showError(String message);

        /**
         * 显示权限标识
         */
        void showVipFlag(VipFlagInfo vipFlagInfo);
    }
}
