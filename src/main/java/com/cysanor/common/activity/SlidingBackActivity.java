/*
 * Activity whose content sits inside a SlidingBackLayout, so a completed slide gesture finishes
 * it. onCreate sets the sliding frame through the base class. Later setContentView calls inflate
 * subclass layouts into that frame instead of replacing it. The layout goes to the night-mode
 * helper, so the night cover is placed inside it rather than in a separate window. Slide events
 * are exposed to subclasses as empty hooks.
 */
package com.cysanor.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cysanor.common.CommonApp;
import com.cysanor.common.CommonResources;
import com.cysanor.common.view.SlidingBackLayout;

public class SlidingBackActivity extends AnalyticsSupportedActivity  {
    public SlidingBackLayout mSlidingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the base override, so the title lookup also runs on the frame layout; a
        // missing title bar there is tolerated.
        super.setContentView(CommonResources.LayoutIds.common_sliding_close_layout);

        mSlidingLayout = (SlidingBackLayout) findViewById(CommonResources.IdRes.sliding_layout);
        mSlidingLayout.setSlidingListener(new SlidingBackLayout.SlidingListener() {
            @Override
            public void onSlideCapture() {

            }

            @Override
            public void onSlideSettled() {
                // The slideOut hook runs before finish().
                slideOut();
                SlidingBackActivity.this.finish();
            }
            
            @Override
            public boolean isSlideLocked() {
                // Sliding is locked while isInterceptedSliding returns true.
                return isInterceptedSliding();
            }

            @Override
            public void onSlideRelease() {
                slideStopTouch();
            }

            @Override
            public void onSlideDown() {
                slideStartTouch();
            }
        });
        // Must come after super.onCreate, where mNightHelper is created, and before onResume,
        // where night mode is first applied.
        mNightHelper.setSlidingLayout(mSlidingLayout);
    }

    public void slideOut() {

    }
    
    public void slideStopTouch(){
        
    }
    
    public void slideStartTouch(){
    	
    }
    
    protected boolean isInterceptedSliding() {
       return false;
    }
    
    protected void setSlidingEnable(boolean isEnable) {
    	mSlidingLayout.setSlidEnabled(isEnable);
	}

	@Override
    public void setContentView(int layout) {
        // Adds the layout as children of the sliding frame, then wires the title bar found in it.
        LayoutInflater.from(this).inflate(layout, mSlidingLayout);
        initTitleLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the activity from the CommonApp stack right after back handling, ahead of the
        // removal in onDestroy.
        CommonApp.getApp().removeActivity(this);
    }

    public void finish(boolean removeAllViews) {
        super.finish();
        CommonApp.getApp().removeActivity(this);
        // When true, every view is stripped from the decor view after finishing; any failure is
        // printed.
        if (removeAllViews) {
            try {
                ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public SlidingBackLayout getmSlidingLayout() {
        return mSlidingLayout;
    }
}
