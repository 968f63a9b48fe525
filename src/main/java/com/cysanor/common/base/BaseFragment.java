/*
 * Creates a fragment view from getLayout without attaching it to the container, leaving that to
 * the framework. It then binds views to the root, creates the presenter and calls initData before
 * returning the root. The presenter is held as a raw BasePresenter.
 */
package com.cysanor.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected BasePresenter mPresenter;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, rootView);
        mPresenter = onCreatePresenter();
        initData();
        return rootView;
    }

    protected abstract BasePresenter onCreatePresenter();

    protected abstract int getLayout();

    protected abstract void initData();
}
