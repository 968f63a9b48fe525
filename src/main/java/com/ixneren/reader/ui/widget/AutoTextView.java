/*
 * Rotates through a list of AdBean titles one line at a time, sliding each new title up from below
 * while the old one slides out upward. setData replaces the list, shows the first title at once
 * and posts message 1 to a main-looper Handler. Each message shows the title at currentIndex,
 * stores its bean as the view tag, advances the index modulo the list size and reposts itself 3500
 * ms later while at least two items exist. A click passes the tagged bean to GeneralizeManager,
 * and detaching drops the child views, context, pending messages and list.
 */
package com.ixneren.reader.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.changcheng.qbmfwjxs.ResourceStyles;
import com.ixneren.generalize.GeneralizeManager;
import com.ixneren.generalize.beans.AdBean;

import java.util.ArrayList;
import java.util.List;

public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private List<AdBean> items = new ArrayList<>();
    private TranslateAnimation inAnimation;
    private TranslateAnimation outAnimation;
    private Context context;
    private float textSize;
    private int currentIndex;
    Handler switchHandler = null;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                ResourceStyles.TabSwitcherAttrs.auto3d);
        // Read as a plain integer from index 0 of the auto3d attribute set, default 12; makeView
        // later applies it in sp.
        textSize = attributes.getInteger(0, 12);
        attributes.recycle();
        this.context = context;
        setupAnimations();
        currentIndex = 0;
        if (!items.isEmpty()) {
            setText(items.get(currentIndex).getTitle());
            currentIndex++;
            currentIndex = currentIndex % items.size();
        }
        // Bound to the main looper so the delayed switch messages, which call setText, are handled
        // on the UI thread.
        switchHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    if (!items.isEmpty()) {
                        // The modulo is reapplied before indexing; after setData with a single
                        // item the index is 1, and 1 % 1 gives 0.
                        currentIndex = currentIndex % items.size();
                        setText(items.get(currentIndex).getTitle());
                        // The tag tracks the bean now on screen, so the click listener reports the
                        // ad the user sees.
                        setTag(items.get(currentIndex));
                        if (items.size() > 1) {
                            //循环
                            currentIndex++;
                            currentIndex = currentIndex % items.size();
                            // Any pending message is removed before reposting so only one timer
                            // chain runs; with three items the titles go 0, 1, 2, then wrap to 0.
                            switchHandler.removeMessages(1);
                            switchHandler.sendEmptyMessageDelayed(1, 3500);
                        }
                    }
                }
            }
        };
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!items.isEmpty()) {
                    AdBean bean = (AdBean) getTag();
                    if (null != bean) {
                        GeneralizeManager.getInstance().onAdClick(AutoTextView.this.context, bean);
                    }
                }
            }
        });
        if (items.size() > 1){
            switchHandler.removeMessages(1);
            switchHandler.sendEmptyMessageDelayed(1, 3500);
        }

    }

    public void setData(List<AdBean> adBeanList) {
        // The rotation stops before the list is cleared; a null or empty argument leaves the list
        // empty with nothing scheduled, while the last shown text stays on screen.
        switchHandler.removeMessages(1);
        items.clear();
        if (null != adBeanList && !adBeanList.isEmpty()) {
            currentIndex = 0;
            boolean empty = items.isEmpty();
            items.addAll(adBeanList);
            if  (empty)  {
                setText(items.get(currentIndex).getTitle());
                setTag(items.get(currentIndex));
                // The index moves to 1, so the first scheduled message shows the second item
                // rather than repeating the first.
                currentIndex++;
            }
            switchHandler.removeMessages(1);
            switchHandler.sendEmptyMessageDelayed(1, 3500);
        }
    }


    private void setupAnimations() {
        // The factory must be installed before any setText, since TextSwitcher creates its two
        // child TextViews through makeView.
        setFactory(this);
        // Deltas are in pixels: the incoming text starts 100 px below its place and the outgoing
        // text ends 100 px above, both over 600 ms at constant speed.
        inAnimation = new TranslateAnimation(0, 0, 100, 0);
        outAnimation = new TranslateAnimation(0, 0, 0, -100);
        inAnimation.setDuration(600);
        inAnimation.setFillAfter(false);
        inAnimation.setInterpolator(new LinearInterpolator());
        outAnimation.setDuration(600);
        outAnimation.setFillAfter(false);
        outAnimation.setInterpolator(new LinearInterpolator());
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.LEFT
                | Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#9e9e9e"));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setMaxLines(1);
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // context is null only after onDetachedFromWindow, which also removed the children, so
        // reattaching restores it and rebuilds the children through the factory.
        if (null == context) {
            context = getContext();
            setFactory(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAllViews();
        context = null;
        if (null != switchHandler){
            switchHandler.removeCallbacksAndMessages(null);
        }
        // The list is emptied on detach, so setData must be called again before rotation can
        // resume after reattaching.
        if (null != items) items.clear();
    }
}
