/*
 * Declares the view, model and presenter roles for a book's detail screen. Each Model method
 * returns an OkHttp Call for one request, and View2 has a show method for each kind of result plus
 * error, message and purchase-complete callbacks.
 */
package com.ixneren.bookdetail.contract;

import com.ixneren.bookdetail.entity.BaseBookOtherInfo;
import com.ixneren.bookdetail.entity.BaseBookReadInfo;
import com.ixneren.bookdetail.entity.BookDownloadInfo;
import com.ixneren.bookdetail.entity.BookHeaderInfo;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.bookdetail.entity.VolumeInfo;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface BookDetailContract {
    /**
     * This class is empty and only binds BasePresenter to this contract's View2 and Model.
     */
    abstract class Presenter extends BasePresenter<View2, Model> {

    }

    interface Model extends BaseModel {
        /**
         * This is the only request in this Model that takes no argument.
         */
        Call requestBookOther();

        Call requestBookHeader(String bookId);

        /**
         * Besides the book, this request also names a single chapter by its id.
         */
        Call requestBookDownload(String bookId, int chapterId);

        Call requestBookRead(String bookId);

        Call requestVipFlag(String id);

        Call requestAllAmount();

        Call requestVolumes(String bookId);

        /**
         * subType and subChaptern are passed on as given, and cashItem lists the SubCashInfo
         * entries that go with the purchase.
         */
        Call requestChapterPurchase(int subType, String bookId, int subChaptern, List<SubCashInfo> cashItem);
    }

    interface View2 extends BaseView {
        /**
         * 显示基本信息  Header
         */
        void showBookHeader(BookHeaderInfo headerInfo);

        /**
         * 显示 Other 信息
         */
        void showBookOther(BaseBookOtherInfo otherInfo);

        /**
         * 显示目录
         */
        void showVolumes(List<VolumeInfo> value);

        /**
         * 显示内容基本信息
         */
        void showBookRead(BaseBookReadInfo info);

        /**
         * 显示文本下载信息
         */
        void showBookDownload(BookDownloadInfo key);

        void showError(String msg);

        /**
         * 提示信息
         */
        void showMessage(String msg);

        /**
         * 显示可用现金数量
         */
        void showAllAmount(AllAmountInfo allAmountInfo);

        /**
         * 显示vip标识
         */
        void showVipFlag(VipFlagInfo vipFlagInfo);

        /**
         * 购买完成的回调
         */
        void onPurchaseComplete();
    }
}
