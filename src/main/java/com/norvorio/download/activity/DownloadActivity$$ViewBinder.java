/*
 * Binds DownloadActivity's tab switcher and pager fields to the views with ids ts_download and
 * vp_download, and clears both fields on unbind.
 */
package com.norvorio.download.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.TabSwitcher;

public class DownloadActivity$$ViewBinder<T extends DownloadActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent, so a layout
        // missing either view stops binding here.
        view = finder.findRequiredView(source, R.id.ts_download, "field 'tsDownload'");
        target.tsDownload = finder.castView(view, R.id.ts_download, "field 'tsDownload'");
        view = finder.findRequiredView(source, R.id.vp_download, "field 'vpDownload'");
        target.vpDownload = finder.castView(view, R.id.vp_download, "field 'vpDownload'");
    }

    @Override
    public void unbind(T target) {
        target.tsDownload = null;
        target.vpDownload = null;
    }
}
