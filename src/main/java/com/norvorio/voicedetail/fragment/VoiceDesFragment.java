/*
 * Shows a book's description screen: a RecyclerView whose list holds the title followed by
 * recommended books, with a loading layout over it. initData builds the list, the adapter and the
 * retry handler, and it shows the loading state. loadVoiceDes must come after initData: it stores
 * the book, adds the title and asks the presenter to load. The presenter answers through
 * showStillVoices or showError, and a tap on the error state repeats the request with the stored
 * book. A tap on an item opens that book's detail screen.
 */
package com.norvorio.voicedetail.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.voice.EventReporter;
import com.norvorio.voicedetail.activity.VoiceDetailActivity;
import com.norvorio.voicedetail.adapter.RecAdapter;
import com.norvorio.voicedetail.contract.StillVoiceContract;
import com.norvorio.voicedetail.entity.StillVoiceInfo;
import com.norvorio.voicedetail.presenter.StillVoicePresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书详情界面 - 简介界面
 */
public class VoiceDesFragment extends BaseFragment implements RecAdapter.ItemClickListener, StillVoiceContract.StillVoiceView {
    @Bind(R.id.rv_voice_detail_des)
    RecyclerView rvDes;  //推荐听书列表
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;

    private String bookId; //当前听书id
    private String title; //听书标题
    private int sourceType;
    /**
     * Created in initRecycler and handed to RecAdapter; it mixes the title String with
     * StillVoiceInfo entries, hence the Object element type.
     */
    private List<Object> descList;
    private RecAdapter adapter;

    @Override
    protected BasePresenter onCreatePresenter() {
        return newPresenter();
    }

    /**
     * The casts of mPresenter in loadVoiceDes and in the retry listener expect this type, so any
     * override must keep returning a StillVoicePresenterImpl.
     */
    protected StillVoicePresenterImpl newPresenter() {
        return new StillVoicePresenterImpl(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_voice_des_layout;
    }

    @Override
    protected void initData() {
        initRecycler();
    }

    /**
     * 展示简介
     */
    public void loadVoiceDes(String bookId, int sourceType, String title) {
        // descList is null until initRecycler has run, so this needs initData first; each call
        // adds the title again without clearing earlier entries.
        this.bookId = bookId;
        this.sourceType = sourceType;
        this.title = title;
        descList.add(title);
        ((StillVoicePresenterImpl) mPresenter).loadStillVoices(bookId, sourceType);
        EventReporter.reportPlayer(41, bookId, "", "");
    }

    private void initRecycler() {
        descList = new ArrayList<>();
        adapter = new RecAdapter(getActivity(), descList);
        adapter.setListener(this);
        rvDes.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDes.setAdapter(adapter);

        // Retries with the stored bookId and sourceType; before loadVoiceDes these are still null
        // and 0.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                ((StillVoicePresenterImpl) mPresenter).loadStillVoices(bookId, sourceType);
            }
        });
        
        // Stays in the loading state until showStillVoices shows content or showError shows the
        // no-network state.
        loadingLayout.showLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Fills rvDes and loadingLayout through the generated binder; onDestroyView unbinds, which
        // sets them back to null.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void showStillVoices(List<StillVoiceInfo> list) {
        // Appends after the title entry; a retry that follows a success appends the results a
        // second time, and notifyDataSetChanged redraws the whole list.
        descList.addAll(list);
        adapter.notifyDataSetChanged();
        loadingLayout.showContent();
    }

    @Override
    public void showError(String message) {
        ToastUtils.showShort(message);
        // loadingLayout is null after onDestroyView has unbound the views, so a late error reply
        // only shows the toast.
        if (loadingLayout != null) {
            loadingLayout.showLoadState(R.drawable.common_state_no_net, "请检查网络");
        }
    }

    /**
     * 显示无网状态布局
     */
    public void showNoNetwork() {
        if (loadingLayout != null) {
            loadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
        }
    }

    @Override
    public void onItemClick(StillVoiceInfo info, int position) { //跳转到其他听书书页
        ActivityNavigator.startActivity(getActivity(),
                VoiceDetailActivity.newIntent(getActivity(), info.getBookId(), "3054"));
        EventReporter.reportPlayer(42, info.getBookId(), "", "");
    }
}
