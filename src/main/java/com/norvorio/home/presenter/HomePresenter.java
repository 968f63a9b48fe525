/*
 * Fetches the home list and "item change" data through HomeApi, hands results or numbered errors
 * to VoiceHomeView, and rewrites home item lists in place. Error codes are 1 for a network failure
 * on the home list, 2 for a bad home response, 3 for a network failure on item change and 4 for a
 * bad item-change response. applyPlayState and refreshPlayState mutate the list they are given and
 * then ask the view to redraw it. The network callbacks check the view for null, but the two list
 * methods call it directly.
 */
package com.norvorio.home.presenter;

import android.os.RemoteException;
import android.text.TextUtils;

import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.http.JsonResponseCallback;
import com.norvorio.home.api.HomeApi;
import com.norvorio.home.bean.JpBannerPositionBean;
import com.norvorio.home.bean.JpLimitFreeBangdanVOBean;
import com.norvorio.home.bean.JpSpecialBangdanVOBean;
import com.norvorio.home.bean.VoiceHomeBean;
import com.norvorio.home.bean.VoiceItemChangeBean;
import com.norvorio.home.bean.VoiceJpBangdan;
import com.norvorio.home.bean.VoiceJpBangdanBookBean;
import com.norvorio.home.view.VoiceHomeView;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter<VoiceHomeView, HomeApi> {

    /**
     * The view and model fields come from BasePresenter, and each presenter gets its own HomeApi
     * instance.
     */
    public HomePresenter(VoiceHomeView view) {
        this.view = view;
        this.model = new HomeApi();
    }

    /**
     * Asynchronous, so the view may receive showHomeList or showError later on another callback,
     * but only if the view is still non-null by then.
     */
    public void loadHomeList() {
        model.fetchHomeList().enqueue(new JsonResponseCallback<VoiceHomeBean>() {
            @Override
            protected void onError(String errorMsg) {
                if (view != null) {
                    view.showError(1, "请检查网络");
                }
            }

            @Override
            protected void onSuccess(VoiceHomeBean data) {
                if (view != null) {
                    if (data != null) {
                        int retCode = data.getRetCode();
                        // Home responses use a numeric code where 0 means success, unlike
                        // loadItemChange, which compares the string "0000".
                        if ( retCode== 0){
                            view.showHomeList(data.getResult());
                        }else {
                            view.showError(2,data.getRetInfo());
                        }
                    }else {
                        view.showError(2,"资源没有找到！");
                    }
                }
            }

            @Override
            protected Class<VoiceHomeBean> getType() {
                return VoiceHomeBean.class;
            }
        });
    }

    /**
     * Walks the list by index and edits it in place in three steps: it removes expired
     * limited-free modules (type 4), fills in banner image lists (type 2, only when isHashData is
     * false) and sets the play flag on books matching bookId inside types 1, 4 and 5.
     */
    public void applyPlayState(List<VoiceHomeBean.VoiceHomeItem> listBooks, String bookId, boolean play, boolean isHashData) {
        for(int i =0;i<listBooks.size();i++){
            VoiceHomeBean.VoiceHomeItem tmpData = listBooks.get(i);
            if (tmpData == null){
                continue;
            }
            //限免模块过期则删除，选择下一个
            if (tmpData.getType() == 4 && tmpData.getJpLimitFreeBangdanVO() != null){
                JpLimitFreeBangdanVOBean jpLimitFreeBangdanVOBean = tmpData.getJpLimitFreeBangdanVO();
                String currenDate = jpLimitFreeBangdanVOBean.getCurrentDate();
                String endDate = jpLimitFreeBangdanVOBean.getEndDate();
                // Missing dates are treated like an expired module, so the item is removed.
                if (TextUtils.isEmpty(currenDate) || TextUtils.isEmpty(endDate)){
                    // After a removal, the next item has shifted into index i, so it is re-read
                    // and handled in this same pass. Otherwise the loop's i++ would skip it. If
                    // nothing follows, the loop ends.
                    listBooks.remove(i);
                    if (i >= listBooks.size()){
                        break;
                    }
                    tmpData = listBooks.get(i);
                    if (tmpData ==null){
                        continue;
                    }
                }else {
                    // Both dates are parsed as numbers, and a non-numeric string throws
                    // NumberFormatException out of the method. For example, currentDate 1000 and
                    // endDate 1000 give showTime 0, so the item is removed, while endDate 1500
                    // gives 500, so it is kept.
                    long cDate = Long.valueOf(currenDate).longValue();
                    long eDate = Long.valueOf(endDate).longValue();
                    long showTime = eDate - cDate;
                    if (showTime <=0){
                        listBooks.remove(i);
                        if (i >= listBooks.size()){
                            break;
                        }
                        tmpData = listBooks.get(i);
                        if (tmpData ==null){
                            continue;
                        }
                    }
                }
            }

            if (tmpData.getType() == 2 && !isHashData){
                JpBannerPositionBean jpBannerPositionBean = tmpData.getJpBannerPosition();
                // Only banner positions of type 5 get an images list, built from each banner's
                // imgUrl in banner order. An empty or null banner list leaves images as it was.
                if (jpBannerPositionBean != null && jpBannerPositionBean.getType() ==5){
                    List<JpBannerPositionBean.JpBannersBean> jpBannersBeanList = jpBannerPositionBean.getJpBanners();
                    //补充轮播图代码
                    if (jpBannersBeanList != null&&jpBannersBeanList.size()>0) {
                        ArrayList<String> urlList = new ArrayList<String>();
                        urlList.clear();
                        for (int inner = 0; inner < jpBannersBeanList.size(); inner++) {
                            urlList.add(jpBannersBeanList.get(inner).getImgUrl());
                        }
                        jpBannerPositionBean.setImages(urlList);
                    }
                }
            }

            if (tmpData.getType() == 1 || tmpData.getType() == 4 ||
                    tmpData.getType() == 5){
                // An empty bookId skips play marking for every item, but the removal and banner
                // steps above still run.
                if (TextUtils.isEmpty(bookId)){
                    continue;
                }

                List<VoiceJpBangdanBookBean> tmpJpBangdanBook = null;
                if (tmpData.getType() == 1){
                    VoiceJpBangdan voiceJpBangdan = tmpData.getJpBangdan();
                    if (voiceJpBangdan==null){
                        continue;
                    }else{
                        if (voiceJpBangdan.getJpBangdanBook().size() > 0){
                            tmpJpBangdanBook = voiceJpBangdan.getJpBangdanBook();
                        }
                    }
                }else if (tmpData.getType() == 4){
                    JpLimitFreeBangdanVOBean jpLimitFreeBangdanVOBean = tmpData.getJpLimitFreeBangdanVO();
                    if (jpLimitFreeBangdanVOBean == null){
                        continue;
                    }else {
                        if (jpLimitFreeBangdanVOBean.getJpBangdanBooks().size() >0){
                            tmpJpBangdanBook = jpLimitFreeBangdanVOBean.getJpBangdanBooks();
                        }
                    }
                } else{
                    JpSpecialBangdanVOBean jpSpecialBangdanVOBean = tmpData.getJpSpecialBangdanVO();
                    if (jpSpecialBangdanVOBean == null){
                        continue;
                    }else {
                        if (jpSpecialBangdanVOBean.getJpBangdanBooks().size() >0 ){
                            tmpJpBangdanBook = jpSpecialBangdanVOBean.getJpBangdanBooks();
                        }
                    }
                }

                // This covers a source list that was empty, in which case tmpJpBangdanBook stayed
                // null.
                if (tmpJpBangdanBook == null || tmpJpBangdanBook.size() <=0){
                    continue;
                }

                for (VoiceJpBangdanBookBean book : tmpJpBangdanBook
                     ) {
                    if (book != null){
                        // Only books whose id equals bookId are changed. Others keep their current
                        // flag, so clearing an old book needs its own call with play false.
                        if (book.getBookId().equals(bookId)){
                            book.setPlay(play);
                        }
                    }
                }
            }

        }

        // Without isHashData the list is changed but not redrawn here, so the caller must refresh
        // it.
        if (isHashData){
            //手动刷新列表
            view.refreshList();
        }
    }

    /**
     * Reports network failures as error 3 and every other failure as error 4, using the response's
     * retInfo or a fixed message when the body is null.
     */
    public void loadItemChange(int keyId, int currentRandomkey){
        model.fetchItemChange(keyId, currentRandomkey).enqueue(new JsonResponseCallback<VoiceItemChangeBean>() {
            @Override
            protected void onError(String error) {
                if (view != null) {
                    view.showError(3,"请检查网络");
                }
            }
            @Override
            protected void onSuccess(VoiceItemChangeBean data) {
                if (view != null) {
                    if (data != null) {
                        String retCode = data.getRetCode();
                        // getRetCode is called on a non-null body with no null check of its own.
                        if (retCode.equals("0000")){
                            view.showItemChange(data.getResult());
                        }else {
                            view.showError(4,data.getRetInfo());
                        }
                    }else {
                        view.showError(4,"资源没有找到！");
                    }
                }
            }

            @Override
            protected Class<VoiceItemChangeBean> getType() {
                return VoiceItemChangeBean.class;
            }
        });
    }

    //播放状态变化时刷新本地列表中书籍的播放状态
    public void refreshPlayState(List<VoiceHomeBean.VoiceHomeItem> listBooks, boolean isPlaying){
        // Bails out while the view is closing, before the player service or list is touched.
        if (view.isFinishing()){
            return;
        }

        // Returns without refreshList when there is no player service or nothing to update.
        if (view.getPlayerService() == null|| listBooks==null || listBooks.size()<=0){
            return;
        }
        for(int i =0;i<listBooks.size();i++){
            VoiceHomeBean.VoiceHomeItem tmpData = listBooks.get(i);
            // Only the getJpBangdan list of each item is searched, whatever the item type. Books
            // in limited-free or special lists keep their flags here, unlike in applyPlayState.
            VoiceJpBangdan voiceJpBangdan = tmpData.getJpBangdan();
            if (voiceJpBangdan == null){
                continue;
            }
            List<VoiceJpBangdanBookBean> tmpJpBangdanBook = voiceJpBangdan.getJpBangdanBook();
            if (tmpJpBangdanBook == null || tmpJpBangdanBook.size() <=0){
                continue;
            }
            int inner = 0;
            for (inner=0;inner<tmpJpBangdanBook.size();inner++){
                if (tmpJpBangdanBook.get(inner) != null){
                    //获取书籍id
                    try {
                        // The service's book id is fetched again for each book. A RemoteException
                        // is caught per book and logged, and the loop carries on with the next
                        // book.
                        if (tmpJpBangdanBook.get(inner).getBookId().equals(view.getPlayerService().getBookId())){
                            tmpJpBangdanBook.get(inner).setPlay(isPlaying);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached after the loop even when no book matched, so the view redraws on every call that
        // passes the early checks.
        view.refreshList();
    }
}
