/*
 * Shows one submitted feedback item, passed in as a serialized ProblemInfo, with its text, time
 * and a horizontal image strip, and the reply thread below. The presenter loads replies for the
 * current account and this problem. Sending a reply also goes through the presenter, and once it
 * succeeds the input is cleared and the whole thread is loaded again.
 */
package com.ixneren.mine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.adapter.FeedbackImageAdapter;
import com.ixneren.mine.adapter.ReplyAdapter;
import com.ixneren.mine.contract.ReplyContract;
import com.ixneren.mine.entity.ProblemInfo;
import com.ixneren.mine.entity.ReplyInfo;
import com.ixneren.mine.presenter.ReplyPresenter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProblemDetailActivity extends BaseActivity implements ReplyContract.View {

    private final List<ReplyInfo> replies = new ArrayList<>();
    private ReplyAdapter adapter;
    private EditText etReply;
    private ProblemInfo problemInfo;

    @Override
    public BasePresenter onCreatePresenter() {
        return new ReplyPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_problem_detail_layout;
    }

    @Override
    public void initData() {
        setTitle("反馈详情");
        // Every later step reads problemInfo, so the activity needs this extra; without it the
        // getComment call throws NullPointerException.
        problemInfo = (ProblemInfo) getIntent().getSerializableExtra("action_to_problem_detail_problem_info");
        ((TextView) findViewById(R.id.tv_problem_detail_content)).setText(problemInfo.getComment());
        ((TextView) findViewById(R.id.tv_problem_detail_time)).setText(problemInfo.getCreateTime());
        RecyclerView rvImg = (RecyclerView) findViewById(R.id.rv_problem_detail_img);
        rvImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvImg.setAdapter(new FeedbackImageAdapter(this, problemInfo.getImgs()));
        RecyclerView rvReply = (RecyclerView) findViewById(R.id.rv_problem_detail);
        rvReply.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReplyAdapter(this, replies);
        rvReply.setAdapter(adapter);
        etReply = (EditText) findViewById(R.id.et_problem_detail_reply);
        findViewById(R.id.btn_problem_detail_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = etReply.getText().toString().trim();
                // Whitespace-only input is trimmed to empty and rejected here, before any request.
                if (comment.equals("")) {
                    ToastUtils.showShort("请输入回复内容");
                    return;
                }
                ((ReplyPresenter) mPresenter).loadReplyDetail(Integer.parseInt(problemInfo.getId()), comment);
            }
        });
        loadReplies();
    }

    /**
     * Both ids are parsed from strings, so a non-numeric account or problem id throws
     * NumberFormatException; getAccountInfo must return an account here.
     */
    private void loadReplies() {
        ((ReplyPresenter) mPresenter).loadReplies(Integer.parseInt(GlobalApp.getInstance().getAccountInfo().getId()),
                Integer.parseInt(problemInfo.getId()));
    }

    @Override
    public void showReplies(List<ReplyInfo> list) {
        adapter.replaceData(list, true);
    }

    @Override
    public void showReply(ReplyInfo info) {
        // The returned info isn't added to the list; the thread is fetched again instead.
        etReply.setText("");
        loadReplies();
    }

    @Override
    public void showReplyError(String message) {
        // A failed send keeps the typed text so it can be sent again.
        ToastUtils.showShort(message);
    }

    @Override
    public void showRepliesError(String message) {
        ToastUtils.showShort(message);
    }
}
