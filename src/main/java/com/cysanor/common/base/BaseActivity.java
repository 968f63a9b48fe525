/*
 * Base for presenter-backed activities. onCreate sets the layout, binds views, creates the
 * presenter and calls initData, then optionally adds a floating PlayEntranceView and requests any
 * permissions the subclass lists as missing. The entrance view follows the activity through
 * resume, pause and destroy.
 */
package com.cysanor.common.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.cysanor.common.activity.SlidingBackActivity;
import com.cysanor.common.voice.PlayEntranceView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

public abstract class BaseActivity<P extends BasePresenter> extends SlidingBackActivity {
    /**
     * Request code passed with the permission request.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 100;

    protected P mPresenter;
    private PlayEntranceView mPlayEntranceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // content.
        ButterKnife.bind(this);
        // The presenter is created before initData so initData can use it.
        mPresenter = onCreatePresenter();
        initData();
        if (getIsSuspension()) {
            addPlayEntrance();
        }
        requestMissingPermissions(getIsInspectionPermissions());
    }

    public abstract P onCreatePresenter();

    public abstract int getLayout();

    public abstract void initData();

    /**
     * Passed to PlayEntranceView.setPft; empty by default.
     */
    public String getPft() {
        return "";
    }

    /**
     * Subclasses return false to leave out the floating entrance.
     */
    public boolean getIsSuspension() {
        return true;
    }

    /**
     * Null by default, which skips the permission check entirely.
     */
    public String[] getIsInspectionPermissions() {
        return null;
    }

    /**
     * Converts dp to pixels with rounding: at density 2.0, 50dp gives 100.5, truncated to 100px.
     * The view is anchored bottom-right with 15dp and 80dp margins inside mSlidingLayout.
     */
    private void addPlayEntrance() {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (50 * density + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM);
        params.rightMargin = (int) (15 * density + 0.5f);
        params.bottomMargin = (int) (80 * density + 0.5f);
        mPlayEntranceView = new PlayEntranceView(this);
        mPlayEntranceView.setPft(getPft());
        mSlidingLayout.addView(mPlayEntranceView, params);
    }

    /**
     * Only permissions not yet granted are requested, all in one request; when none are missing,
     * nothing is shown.
     */
    private void requestMissingPermissions(String[] permissions) {
        if (permissions == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null when getIsSuspension returned false, hence the checks here and below.
        if (mPlayEntranceView != null) {
            mPlayEntranceView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayEntranceView != null) {
            mPlayEntranceView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys and drops the entrance before the superclass finishes destroying the activity.
        if (mPlayEntranceView != null) {
            mPlayEntranceView.destroy();
            mPlayEntranceView = null;
        }
        super.onDestroy();
    }
}
