/*
 * Switches a container between a load-state view, a loading view, an empty view and the caller's
 * own content. Three layouts, taken from XML attributes or common defaults, are inflated in the
 * constructor as children 0, 1 and 2, before any XML children. The content placed in XML therefore
 * starts at index 3. Each show method walks all children and makes only its own index or range
 * visible.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanor.common.CommonResources;

public class CommonLoadingLayout extends FrameLayout {
    private int stateLayoutId;
    private int loadingLayoutId;
    private int emptyLayoutId;
    public CommonLoadingLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommonLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public CommonLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No default style attribute or style resource is used here, so only attributes set
        // directly on the tag override the three default layouts.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, CommonResources.StyleableIds.CommonLoadingLayout,
                0, 0);
        try {
            stateLayoutId = typedArray.getResourceId(CommonResources.StyleableIds.CommonLoadingLayout_stateView,
                    CommonResources.LayoutIds.common_loadstate_layout);
            loadingLayoutId = typedArray.getResourceId(CommonResources.StyleableIds.CommonLoadingLayout_loadingView,
                    CommonResources.LayoutIds.common_load_layout);
            emptyLayoutId = typedArray.getResourceId(CommonResources.StyleableIds.CommonLoadingLayout_emptyView,
                    CommonResources.LayoutIds.common_empty_layout);
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // The inflate order fixes the child indices that the show methods depend on: state is
            // 0, loading is 1, empty is 2. Reordering these calls would make each show method
            // reveal the wrong view.
            layoutInflater.inflate(stateLayoutId,this,true);
            layoutInflater.inflate(loadingLayoutId,this,true);
            layoutInflater.inflate(emptyLayoutId,this,true);
        } finally {
            // Recycling in finally returns the TypedArray even if inflating a layout throws.
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //只显示最后一个子view(content), 其余的view都不显示
        for (int i = 0; i < getChildCount()-1; i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * 设置没有数据点击重新加载
     * @param listener
     */
    public void setEmptyClickListener(OnClickListener listener){
        // A null listener is ignored, so a listener set earlier stays in place.
        if(listener!=null){
            findViewById(CommonResources.IdRes.ll_empty).setOnClickListener(listener);
        }
    }

    /**
     * 设置错误页面点击重新加载
     * @param listener
     */
    public void setStateClickListener(OnClickListener listener){
        if(listener!=null){
            findViewById(CommonResources.IdRes.ll_state).setOnClickListener(listener);
        }
    }

    /**
     * 显示加载中
     */
    public void showLoading(){
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if(i==1){
                //加载页面
                view.setVisibility(VISIBLE);
                // The loading image's drawable must be an AnimationDrawable, or the cast fails.
                // Starting it here makes the animation run whenever loading is shown.
                ImageView imageView = (ImageView) view.findViewById(CommonResources.IdRes.loading_img);
                ((AnimationDrawable)imageView.getDrawable()).start();
            }else{
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * 显示错误页面
     */
    public void showLoadState(int statusId,String text){
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if(i==0){
                //错误页面
                view.setVisibility(VISIBLE);
                ImageView imageView = (ImageView) view.findViewById(CommonResources.IdRes.load_state_img);
                imageView.setImageResource(statusId);
                TextView textView = (TextView) view.findViewById(CommonResources.IdRes.load_state_tv);
                textView.setText(text);
            }else{
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * An error is shown through the same load-state view at index 0.
     */
    public void showError(int statusId, String text) {
        showLoadState(statusId, text);
    }

    /**
     * 显示空页面
     * @param txt
     * @param resId
     */
    public void showEmpty(int resId, String txt) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if(i==2){
                //空页面
                view.setVisibility(VISIBLE);
                ImageView imageView = (ImageView) view.findViewById(CommonResources.IdRes.empty_img);
                imageView.setImageResource(resId);
                TextView textView = (TextView) view.findViewById(CommonResources.IdRes.empty_text);
                textView.setText(txt);
            }else{
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * 展示内容
     */
    public void showContent(){
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Indices above 2 are the XML content. Unlike onFinishInflate, this shows every
            // content child.
            if(i>2){
                view.setVisibility(VISIBLE);
            }else{
                view.setVisibility(GONE);
            }
        }
    }
}
