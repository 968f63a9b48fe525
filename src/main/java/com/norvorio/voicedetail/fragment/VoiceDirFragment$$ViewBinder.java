/*
 * Wires the chapter-list views to the fragment by resource id: the list, the count label, the
 * download label and the loading layout. Each view is cast to its field type. The download label
 * also gets a click listener that forwards to the fragment's onViewClicked. unbind sets all four
 * fields to null; the listener stays on the view.
 */
package com.norvorio.voicedetail.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.cysanor.common.view.CommonLoadingLayout;

public class VoiceDirFragment$$ViewBinder<T extends VoiceDirFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_voice_detail_dir, "field 'rvDir'");
    target.rvDir = finder.castView(view, R.id.rv_voice_detail_dir, "field 'rvDir'");
    view = finder.findRequiredView(source, R.id.tv_voice_detail_dir_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_voice_detail_dir_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_voice_detail_dir_download, "field 'tvDownload' and method 'onViewClicked'");
    target.tvDownload = finder.castView(view, R.id.tv_voice_detail_dir_download, "field 'tvDownload'");
    // DebouncingOnClickListener drops a click that comes too soon after the one before it, so a
    // quick double tap on the download label calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  @Override
  public void unbind(T target) {
    target.rvDir = null;
    target.tvCount = null;
    target.tvDownload = null;
    target.loadingLayout = null;
  }
}
