/*
 * Loads a list result through SkListModel and delivers it to the view, optionally after adding
 * voice categories to it. loadSkList shows the result directly. loadSkListWithVoice chains a
 * second request, and only that second callback calls showSkList, after attaching SKLMainList
 * entries built from the voice categories. Both requests check for the "0000" return code, and
 * every callback guards against a null view. getVoiceResourceId supplies a drawable for each
 * category id in those entries.
 */
package com.ixneren.booklibrary.presenter;

import android.text.TextUtils;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.booklibrary.contract.SkListContract;
import com.ixneren.booklibrary.model.SkListModel;
import com.ixneren.booklibrary.ui.bean.SKLMainList;
import com.ixneren.booklibrary.ui.bean.SKListBean;
import com.ixneren.booklibrary.ui.bean.SKResult;
import com.cysanor.common.http.JsonResponseCallback;
import com.cysanor.common.utils.ToastUtils;
import com.norvorio.classify.bean.VoiceClassifyInfo;

import java.util.ArrayList;
import java.util.List;

public class SkListPresenter extends SkListContract.Presenter {

    public SkListPresenter(SkListContract.View2 view2) {
        this.view = view2;
        this.model = new SkListModel();
    }

    public void loadSkList() {
        model.fetchSkList().enqueue(new JsonResponseCallback<SKListBean>() {
            @Override
            protected void onError(String message) {
                if (view != null) {
                    view.showError(message);
                }
            }

            @Override
            protected void onSuccess(SKListBean skListBean) {
                // Branch order matters: a null body with a live view ends in an error. Otherwise a
                // null view shows a toast and returns, which also covers a null body with a null
                // view, so the code below runs only with both non-null.
                if (skListBean == null && view != null) {
                    view.showError("数据异常~");
                } else {
                    if (view == null) {
                        ToastUtils.showShort("数据异常");
                        return;
                    }

                    if (TextUtils.equals("0000", skListBean.getRetCode())) {
                        view.showSkList(skListBean.getResult());
                    } else {
                        view.showError("数据异常~");
                    }

                    // showContent runs after either showSkList or showError, so the view switches
                    // to content in both cases.
                    view.showContent();
                }
            }

            @Override
            protected Class<SKListBean> getType() {
                return SKListBean.class;
            }
        });
    }

    public void loadSkListWithVoice() {
        model.fetchSkList().enqueue(new JsonResponseCallback<SKListBean>() {
            @Override
            protected void onError(String message) {
                if (view != null) {
                    view.showError(message);
                }
            }

            @Override
            protected void onSuccess(SKListBean skListBean) {
                if (skListBean == null && view != null) {
                    view.showError("数据异常~");
                } else {
                    if (view == null) {
                        ToastUtils.showShort("数据异常");
                        return;
                    }

                    if (TextUtils.equals("0000", skListBean.getRetCode())) {
                        // The list is not shown here; loadVoiceClassify shows it once the second
                        // request succeeds.
                        loadVoiceClassify(skListBean.getResult());
                    } else {
                        view.showError("数据异常~");
                    }

                    // This runs right after the voice request is queued, so the view shows content
                    // before the combined list arrives.
                    view.showContent();
                }
            }

            @Override
            protected Class<SKListBean> getType() {
                return SKListBean.class;
            }
        });
    }


    /**
     * Final step of loadSkListWithVoice: it needs the already fetched SKResult, sets its voice
     * list and then passes it to showSkList.
     */
    private void loadVoiceClassify(final SKResult skResult) {
        model.fetchVoiceClassifyList(1).enqueue(new JsonResponseCallback<VoiceClassifyInfo>() {
            @Override
            protected void onError(String msg) {
                // The callback's message is dropped in favour of a fixed text, unlike the first
                // request's error handling.
                if (view != null) {
                    view.showError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(VoiceClassifyInfo data) {
                if (view != null) {
                    if (data != null) {
                        // A "0000" code alone is not enough; the result list must also be non-null
                        // and non-empty, otherwise the server's retInfo is shown.
                        if (data.getRetCode().equals("0000") && data.getResult() != null
                                && data.getResult().size() > 0) {
                            List<VoiceClassifyInfo.ResultBean> l_g_results = data.getResult();
                            ArrayList<SKLMainList> skLMainLists = new ArrayList<>();
                            for (VoiceClassifyInfo.ResultBean resultBean : l_g_results) {
                                // Null entries are skipped, so the output list can be shorter than
                                // the input.
                                if (resultBean != null) {
                                    SKLMainList skListBean = new SKLMainList();
                                    skListBean.setVoice(true);
                                    // Empty id strings map to 0. For example, an empty parentId
                                    // gives attachTo 0, and an id of "3" gives index 3 and the
                                    // second voice drawable.
                                    skListBean.setAttachTo(TextUtils.isEmpty(resultBean.getParentId()) ? 0 : Integer.parseInt(resultBean.getParentId()));
                                    skListBean.setIndex(TextUtils.isEmpty(resultBean.getId()) ? 0 : Integer.parseInt(resultBean.getId()));
                                    skListBean.setIndexName(resultBean.getName());
                                    skListBean.setVoiceResource(getVoiceResourceId(TextUtils.isEmpty(resultBean.getId()) ? 0 : Integer.parseInt(resultBean.getId())));
                                    // Every entry is given a reference to the same full category
                                    // list.
                                    skListBean.setVoiceAllList((ArrayList<VoiceClassifyInfo.ResultBean>) l_g_results);
                                    skLMainLists.add(skListBean);
                                }
                            }
                            // attach the voice categories to the book list result
                            skResult.setVoiceList(skLMainLists);
                            view.showSkList(skResult);
                        } else {
                            view.showError(data.getRetInfo());
                        }
                    } else {
                        view.showError("没有获取数据！");
                    }
                }
            }

            @Override
            protected Class<VoiceClassifyInfo> getType() {
                return VoiceClassifyInfo.class;
            }
        });
    }

    /**
     * 获取有声书对应的资源ID
     */
    private int getVoiceResourceId(int type) {
        // Ids 2 through 9 map in order to the eight voice_classify_new drawables 1 through 8; any
        // other id, including 0 from an empty id, leaves 0.
        int resourceId = 0;
        switch (type) {
            case 2:
                resourceId = R.drawable.voice_classify_new_1;
                break;
            case 3:
                resourceId = R.drawable.voice_classify_new_2;
                break;
            case 4:
                resourceId = R.drawable.voice_classify_new_3;
                break;
            case 5:
                resourceId = R.drawable.voice_classify_new_4;
                break;
            case 6:
                resourceId = R.drawable.voice_classify_new_5;
                break;
            case 7:
                resourceId = R.drawable.voice_classify_new_6;
                break;
            case 8:
                resourceId = R.drawable.voice_classify_new_7;
                break;
            case 9:
                resourceId = R.drawable.voice_classify_new_8;
                break;
        }
        return resourceId;
    }
}
