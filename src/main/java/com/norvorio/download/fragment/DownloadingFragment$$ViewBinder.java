/*
 * Binds the views of a downloading fragment's layout to fields of the target, and attaches click
 * listeners to four of them that all forward to one handler method. bind looks up each view by id
 * in the source through the Finder, which fails when a required view is missing, then casts it to
 * the field's type and stores it. unbind clears every field that bind set. bind must run before
 * the target reads these fields.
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

public class DownloadingFragment$$ViewBinder<T extends DownloadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so an error for a missing view reports
    // each use; `view` still holds this view when the listener is attached below.
    view = finder.findRequiredView(source, R.id.iv_download_choice, "field 'ivChoice' and method 'onViewClicked'");
    target.ivChoice = finder.castView(view, R.id.iv_download_choice, "field 'ivChoice'");
    // ButterKnife's debouncing listener calls doClick rather than onClick, and drops clicks that
    // arrive too soon after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_download_choice, "field 'tvChoice'");
    target.tvChoice = finder.castView(view, R.id.tv_download_choice, "field 'tvChoice'");
    view = finder.findRequiredView(source, R.id.ll_download_choice_controller, "field 'llChoiceController'");
    target.llChoiceController = finder.castView(view, R.id.ll_download_choice_controller, "field 'llChoiceController'");
    view = finder.findRequiredView(source, R.id.iv_download_controller, "field 'ivController'");
    target.ivController = finder.castView(view, R.id.iv_download_controller, "field 'ivController'");
    view = finder.findRequiredView(source, R.id.tv_download_controller, "field 'tvController'");
    target.tvController = finder.castView(view, R.id.tv_download_controller, "field 'tvController'");
    view = finder.findRequiredView(source, R.id.ll_download_controller, "field 'llController' and method 'onViewClicked'");
    target.llController = finder.castView(view, R.id.ll_download_controller, "field 'llController'");
    // The same handler serves ivChoice, llController, tvDownloadManager and tvDownloadWithCount,
    // so onViewClicked must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_download_manager, "field 'tvDownloadManager' and method 'onViewClicked'");
    target.tvDownloadManager = finder.castView(view, R.id.tv_download_manager, "field 'tvDownloadManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_download, "field 'rvDownload'");
    target.rvDownload = finder.castView(view, R.id.rv_download, "field 'rvDownload'");
    view = finder.findRequiredView(source, R.id.v_download_line, "field 'vDownloadLine'");
    // Assigned with no cast, so the field takes the view exactly as the Finder returned it.
    target.vDownloadLine = view;
    view = finder.findRequiredView(source, R.id.tv_download_with_count, "field 'tvDownloadWithCount' and method 'onViewClicked'");
    target.tvDownloadWithCount = finder.castView(view, R.id.tv_download_with_count, "field 'tvDownloadWithCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound last, but the order of lookups does not matter, since each one is independent.
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the target's references are dropped here; the listeners set in bind stay on the views
    // themselves.
    target.ivChoice = null;
    target.tvChoice = null;
    target.llChoiceController = null;
    target.ivController = null;
    target.tvController = null;
    target.llController = null;
    target.tvDownloadManager = null;
    target.rvDownload = null;
    target.vDownloadLine = null;
    target.tvDownloadWithCount = null;
    target.loadingLayout = null;
  }
}
