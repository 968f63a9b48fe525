/*
 * Shows the user's submitted problem reports in a list and lets them submit new feedback through a
 * dialog. On setup the list is bound to an adapter and a first load is requested from the
 * presenter, while the loading layout shows progress, empty, content or error states. The view
 * callbacks from the presenter fill the list or report errors, and a successful submit triggers a
 * reload. Pictures picked elsewhere are passed in through handleActivityResult and added to the
 * dialog, and tapping a row opens its detail screen.
 */
package com.ixneren.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.activity.ProblemDetailActivity;
import com.ixneren.mine.adapter.ProblemAdapter;
import com.ixneren.mine.contract.ProblemContract;
import com.ixneren.mine.dialog.FeedbackDialog;
import com.ixneren.mine.entity.ProblemInfo;
import com.ixneren.mine.presenter.ProblemPresenter;
import com.ixneren.reader.picture.PictureHelper;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.cysanor.common.CommonApp;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.dialog.LoadingDialogManager;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.FileUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 常见问题反馈页面
 */
public class ProblemFragment extends BaseFragment implements ProblemContract.View, FeedbackDialog.OnFeedbackSubmitListener, CommonAdapter.OnItemClickListener {

    @Bind(R.id.rv_problem)
    RecyclerView rvProblem;
    @Bind(R.id.btn_problem)
    Button btnProblem;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;

    private FeedbackDialog feedbackDialog;
    private ProblemAdapter adapter;
    /**
     * Created once in initList and later only cleared and refilled, so the adapter and onItemClick
     * always see the same instance.
     */
    private List<ProblemInfo> problemList;

    @Override
    protected BasePresenter onCreatePresenter() {
        // Goes through newPresenter so a subclass can supply a different presenter.
        return newPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_problem_layout;
    }

    @Override
    protected void initData() {
        // The list is set up first because initList also starts the first load, which needs the
        // adapter and list to exist for showProblems.
        initList();
        initFeedbackDialog();
    }

    private void initList() {
        problemList = new ArrayList<>();
        adapter = new ProblemAdapter(getActivity(), problemList);
        rvProblem.setAdapter(adapter);
        rvProblem.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setOnItemClickListener(this);
        // Tapping the layout's state view, such as the error view, shows loading again and repeats
        // the same load for the current user.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                ((ProblemPresenter) mPresenter).loadProblems(CommonApp.getApp().getUserId());
            }
        });
        loadingLayout.showLoading();
        ((ProblemPresenter) mPresenter).loadProblems(CommonApp.getApp().getUserId());
    }

    private void initFeedbackDialog() {
        feedbackDialog = FeedbackDialog.newInstance();
        feedbackDialog.setSubmitListener(this);
    }

    enum FeedbackType {
        CLICK_FEEDBACK,         // 点击问题反馈
        CLICK_SUB_FEEDBACK,     // 点击提交反馈
    }

    /**
     * The first click event is logged with the device id and an empty argument, while a submit
     * logs the entered description as its message.
     */
    private void reportClick(FeedbackType type, String arg) {
        switch (type) {
            case CLICK_FEEDBACK:
                // 点击问题反馈
                LogReporter.recordLogWithDid("3762", "1-1", "");
                break;

            case CLICK_SUB_FEEDBACK:
                // 点击提交反馈
                LogReporter.recordLogWithMsg("3762", "1-2", "", arg);
                break;
        }
    }

    protected ProblemPresenter newPresenter() {
        return new ProblemPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated views after the base class inflates the layout; they are released
        // again in onDestroyView.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * Not an override of onActivityResult, so results have to be forwarded to it; it ignores any
     * result that is not OK or carries no data URI.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || data.getData() == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request codes 2 and 4 are handled alike: the returned URI is resolved to a file path
            // before it is added.
            case 2:
            case 4:
                String path = PictureHelper.getPath(getActivity().getApplicationContext(), data.getData());
                // A path with no readable file only shows a toast, and the dialog's pictures stay
                // unchanged.
                if (FileUtils.getFile(path) == null) {
                    ToastUtils.showShort("图片已损坏，无法上传哦~");
                } else {
                    feedbackDialog.addPicture(path);
                }
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.btn_problem})
    public void onViewClicked(View view) {
        // Repeated taps on the same view id within the filter's window are dropped, so the dialog
        // is not opened twice.
        if (ClickFilter.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_problem:
                reportClick(FeedbackType.CLICK_FEEDBACK, "");
                feedbackDialog.showIfAlive(getActivity());
                break;
        }
    }

    /**
     * 问题列表
     */
    @Override
    public void showProblems(List<ProblemInfo> list) {
        // Copying into the existing list keeps row positions matching problemList; an empty result
        // switches to the empty state instead of content.
        problemList.clear();
        problemList.addAll(list);
        adapter.replaceData(problemList, true);
        if (problemList.size() == 0) {
            loadingLayout.showEmpty(R.drawable.common_state_no_data_feedback, "还没有反馈过问题哦~");
        } else {
            loadingLayout.showContent();
        }
    }

    @Override
    public void showSubmitError(String message) {
        // Replaces the content with the no-network state, whose click listener from initList
        // allows a retry.
        loadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
        ToastUtils.showShort(message);
    }

    @Override
    public void showSubmitSuccess() {
        // Closes the loading dialog opened in onSubmit and reloads the list so the new report
        // appears.
        ToastUtils.showShort("反馈成功");
        LoadingDialogManager.dismissLoading(getActivity());
        ((ProblemPresenter) mPresenter).loadProblems(CommonApp.getApp().getUserId());
    }

    @Override
    public void showProblemsError(String message) {
        LoadingDialogManager.dismissLoading(getActivity());
        ToastUtils.showShort(message);
    }


    @Override
    public void onSubmit(String desc, String typeId, String contact, List<String> pics) {
        try {
            // The submit is logged before the loading dialog is shown and the request goes to the
            // presenter.
            reportClick(FeedbackType.CLICK_SUB_FEEDBACK, desc);
            LoadingDialogManager.showLoading(getActivity());
            ((ProblemPresenter) mPresenter).submitFeedback(desc, typeId, contact, pics);

        } catch (FileNotFoundException e) {
            // A missing picture file ends in this catch, which only prints the stack trace.
            e.printStackTrace();

        }
    }

    @Override
    public void onItemClick(Object obj, View view, int position) {
        // The clicked position indexes problemList directly, which showProblems keeps aligned with
        // the adapter's data.
        ProblemInfo problemInfo = problemList.get(position);
        Intent intent = new Intent(getActivity(), ProblemDetailActivity.class);
        intent.putExtra("action_to_problem_detail_problem_info", problemInfo);
        ActivityNavigator.startActivity(getActivity(), intent);
    }
}
