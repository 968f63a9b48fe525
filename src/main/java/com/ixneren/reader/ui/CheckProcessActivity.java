/*
 * Debug screen listing process-check logs. In onCreate it loads the saved logs once from
 * ProcessCheckLogger and hands them to a RecyclerView through LogAdapter. Each row shows a log's
 * sign id, content, a green or red execution flag, and its reason when one exists. The three
 * header text views are bound with this activity as their click listener.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.activity.AnalyticsSupportedActivity;
import com.cysanor.common.report.ProcessCheckLog;
import com.cysanor.common.report.ProcessCheckLogger;

import java.util.List;

public class CheckProcessActivity extends AnalyticsSupportedActivity implements View.OnClickListener {
    private Context context;
    private List<ProcessCheckLog> logs;

    /**
     * Header views looked up in bindViews; onClick tells them apart by reference.
     */
    private TextView pointsView, useView, disableView;
    private RecyclerView recyclerView;
    private LogAdapter logAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, CheckProcessActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_process_layout);
        setTitle("流程检测日志");
        // Kept so the adapter and layout manager share this activity as their context.
        context = this;
        // Loaded once here; the list is not reloaded when the activity resumes.
        logs = ProcessCheckLogger.getInstance(context).loadLogs();

        bindViews();
        showLogs(logs);
    }

    private void bindViews() {

        pointsView = (TextView) findViewById(R.id.tv_all_points);
        useView = (TextView) findViewById(R.id.tv_all_use);
        disableView = (TextView) findViewById(R.id.tv_all_diable);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        pointsView.setOnClickListener(this);
        useView.setOnClickListener(this);
        disableView.setOnClickListener(this);
    }

    /**
     * The first call creates the adapter and layout manager. Later calls reuse the adapter and
     * pass the new list to replaceData with true.
     */
    private void showLogs(List<ProcessCheckLog> list) {
        if (logAdapter == null) {
            logAdapter = new LogAdapter(context, list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(logAdapter);
        } else {
            logAdapter.replaceData(list,true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == pointsView) {

        } else if (v == useView) {

        } else if (v == disableView) {

        }
    }


    /**
     * Binds one ProcessCheckLog into R.layout.act_check_process_item_layout for each row.
     */
    class LogAdapter extends CommonAdapter<ProcessCheckLog> {

        public LogAdapter(Context context, List<ProcessCheckLog> datas) {
            super(context, datas, R.layout.act_check_process_item_layout);
        }

        @Override
        public void convert(RecyclerViewHolder holder, ProcessCheckLog t, int position) {
            // The row data is taken from getItem(position), not from the t argument.
            ProcessCheckLog log = getItem(position);
            TextView markView = (TextView) holder.getView(R.id.tv_mark);
            TextView contentView = (TextView) holder.getView(R.id.tv_content);
            TextView useFlagView = (TextView) holder.getView(R.id.tv_use_flag);
            TextView reasonView = (TextView) holder.getView(R.id.tv_reason);

            markView.setText(log.getSignId());
            contentView.setText(log.getLogContent());
            // The label and its color both follow isExceLog: true shows "[true]" in green, false
            // shows "[false]" in red.
            useFlagView.setText(log.isExceLog() ? "[true]" : "[false]");
            useFlagView.setTextColor(log.isExceLog() ? Color.GREEN : Color.RED);
            // An empty or null reason hides the row's reason view, so rows without a reason
            // collapse.
            reasonView.setVisibility(TextUtils.isEmpty(log.getReasonStr()) ? View.GONE : View.VISIBLE);
            reasonView.setText(log.getReasonStr());
        }
    }
}
