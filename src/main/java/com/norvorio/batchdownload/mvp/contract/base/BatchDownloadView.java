/*
 * Callbacks a presenter uses to push batch download results into the screen. Each request has a
 * success method taking the parsed entity, or no argument for a purchase. Every request except the
 * VIP flag also has a failure method taking a message string.
 */
package com.norvorio.batchdownload.mvp.contract.base;

import com.cysanor.common.base.BaseView;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.norvorio.batchdownload.entity.DiscountInfo;
import com.norvorio.batchdownload.entity.GroupVoiceBatchInfo;

import java.util.List;

public interface BatchDownloadView extends BaseView {
    void showAmountSuccess(AllAmountInfo allAmountInfo);

    void showAmountFailure(String msg);

    void showVipFlag(VipFlagInfo vipFlagInfo);

    void showBatchVoiceList(List<GroupVoiceBatchInfo> groupList);

    void showBatchVoiceFailure(String msg);

    void showDiscountList(List<DiscountInfo> discountList);

    void showDiscountFailure(String msg);

    void showBuySuccess();

    void showBuyFailure(String msg);
}
