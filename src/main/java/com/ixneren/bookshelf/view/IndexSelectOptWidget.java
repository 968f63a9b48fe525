/*
 * Action bar for the bookshelf selection mode, offering detail, download, download-all and delete.
 * It finds its four child views after inflation and forwards clicks on enabled views to an
 * OptListener. Each time it is shown or refreshed, it enables the views from the size of the
 * selection held in BookshelfDragHelper. The layout must contain all four ids, because
 * onFinishInflate sets click handlers on them without null checks. refresh must be called again
 * when the selection changes while the bar is visible.
 */
package com.ixneren.bookshelf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.BookshelfDragHelper;

public class IndexSelectOptWidget extends LinearLayout implements View.OnClickListener {

    public interface OptListener {
        void onDetail();

        void onDownload();

        void onDownloadAll();

        void onDelete();
    }

    private OptListener mListener;
    private View mDetailView;
    private View mDownloadView;
    private View mDownloadAllView;
    private View mDeleteView;

    public IndexSelectOptWidget(Context context) {
        super(context);
    }

    public IndexSelectOptWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDetailView = findViewById(R.id.index_select_opt_detail);
        mDownloadView = findViewById(R.id.index_select_opt_download);
        mDownloadAllView = findViewById(R.id.index_select_opt_download_all);
        mDeleteView = findViewById(R.id.index_select_opt_delete);
        mDetailView.setOnClickListener(this);
        mDownloadView.setOnClickListener(this);
        mDownloadAllView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
    }

    public void setOptListener(OptListener listener) {
        mListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        // Enabled states are recomputed on every show, because the selection may have changed
        // while the bar was hidden.
        refresh();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** enables the actions that fit the current selection: download takes exactly one book, the rest at least one */
    public void refresh() {
        // Example: two selected books enable detail, download-all and delete but leave download
        // disabled.
        int count = BookshelfDragHelper.getSelectedBooks().size();
        mDetailView.setEnabled(count > 0);
        mDownloadView.setEnabled(count == 1);
        mDownloadAllView.setEnabled(count > 0);
        mDeleteView.setEnabled(count > 0);
    }

    public void release() {
        // After the listener is dropped, clicks do nothing and the bar no longer holds a reference
        // to it.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Disabled views get no touch clicks; the isEnabled check also covers a click triggered in
        // code through performClick.
        if (mListener == null || !v.isEnabled()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.index_select_opt_detail) {
            mListener.onDetail();
        } else if (id == R.id.index_select_opt_download) {
            mListener.onDownload();
        } else if (id == R.id.index_select_opt_download_all) {
            mListener.onDownloadAll();
        } else if (id == R.id.index_select_opt_delete) {
            mListener.onDelete();
        }
    }
}
