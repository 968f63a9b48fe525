/*
 * Connects four views of a layout to fields of a VoiceHomeFragment: bind finds each view by
 * resource id and casts it to the field's type, and unbind clears the same fields, so the fields
 * hold views only between the two calls.
 */
package com.norvorio.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.boutique.view.EmptyView;
import com.cysanor.common.view.TitleBarView;

public class VoiceHomeFragment$$ViewBinder<T extends com.norvorio.home.VoiceHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id or a wrong view type throws at this point, naming the quoted field, instead
        // of leaving the field null.
        view = finder.findRequiredView(source, R.id.index_title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBarView) finder.castView(view, R.id.index_title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.rv_voice_list, "field 'rvVoiceList'");
        target.rvVoiceList = (RecyclerView) finder.castView(view, R.id.rv_voice_list, "field 'rvVoiceList'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (VpSwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = (EmptyView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the released views be collected while the fragment object
        // remains.
        target.mTitleBar = null;
        target.rvVoiceList = null;
        target.swipeRefreshLayout = null;
        target.emptyView = null;
    }
}
