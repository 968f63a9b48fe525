/*
 * Runs the same creation sequence as BaseActivity (layout, view binding, presenter, initData) on
 * AnalyticsSupportedActivity, without the floating entrance or permission checks.
 */
package com.cysanor.common.base;

import android.os.Bundle;

import com.cysanor.common.activity.AnalyticsSupportedActivity;

import butterknife.ButterKnife;

public abstract class BaseActivityNew<P extends BasePresenter> extends AnalyticsSupportedActivity {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ButterKnife.bind(this);
        // Created before initData so initData can use it.
        mPresenter = onCreatePresenter();
        initData();
    }

    public abstract P onCreatePresenter();

    public abstract int getLayout();

    public abstract void initData();
}
