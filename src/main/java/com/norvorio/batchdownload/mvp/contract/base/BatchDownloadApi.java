/*
 * Model contract for batch download. Each method returns an OkHttp Call for one server request:
 * the amount, the VIP flag, a book's chapter list, discounts, or a batch chapter purchase.
 */
package com.norvorio.batchdownload.mvp.contract.base;

import com.cysanor.common.base.BaseModel;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.norvorio.batchdownload.entity.SubChapterInfo;

import java.util.List;

import okhttp3.Call;

public interface BatchDownloadApi extends BaseModel {
    Call getAllAmount();

    Call getVipFlag();

    Call getVoiceBatch(String bookId);

    Call getDiscount();

    Call requestBuyChapters(String bookId, int discountId, int payPrice, List<SubChapterInfo> chapters, List<SubCashInfo> cash);
}
