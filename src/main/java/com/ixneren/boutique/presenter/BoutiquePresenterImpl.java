/*
 * Fetches home boards and single boards from the remote model, reports them to the view, and
 * reshapes a board list before display. loadBoardData chains two requests: when the boards come
 * back with code 0000, mergeVoiceEntrance fetches the listening-entrance config. The view then
 * gets showHome whether or not that second request works. loadBoardByCount fetches one board and
 * answers with showBoard or showBoardError. arrangeBoards and addPlaceholder edit the given list
 * in place, and startBackgroundTask hands work to a new thread.
 */
package com.ixneren.boutique.presenter;

import com.ixneren.boutique.bean.BaseBoutiqueABoardInfo;
import com.ixneren.boutique.bean.BaseBoutiqueInfo;
import com.ixneren.boutique.bean.BoardBannerTypeBean;
import com.ixneren.boutique.bean.BoardSytleBean;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.common.HandpickCacheTask;
import com.ixneren.boutique.entity.VoiceHomeEntranceInfo;
import com.ixneren.boutique.fragment.BoutiqueNewFragment;
import com.ixneren.boutique.contract.BoutiqueDataContract;
import com.ixneren.boutique.remote.BoutiqueRemoteModel;
import com.cysanor.common.http.JsonResponseCallback;
import com.cysanor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP模式中的Presenter
 */

public class BoutiquePresenterImpl extends BoutiqueDataContract.BoutiquePresenter {


    /**
     * view and model live in the contract base class, and each presenter gets its own
     * BoutiqueRemoteModel.
     */
    public BoutiquePresenterImpl(BoutiqueDataContract.BoutiqueDataView view) {
        this.view = view;
        this.model = new BoutiqueRemoteModel();
    }

    public void loadBoardData(int pageNo, int pageSize) {
        // Every callback checks view for null before reporting, so with a null view the response
        // is dropped silently.
        model.loadBoardData(pageNo, pageSize).enqueue(new JsonResponseCallback<BaseBoutiqueInfo>() {
            @Override
            protected Class<BaseBoutiqueInfo> getType() {
                return BaseBoutiqueInfo.class;
            }

            @Override
            protected void onError(String error) {
                if (view != null) {
                    view.showError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseBoutiqueInfo data) {
                if (data!=null) {
                    // Code 0000 means success and moves on to the entrance request; any other code
                    // shows the server's own message.
                    switch (data.getRetCode()) {
                        case "0000":
                            //正确回调数据，在处理听书入口
                            if (view != null) {
                                mergeVoiceEntrance(data);
                            }
                            break;
                        default:
                            if (view != null) {
                                view.showError(data.getRetInfo());
                            }
                            break;
                    }
                } else {
                    // A null body is reported the same way as a network failure.
                    if (view != null) {
                        view.showError("请检查网络");
                    }
                }
            }
        });
    }

    /**
     *
     * 合并听书入口数据
     *
     * @param boutiqueInfo
     */
    private void mergeVoiceEntrance(final BaseBoutiqueInfo boutiqueInfo){
        // A null board response ends here with an error; otherwise the boards are held until the
        // entrance request finishes.
        if (boutiqueInfo == null){
            if (view != null) {
                view.showError("获取资源失败");
            }
        }else {
            //先请求获取听书入口配置
            model.loadHome().enqueue(new JsonResponseCallback<VoiceHomeEntranceInfo>() {

                @Override
                protected Class<VoiceHomeEntranceInfo> getType() {
                    return VoiceHomeEntranceInfo.class;
                }

                @Override
                protected void onError(String error) {
                    // A failed entrance request still shows the boards, only without the entrance.
                    if (view != null) {
                        view.showHome(boutiqueInfo);
                        LogUtils.logErrorTag("听书入口","请检查网络");
                    }
                }

                @Override
                protected void onSuccess(VoiceHomeEntranceInfo data) {
                    if(view != null){
                        if (data != null) {
                            // The entrance is added only when the code is 0000, a result exists
                            // and the board list is non-empty; each other branch shows the boards
                            // unchanged and logs why.
                            if (data.getRetCode().equals("0000") && data.getResult() != null){
                                VoiceHomeEntranceInfo.ResultBean dataResult =  data.getResult();
                                if (dataResult != null){
                                    //添加入口内容
                                    List<ResBoutiqueInfo> boutiqueInfoList = boutiqueInfo.getResult();
                                    if (boutiqueInfoList != null && boutiqueInfoList.size()>0) {
                                        ResBoutiqueInfo resBoutiqueInfo = new ResBoutiqueInfo();
                                        // The entrance becomes a board of type 5 carrying the
                                        // config's id, name and image.
                                        resBoutiqueInfo.setJxType(5);
                                        resBoutiqueInfo.setId(dataResult.getId());
                                        resBoutiqueInfo.setName(dataResult.getName());
                                        resBoutiqueInfo.setVoiceImageUrl(dataResult.getImgUrl());
                                        // Inserted at index 1, right after the first board, so [A,
                                        // B, C] becomes [A, entrance, B, C].
                                        boutiqueInfoList.add(1, resBoutiqueInfo);
                                        view.showHome(boutiqueInfo);
                                    }else {
                                        view.showHome(boutiqueInfo);
                                        LogUtils.logErrorTag("听书入口","data.getRetInfo()" + data.getRetInfo());
                                    }
                                }else {
                                    view.showHome(boutiqueInfo);
                                    LogUtils.logErrorTag("听书入口","data.getRetInfo()" + data.getRetInfo());
                                }
                            }else {
                                view.showHome(boutiqueInfo);
                                LogUtils.logErrorTag("听书入口","data.getRetInfo()" + data.getRetInfo());
                            }
                        }else {
                            view.showHome(boutiqueInfo);
                            LogUtils.logErrorTag("听书入口","请求听书入口资源返回data==null");
                        }
                    }
                }
            });
        }
    }

    public void loadBoardByCount(int sid, int pageSize) {
        model.loadBoardByCount(sid, pageSize).enqueue(new JsonResponseCallback<BaseBoutiqueABoardInfo>() {
            @Override
            protected Class<BaseBoutiqueABoardInfo> getType() {
                return BaseBoutiqueABoardInfo.class;
            }

            @Override
            protected void onError(String error) {
                if (view != null) {
                    view.showBoardError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseBoutiqueABoardInfo data) {
                // A null body sends nothing to the view, unlike loadBoardData, which shows an
                // error in that case.
                if (data != null) {
                    switch (data.getRetCode()) {
                        case "0000":
                            if (view != null) {
                                view.showBoard(data);
                            }
                            break;
                        default:
                            if (view != null) {
                                view.showBoardError(data.getRetInfo());
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Pairs ranking boards of type 1 and style 8 that share a grouping, and copies banner image
     * addresses into their own list, editing boutiqueInfos in place.
     */
    public void arrangeBoards(List<ResBoutiqueInfo> boutiqueInfos) {
        boolean isDelete = false;       //是否发生过jp bangdan合并删除
        int bangDuanSid = 0;      //存储的jp bangdan的grouping
        int removedPostion = -1;      //存储需要删除的jp bangdan对象索引
        for (int i = 0; i < boutiqueInfos.size(); i++) {
            ResBoutiqueInfo resBoutiqueInfo = boutiqueInfos.get(i);
            if (resBoutiqueInfo != null && resBoutiqueInfo.getJxType() == 1) {
                //jp bangdan,type 为1
                if (resBoutiqueInfo.getJpBangdan() != null && resBoutiqueInfo.getJpBangdan().getBangStyle() == 8) {
                    int newGrouping = resBoutiqueInfo.getJpBangdan().getGrouping();
                    // A match needs a pending earlier style-8 board with the same grouping.
                    // Entries of other kinds between them don't break the pair, but a style-8
                    // board of another grouping does, because bangDuanSid is overwritten at each
                    // one.
                    if (removedPostion != -1 && bangDuanSid == newGrouping) {
                        //与上一项同一grouping，合并
                        ResBoutiqueInfo prsOjb = boutiqueInfos.get(removedPostion);
                        BoardSytleBean newBoardBean = prsOjb.getJpBangdan();
                        // The earlier board's content, tagged with that board's id, is attached to
                        // the later entry.
                        newBoardBean.setItemId(prsOjb.getId());
                        resBoutiqueInfo.setJpNewBangdan(newBoardBean);
                        boutiqueInfos.remove(prsOjb);   //删除排序在第一位的(在json中)，合并到排在第二位的(在json中)
                        // Removing the earlier entry shifts the current one down by one, so i
                        // steps back to keep the loop on the next entry. Example: grouping 3 at
                        // indexes 0 and 2 removes entry 0, and the old entry 2 now sits at 1
                        // holding both boards.
                        i--;
                        isDelete = true;    //表明发生删除操作
                        // Reset so a third board of the same grouping starts a new pair instead of
                        // merging again.
                        removedPostion = -1;
                    } else {
                        //如果不是，记录下当前索引
                        removedPostion = i;
                    }
                    //记录新grouping
                    bangDuanSid = newGrouping;
                }
            } else if (resBoutiqueInfo != null && resBoutiqueInfo.getJxType() == 2) {
                //数据类型为2 banner
                BoardBannerTypeBean boardBannerTypeBean = resBoutiqueInfo.getJpBannerPosition();
                // Only banner positions of type 1 get an image list, with one address per banner
                // in order.
                if (boardBannerTypeBean != null && boardBannerTypeBean.getType() == 1){
                    List<BoardBannerTypeBean.JpBannerBean> boardBannerList = boardBannerTypeBean.getJpBanner();
                    ArrayList<String> picList = new ArrayList<>();
                    for (int j = 0; j < boardBannerList.size(); j++) {
                        picList.add(boardBannerList.get(j).getImgUrl());
                    }
                    boardBannerTypeBean.setImages(picList);
                }
            }
        }
        // A trailing unpaired board is dropped only when no merge happened anywhere in the list;
        // after any merge, a leftover single board stays.
        if (!isDelete && removedPostion != -1) {
            //未成对的jp bangdan，去除
            boutiqueInfos.remove(removedPostion);
        }
    }

    public void addPlaceholder(List<ResBoutiqueInfo> boutiqueInfos) {
        // This check stops a second placeholder when index 1 already holds one, but it runs only
        // for lists longer than two entries.
        if (boutiqueInfos.size() > 2) {
            if (boutiqueInfos.get(1).getJxType() == 1000) {
                return;
            }
        }
        // An empty list stays empty; otherwise a type-1000 entry goes in at index 1, so [A, B, C]
        // becomes [A, placeholder, B, C].
        if (boutiqueInfos.size() >= 1) {
            ResBoutiqueInfo resBoutiqueInfo = new ResBoutiqueInfo();
            resBoutiqueInfo.setJxType(1000);
            boutiqueInfos.add(1, resBoutiqueInfo);
        }
    }

    public void startBackgroundTask(BoutiqueNewFragment boutiqueFragment, BaseBoutiqueInfo boutiqueBean, int cacheType) {
        // Each call starts a fresh thread for the task and returns at once without waiting for it.
        new Thread(new HandpickCacheTask(boutiqueFragment, boutiqueBean, cacheType)).start();
    }
}
