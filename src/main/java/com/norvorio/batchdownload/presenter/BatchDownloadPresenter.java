/*
 * Presenter for a batch-download screen that sends five asynchronous requests through its model
 * and passes the results to a BatchDownloadView: account balance, VIP flag, chapter list, coupons
 * and a chapter purchase. On success, each callback checks that the view is still set and treats
 * retCode "0000" as success. Any other code sends retInfo to the view, except for the VIP flag,
 * and network errors show the fixed text "请检查网络" in all but the VIP flag request. Before it is
 * shown, the chapter list is regrouped: the leading run of free chapters becomes one group, and
 * the rest is split into groups of 20. The view and model fields are inherited and are set in the
 * constructor, so every load method depends on it having run.
 */
package com.norvorio.batchdownload.presenter;

import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.BaseAllAmountInfo;
import com.ixneren.mine.entity.BaseSubInfo;
import com.ixneren.mine.entity.BaseVipFlagInfo;
import com.cysanor.common.http.JsonResponseCallback;
import com.norvorio.batchdownload.mvp.contract.base.BasePresenter;
import com.norvorio.batchdownload.mvp.contract.base.BatchDownloadApi;
import com.norvorio.batchdownload.mvp.contract.base.BatchDownloadView;
import com.norvorio.batchdownload.mvp.model.BatchDownloadModel;
import com.norvorio.batchdownload.entity.BaseDiscountInfo;
import com.norvorio.batchdownload.entity.DiscountInfo;
import com.norvorio.batchdownload.entity.GroupVoiceBatchInfo;
import com.norvorio.batchdownload.entity.SubChapterInfo;
import com.norvorio.voicedetail.entity.BaseVoiceBatchInfo;
import com.norvorio.voicedetail.entity.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

public class BatchDownloadPresenter extends BasePresenter {


    /**
     * The view is kept in the inherited field as its base type and cast back to BatchDownloadView
     * in every callback, so callers must pass a BatchDownloadView implementation.
     */
    public BatchDownloadPresenter(BatchDownloadView view) {
        this.view = view;
        model = new BatchDownloadModel();

    }

    /**
     * 加载账户余额数据
     */
    public void loadAllAmount(){

        // The response arrives asynchronously, so the view may have been cleared by then; every
        // callback below rechecks view before using it.
        model.getAllAmount().enqueue(new JsonResponseCallback<BaseAllAmountInfo>() {
            @Override
            protected void onError(String errorMsg) {
                if (view != null) {
                    ((BatchDownloadView)view).showAmountFailure("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseAllAmountInfo response) {
                if (view != null) {
                    // retCode is compared as a string, and only exactly "0000" counts as success;
                    // any other value, including the empty string, goes to the failure path with
                    // the server's retInfo.
                    switch (response.getRetCode()) {
                        case "0000":
                            AllAmountInfo result = response.getResult();
                            ((BatchDownloadView) view).showAmountSuccess(result);
                            break;
                        default:
                            ((BatchDownloadView)view).showAmountFailure(response.getRetInfo());
                            break;
                    }
                }

            }

            // Generic type arguments are erased at runtime, so the callback is given the concrete
            // response class explicitly; the same pattern repeats for each request.
            @Override
            protected Class<BaseAllAmountInfo> getType() {
                return BaseAllAmountInfo.class;
            }
        });
    }

    /**
     * 加载会员标示
     */
    public void loadVipFlag() {
        // Unlike the other loaders, this one leaves the view untouched on network errors and
        // non-"0000" codes, so the screen simply gets no VIP flag.
        model.getVipFlag().enqueue(new JsonResponseCallback<BaseVipFlagInfo>() {
            @Override
            protected void onError(String errorMsg) {

            }

            @Override
            protected void onSuccess(BaseVipFlagInfo response) {
                if (view != null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            ((BatchDownloadView) view).showVipFlag(response.getResult());
                            break;
                        default:

                            break;
                    }
                }
            }

            @Override
            protected Class<BaseVipFlagInfo> getType() {
                return BaseVipFlagInfo.class;
            }
        });
    }

    /**
     * 加载页面数据
     */
    public  void loadVoiceBatch(String bookId) {

        model.getVoiceBatch(bookId).enqueue(new JsonResponseCallback<BaseVoiceBatchInfo>() {
            @Override
            protected void onError(String errorMsg) {
                if (view != null) {
                    ((BatchDownloadView)view).showBatchVoiceFailure("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseVoiceBatchInfo response) {
                if (view != null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            // 处理分组显示
                            List<GroupVoiceBatchInfo> groupVoiceBatchInfoList=new ArrayList<>();
                            // 获得章节
                            List<ChapterInfo> chapterInfos = response.getResult();
                            // 从第一个章节开始，统计连续的免费章节数，到第一个收费章节为止
                            int freeCount = 0;
                            // Only the leading run of payStatus 0 counts as free; the loop stops
                            // at the first paid chapter. For statuses 0,0,1,0, freeCount is 2 and
                            // the fourth chapter is grouped with the paid ones.
                            for (int i = 0; i < chapterInfos.size(); i++) {
                                ChapterInfo chapterInfo = chapterInfos.get(i);
                                if (chapterInfo.getPayStatus()==0) {
                                    freeCount++;
                                }else{
                                    break;
                                }
                            }
                            //从此处开始进行分组，收费章节每20章一组
                            int size = 0;
                            // These variables persist across iterations and belong to the group
                            // being built; size counts its chapters, and resetting size to 0 makes
                            // the next iteration start a fresh group.
                            GroupVoiceBatchInfo groupVoiceBatchInfo = null;
                            List<ChapterInfo> freeChapters = null, payChapters = null;
                            for (int i = 0; i < chapterInfos.size(); i++) {
                                ChapterInfo chapterInfo = chapterInfos.get(i);
                                if(size==0){
                                    groupVoiceBatchInfo = new GroupVoiceBatchInfo();
                                    freeChapters = new ArrayList<>();
                                    // A paid list is created only once the index has passed the
                                    // free prefix; freeChapters is recreated at every group start
                                    // even though paid groups never use it.
                                    if (i >= freeCount) {
                                        payChapters = new ArrayList<>();
                                    }
                                }
                                if (i < freeCount) {
                                    freeChapters.add(chapterInfo);
                                    size++;
                                    // The free group is closed on the last free index, so all
                                    // leading free chapters form one group named from chapter 1.
                                    // For example, freeCount 3 gives "第1章~第3章".
                                    if (freeCount==i+1) {
                                        groupVoiceBatchInfo.setIsFree(1);
                                        groupVoiceBatchInfo.setName("第1章~第"+size+"章");
                                        groupVoiceBatchInfo.setChapterList(freeChapters);
                                        groupVoiceBatchInfoList.add(groupVoiceBatchInfo);
                                        size=0;
                                    }
                                }else{
                                    // size is reset to 0 as soon as it reaches 20, so this guard
                                    // always passes here and a paid group never exceeds 20
                                    // chapters.
                                    if(size!=20){
                                        payChapters.add(chapterInfo);
                                        size++;
                                    }
                                    if(size==20){
                                        groupVoiceBatchInfo.setIsFree(0);
                                        // Chapter numbers are 1-based: the group's first index is
                                        // i-size+1, so its number is i-size+2. With freeCount 3,
                                        // indices 3 through 22 close at i=22 and are named
                                        // "第4章~第23章".
                                        groupVoiceBatchInfo.setName("第"+(i-size+2)+"章~第"+(i+1)+"章");
                                        groupVoiceBatchInfo.setChapterList(payChapters);
                                        groupVoiceBatchInfoList.add(groupVoiceBatchInfo);
                                        size=0;
                                    }
                                    // 最后一组不足20章时也加入列表
                                    if(chapterInfos.size()==i+1 && size!=0){
                                        groupVoiceBatchInfo.setIsFree(0);
                                        groupVoiceBatchInfo.setName("第"+(i-size+2)+"章~第"+(i+1)+"章");
                                        groupVoiceBatchInfo.setChapterList(payChapters);
                                        groupVoiceBatchInfoList.add(groupVoiceBatchInfo);
                                        size=0;
                                    }
                                }
                            }

                            ((BatchDownloadView) view).showBatchVoiceList(groupVoiceBatchInfoList);
                            break;
                        default:
                            ((BatchDownloadView)view).showBatchVoiceFailure(response.getRetInfo());
                            break;
                    }
                }

            }

            @Override
            protected Class<BaseVoiceBatchInfo> getType() {
                return BaseVoiceBatchInfo.class;
            }
        });
    }


    /**
     * 加载优惠券
     */
    public void loadDiscount() {

        // The coupon list from the result is handed to the view as is, with no filtering or
        // sorting.
        model.getDiscount().enqueue(new JsonResponseCallback<BaseDiscountInfo>() {
            @Override
            protected void onError(String errorMsg) {
                if (view != null) {
                    ((BatchDownloadView)view).showDiscountFailure("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseDiscountInfo response) {
                if (view != null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            List<DiscountInfo> couponList = response.getResult();
                            ((BatchDownloadView)view).showDiscountList(couponList);
                            break;
                        default:
                            ((BatchDownloadView)view).showDiscountFailure(response.getRetInfo());
                            break;
                    }
                }

            }

            @Override
            protected Class<BaseDiscountInfo> getType() {
                return BaseDiscountInfo.class;
            }
        });

    }

    /**
     * 购买
     */
    public void buyChapters(String bookId, int type,int voucherId,List<SubChapterInfo> subChapterInfos, List<SubCashInfo> subCashInfoList) {

        ((BatchDownloadApi) model).requestBuyChapters(bookId,type,voucherId,subChapterInfos, subCashInfoList).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            // A transport failure always shows the fixed network message rather than errorMsg, so
            // the underlying cause is not shown to the user.
            @Override
            protected void onError(String errorMsg) {
                if (view != null) {
                    ((BatchDownloadView)view).showBuyFailure("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                if (view != null) {
                    switch (response.getRetCode()) {
                        // On success the view is only notified, with no data from the response;
                        // refreshing the balance or the chapter list is up to the view.
                        case "0000":
                            ((BatchDownloadView)view).showBuySuccess();
                            break;
                        default:
                            ((BatchDownloadView)view).showBuyFailure(response.getRetInfo());
                            break;
                    }
                }

            }
            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }
}
