// Stand-in for com.markmao.pullscrollview.ui.widget.ReadPullScrollView (markmao PullScrollView, not available): a container whose content can be pulled down to show a header; pulling past the header's height and letting go "turns" (adds or removes a bookmark).
package com.markmao.pullscrollview.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ReadPullScrollView extends FrameLayout {
    public interface OnTurnListener {
        void onTurn();

        void onScrollStart();

        void onScrollEnd();

        void onMoved2Max();
    }

    private final int mTouchSlop;
    private View mHeader;
    private OnTurnListener mListener;
    private float mDownX;
    private float mDownY;
    private boolean mPulling;
    private boolean mReachedMax;

    public ReadPullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeader(View header) {
        mHeader = header;
    }

    public void setOnTurnListener(OnTurnListener listener) {
        mListener = listener;
    }

    /** The content: the last child (the header lies beneath it). */
    private View getContent() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mHeader != null && dy > mTouchSlop && dy > 2 * Math.abs(ev.getX() - mDownX)) {
                    mPulling = true;
                    mReachedMax = false;
                    mListener.onScrollStart();
                    mDownY = ev.getY();
                }
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(0, (ev.getY() - mDownY) / 2);
                getContent().setTranslationY(offset);
                if (!mReachedMax && offset >= mHeader.getHeight()) {
                    mReachedMax = true;
                    mListener.onMoved2Max();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                getContent().animate().translationY(0).start();
                if (mReachedMax && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mListener.onTurn();
                }
                mListener.onScrollEnd();
                return true;
        }
        return true;
    }
}
