/*
 * Shows a "no result" panel with an icon, a title and a reset button, inflated from a common
 * layout. It lets the owner register a listener for the reset click. The constructors all end in
 * initViews, which creates and wires the child views, so setIcon and setNoResultText work right
 * after construction.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysanor.common.CommonResources;

public class CommLoadingNoResultLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;

    private ImageView iconView;
    private TextView titleView;

    private TextView resetView;


    private NoResultListener noResultListener;


    public void setOnCommNoResultListener(NoResultListener listener){
        noResultListener = listener;
    }

    public CommLoadingNoResultLayout(Context context) {
        // Both shorter constructors chain to the three-argument one, passing -1 as defStyleAttr,
        // so initViews always runs.
        this(context,null);
    }

    public CommLoadingNoResultLayout(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public CommLoadingNoResultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews(){
        // The layout is attached directly to this view, and it is given MATCH_PARENT params that
        // replace any set earlier.
        LayoutInflater.from(context).inflate(CommonResources.LayoutIds.common_loading_no_result,this,true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER_VERTICAL);

        iconView = (ImageView) this.findViewById(CommonResources.IdRes.iv_icon);
        titleView = (TextView) this.findViewById(CommonResources.IdRes.tv_no_result_title);
        resetView = (TextView) this.findViewById(CommonResources.IdRes.tv_reset_loading);
        // Only the reset view gets this class as its click listener, so onClick is reached only by
        // reset clicks.
        resetView.setOnClickListener(this);
    }

    public void setIcon(int resId){
        iconView.setImageResource(resId);
    }

    public void setNoResultText(String text){
        titleView.setText(text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener, a reset click does nothing.
        if(null != noResultListener){
            noResultListener.onNoResultClick();
        }
    }

    public interface  NoResultListener{
        void onNoResultClick();
    }

}
