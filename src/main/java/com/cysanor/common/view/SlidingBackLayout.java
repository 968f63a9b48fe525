/*
 * Lets the user drag a child to the right with a ViewDragHelper, swipe-back style, and reports the
 * gesture to a SlidingListener. onInterceptTouchEvent and onTouchEvent tell the listener about
 * presses and releases. They hand events to the helper only while sliding is enabled, a listener
 * is set and the listener is not locked. On release the child settles either back at 0 or fully
 * out at slideRange, the view's width. computeScroll drives that animation and calls
 * onSlideSettled when it stops in the slid-out state. The child's top is pinned to 0 or to
 * topOffset, depending on NetworkUtils.isTopOffsetEnabled().
 */
package com.cysanor.common.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.voice.PlayEntranceView;

public class SlidingBackLayout extends FrameLayout {
    private static final String TAG = SlidingBackLayout.class.getSimpleName();
    /**
     * Set to null on detach and rebuilt on attach.
     */
    private ViewDragHelper dragHelper;
    /**
     * Largest left position the child can reach; set from the view width in onSizeChanged.
     */
    private int slideRange;
    /**
     * Set when a release sends the child out; computeScroll reads it to report the settle.
     */
    private boolean isSlidOut;
    private SlidingListener slidingListener;
    //topOffset 用来控制slideout 的view的 top的位置
    private int topOffset = 0;
    private boolean slideEnabled = true;
    /**
     * Raw Y of the last down, up or cancel. Moves are measured from it and do not update it.
     */
    private float lastRawY = 0f;

    public SlidingBackLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        initDragHelper();
    }

    public SlidingBackLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initDragHelper();
    }

    public SlidingBackLayout(Context context) {
        this(context, null, 0);
        initDragHelper();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (dragHelper == null) {
            initDragHelper();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Attaching again rebuilds the helper, but the listener stays null until
        // setSlidingListener is called again.
        dragHelper = null;
        slidingListener = null;
    }

    public void setSlidEnabled(boolean enabled){
        slideEnabled = enabled;
    }

    private void initDragHelper(){
        isSlidOut = false;
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Every capture attempt resets isSlidOut and notifies NetworkUtils and the
                // listener, even when a PlayEntranceView child is then refused.
                isSlidOut = false;
                NetworkUtils.prepareForSlide(getContext(),SlidingBackLayout.this);
                if(null!=slidingListener){
                    slidingListener.onSlideCapture();
                }
                return !(child instanceof PlayEntranceView);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero horizontal range with a zero vertical range makes only horizontal
                // movement count toward the helper's touch slop.
                return slideRange;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return 0;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                LogUtils.debug(TAG, "Vertical left: " + left + ", dx: " + dx);
                // Keeps left within [0, slideRange]. With a range of 1080, -30 becomes 0 and 1200
                // becomes 1080.
                if (left < 0) {
                    left = 0;
                } else if (left > slideRange) {
                    left = slideRange;
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                LogUtils.info(TAG, "Vertical top: " + top + ", dy: " + dy);
                //纵向位置固定不变
                return NetworkUtils.isTopOffsetEnabled()?topOffset:0;
            }

            @Override
            public void onViewReleased(View releasedChild, float xVelocity, float yVelocity) {
                super.onViewReleased(releasedChild, xVelocity, yVelocity);
                // The child goes back only when the fling is under 1000 px/s, it is not already
                // out, and it sits less than halfway. With a range of 1080, left 500 at 300 px/s
                // returns to 0; left 600, or any 1500 px/s fling, slides it out. A leftward fling
                // has negative velocity, so it counts as slow.
                if(xVelocity < 1000f && !isSlidOut && releasedChild.getLeft() < slideRange * 0.5){
                    isSlidOut = false;
                    if(NetworkUtils.isTopOffsetEnabled()){
                        dragHelper.settleCapturedViewAt(0, topOffset);
                    }else{
                        dragHelper.settleCapturedViewAt(0, 0);
                    }
                    // Starts the redraws that drive computeScroll through the settle.
                    invalidate();
                }
                else{
                    isSlidOut = true;
                    if(NetworkUtils.isTopOffsetEnabled()){
                        dragHelper.settleCapturedViewAt(slideRange, topOffset);
                    }else{
                        dragHelper.settleCapturedViewAt(slideRange, 0);
                    }
                    invalidate();
                }
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                super.onEdgeDragStarted(edgeFlags, pointerId);
            }
        });
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the child is still moving, and each frame requests
        // another draw. Once settling stops, every later call with isSlidOut true calls
        // onSlideSettled again.
        if(dragHelper.continueSettling(true)){
            invalidate();
        }else{
            if(isSlidOut && null != slidingListener){
                slidingListener.onSlideSettled();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 纵向移动超过阈值时取消横向拖动
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                pressTouch();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastRawY = ev.getRawY();
                releaseTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                // A vertical move of 10px or more from the press point cancels the drag and
                // declines to intercept, so vertical scrolling stays with the children.
                float diffY = Math.abs(lastRawY - ev.getRawY());
                if(diffY>= 10){
                    dragHelper.cancel();
                    return false;
                }
                break;
        }

        boolean ret = false;
        if(slideEnabled && null != slidingListener && !slidingListener.isSlideLocked()){
            // Any exception from the helper is printed and the event is not intercepted.
            try{
                ret = dragHelper.shouldInterceptTouchEvent(ev);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return ret ;
    }

    private void releaseTouch(){
        if(slideEnabled && null != slidingListener && !slidingListener.isSlideLocked()){
            try{
                slidingListener.onSlideRelease();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private void pressTouch(){
        if(slideEnabled && null != slidingListener && !slidingListener.isSlideLocked()){
            try{
                slidingListener.onSlideDown();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                pressTouch();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseTouch();
                break;
        }
        // While sliding is allowed, every event is consumed and fed to the helper; otherwise
        // default handling applies.
        if(slideEnabled && null != slidingListener && !slidingListener.isSlideLocked()){
            ret = true;
            try{
                dragHelper.processTouchEvent(event);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            ret = super.onTouchEvent(event);
        }
        return  ret ;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 1080px-wide view lets the child slide 1080px, fully out of view.
        slideRange = getMeasuredWidth();
    }

    public void setSlidingListener(SlidingListener listener){
        slidingListener = listener;
    }

    /**
     * isSlideLocked gates all touch handling; onSlideDown and onSlideRelease fire on press and on
     * up or cancel; onSlideCapture fires on each capture attempt.
     */
    public interface SlidingListener{
        void onSlideCapture();
        void onSlideSettled();
        boolean isSlideLocked();
        void onSlideRelease();
        void onSlideDown();
    }
}
