/*
 * Connects the fragment's layout views to its fields and its click handler. bind finds each
 * required view by id in the source, casts it to the field's type and stores it on the target.
 * unbind clears the same eight fields. The fragment calls ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, so these two methods follow the life of the fragment's
 * view.
 */
package com.norvorio.download.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.CommonLoadingLayout;

public class HasDownloadFragment$$ViewBinder<T extends HasDownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description string in its message when the id is absent, so
    // every one of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_has_download_choice, "field 'ivChoice' and method 'onViewClicked'");
    target.ivChoice = finder.castView(view, R.id.iv_has_download_choice, "field 'ivChoice'");
    // The three clickable views share one handler, onViewClicked, which tells them apart by view
    // id. The debouncing wrapper drops a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_has_download_choice_controller, "field 'llChoiceController'");
    target.llChoiceController = finder.castView(view, R.id.ll_has_download_choice_controller, "field 'llChoiceController'");
    view = finder.findRequiredView(source, R.id.tv_has_download_count, "field 'tvHasDownloadCount'");
    target.tvHasDownloadCount = finder.castView(view, R.id.tv_has_download_count, "field 'tvHasDownloadCount'");
    view = finder.findRequiredView(source, R.id.tv_has_download_manager, "field 'tvManager' and method 'onViewClicked'");
    target.tvManager = finder.castView(view, R.id.tv_has_download_manager, "field 'tvManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_has_download, "field 'rvHasDownload'");
    target.rvHasDownload = finder.castView(view, R.id.rv_has_download, "field 'rvHasDownload'");
    view = finder.findRequiredView(source, R.id.v_has_download_line, "field 'vHasDownloadLine'");
    // Stored as a plain View, so no cast is needed.
    target.vHasDownloadLine = view;
    view = finder.findRequiredView(source, R.id.tv_has_download_with_count, "field 'tvHasDownloadWithCount' and method 'onViewClicked'");
    target.tvHasDownloadWithCount = finder.castView(view, R.id.tv_has_download_with_count, "field 'tvHasDownloadWithCount'");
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
    // Only the fields are cleared here; the click listeners set in bind stay on the views.
    target.ivChoice = null;
    target.llChoiceController = null;
    target.tvHasDownloadCount = null;
    target.tvManager = null;
    target.rvHasDownload = null;
    target.vHasDownloadLine = null;
    target.tvHasDownloadWithCount = null;
    target.loadingLayout = null;
  }
}
