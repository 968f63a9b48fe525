/*
 * Binds the views of a RankActivity: bind finds four required views in the source by id, casts
 * each to its field's type and stores it on the target, and unbind sets the same four fields back
 * to null. The quoted field name passed with each id is the label used in the error raised when a
 * view is missing or has the wrong type.
 */
package com.ixneren.booklibrary.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.view.TitleBarView;

public class RankActivity$$ViewBinder<T extends RankActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused, so each find must be followed straight away by its cast before the
        // next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");

        view = finder.findRequiredView(source, R.id.loading_layout, "field 'mCommonLoadingLayout'");
        target.mCommonLoadingLayout = finder.castView(view, R.id.loading_layout, "field 'mCommonLoadingLayout'");

        view = finder.findRequiredView(source, R.id.rv_horizontal_title, "field 'rvHorizontalTitle'");
        target.rvHorizontalTitle = finder.castView(view, R.id.rv_horizontal_title, "field 'rvHorizontalTitle'");

        view = finder.findRequiredView(source, R.id.vp_content, "field 'vpContentPager'");
        target.vpContentPager = finder.castView(view, R.id.vp_content, "field 'vpContentPager'");
    }

    @Override
    public void unbind(T target) {
        // After this the activity's view fields are null again, so any later use must first go
        // through bind.
        target.titleBar = null;
        target.mCommonLoadingLayout = null;
        target.rvHorizontalTitle = null;
        target.vpContentPager = null;
    }
}
