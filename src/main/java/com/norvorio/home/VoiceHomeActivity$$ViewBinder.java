/*
 * Wires four views found in source into the target activity's fields: bind finds each by resource
 * id and casts it, and unbind clears the same fields, so bind must run before they are read.
 */
package com.norvorio.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.boutique.view.EmptyView;
import com.cysanor.common.view.TitleBarView;

public class VoiceHomeActivity$$ViewBinder<T extends VoiceHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id makes ButterKnife throw, naming the quoted field, instead of leaving it
        // null; a view of another class fails in castView.
        target.mTitleBar = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.index_title_bar, "field 'mTitleBar'"), R.id.index_title_bar, "field 'mTitleBar'");
        target.rvVoiceList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_voice_list, "field 'rvVoiceList'"), R.id.rv_voice_list, "field 'rvVoiceList'");
        target.swipeRefreshLayout = (VpSwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.emptyView = (EmptyView) finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields bind set; a field added there needs a matching null here.
        target.mTitleBar = null;
        target.rvVoiceList = null;
        target.swipeRefreshLayout = null;
        target.emptyView = null;
    }
}
