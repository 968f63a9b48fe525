/*
 * Shows the current audio cover as a circular image over a background drawable and spins the whole
 * view while the inner listener says media is active. The constructor builds the two child views,
 * starts hidden and calls initAnimator, which registers the listener with the PlayStateManager
 * singleton. From then on, listener callbacks drive the cover (through Glide), the visibility and
 * the rotation animator, sharing the paused, animatorStarted, animating, forceHidden and oneShow
 * flags. onPause starts or resumes rotation, while onPlay, onStop, onComplete and onReset pause or
 * end it. destroy() must be called to unregister the listener.
 */
package com.cysanor.common.voice;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cysanor.common.CommonResources;
import com.cysanor.common.event.PlayStateManager;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.utils.ActionRouter;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.view.CircleImageView;

/**
 * 播放入口：显示当前音频封面，播放时旋转
 */

public class PlayEntranceView extends RelativeLayout {
    private final Context context;

    private ObjectAnimator animator;

    /**
     * Set when the animator was paused through the API 19+ pause(), so the next onPause resumes
     * from the current angle instead of restarting at 0.
     */
    private boolean paused = false;
    /**
     * False until the first animator.start(); until then the stop paths call end() instead of
     * pause().
     */
    private boolean animatorStarted = false;
    /**
     * Besides tracking rotation, pause() and resume() use it to remember that rotation was running
     * before the host paused.
     */
    private boolean animating = false;
    /**
     * When false, onPause and setOneShow keep the view GONE.
     */
    private boolean oneShow = true;
    /**
     * Set by onReset and cleared by onPause; while set, setOneShow(true) will not re-show the
     * view.
     */
    private boolean forceHidden = false;
    private CircleImageView icon;
    /**
     * Read from the isRead XML attribute (default false) and reported through isFullScreen().
     */
    private boolean isRead = false;
    private String pft="";

    public PlayEntranceView(Context context) {
        this(context, null);
    }

    public void setPft(String pft) {
        this.pft = pft;
    }

    public PlayEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CommonResources.StyleableIds.PlayEntranceView);
        isRead = typedArray.getBoolean(CommonResources.StyleableIds.PlayEntranceView_isRead, false);
        typedArray.recycle();
        this.context = context;
        // An 8dp margin on every side of the icon leaves the background drawable visible as a ring
        // around the cover.
        int padding = (int) NetworkUtils.dp2px(context, 8.0f);
        this.setGravity(Gravity.CENTER);

        View back = new ImageView(context);
        this.addView(back, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        back.setBackgroundResource(CommonResources.DrawableRes2.play_entrance_back);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = padding;
        params.rightMargin = padding;
        params.leftMargin = padding;
        params.bottomMargin = padding;

        icon = new CircleImageView(context);
        this.addView(icon, params);
        setVisibility(GONE);
        // initAnimator also registers the listener, so every constructed instance stays registered
        // with the singleton until destroy().
        initAnimator();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // entranceId is the id from the latest onMediaUpdated, or "" if none has arrived
                // yet.
                ActionRouter.route(PlayEntranceView.this.context, entranceId, "");
                EventReporter.reportEntrance(10,entranceId,pft);
            }
        });

    }



    private boolean isDetached() {
        // Returns true after reset() sets the animator to null, or once the hosting Activity is
        // finishing; every guarded callback then does nothing.
        return this == null || animator == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }

    class EntranceListener implements PlayStateManager.PlayStateListener {


        @Override
        public void onMediaSet(String id, String coverUrl) {
            // Loads the cover before showing the view, so a GONE view appears with the new image
            // requested.
            onMediaUpdated(id, coverUrl);
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
        }

        @Override
        public void onReset() {
            if (isDetached()) {
                return;
            }
            // Blocks setOneShow(true) from re-showing the view until playback resumes through
            // onPause.
            forceHidden = true;
            // pause() keeps the current angle for a later resume; before API 19, or before any
            // start, end() is used instead.
            if (Build.VERSION.SDK_INT >= 19 && animatorStarted) {
                animator.pause();
                paused = true;
            } else {
                animator.end();
            }
            animating = false;
            setVisibility(GONE);
        }

        @Override
        public void onMediaUpdated(String id, String coverUrl) {
            LogUtils.logDebug("封面地址","image==="+coverUrl);
            if (isDetached()) {
                return;
            }
            entranceId = id;
            Glide.with(context)
                    .load(coverUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> jVar, boolean b) {
                            // On a load failure, the same URL is retried through ImageLoader2 with
                            // the default icon as placeholder and error image; returning false
                            // also lets Glide apply its own error drawable.
                            ImageLoader2.getInstance().loadWithPlaceholder(context,s,icon, CommonResources.DrawableRes2.play_entrance_defult_icon,CommonResources.DrawableRes2.play_entrance_defult_icon);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable b, String s, Target<GlideDrawable> jVar, boolean b1, boolean b2) {
                            return false;
                        }
                    })
                    .error(CommonResources.DrawableRes2.play_entrance_defult_icon)
                    .dontAnimate()
                    .into(icon);
        }

        @Override
        public void onPlay() {
            if (isDetached()) {
                return;
            }
            // Stops rotation the same way onComplete does.
            onComplete();
        }

        @Override
        public void onPause() {
            if (isDetached()) {
                return;
            }
            // Shows the view only while oneShow is true; otherwise it hides it even though
            // rotation still starts below.
            if (oneShow) {
                if (getVisibility() == GONE) {
                    setVisibility(VISIBLE);
                }
            } else {
                setVisibility(GONE);
            }
            if (paused) {
                if (Build.VERSION.SDK_INT >= 19) {
                    animator.resume();
                    paused = false;
                } else {
                    animator.start();
                }
            } else {
                animatorStarted = true;
                animator.start();
            }
            animating = true;
            forceHidden = false;
        }

        @Override
        public void onStop() {
            if (isDetached()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 19 && animatorStarted) {
                animator.pause();
                paused = true;
            } else {
                animator.end();
            }
            animating = false;
        }

        @Override
        public void onComplete() {
            if (isDetached()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 19 && animatorStarted) {
                animator.pause();
                paused = true;
            } else {
                animator.end();
            }
            animating = false;
        }

        @Override
        public int getCurrentPosition() {
            // Returns the view's visibility constant (VISIBLE, INVISIBLE or GONE), not a media
            // position.
            return getVisibility();
        }

        @Override
        public void onStateChanged(int stateMode) {
            // stateMode is applied directly with setVisibility, so it must be a View visibility
            // constant; it is also stored for setOneShow.
            visibility = stateMode;
            setVisibility(visibility);

        }

        @Override
        public boolean isFullScreen() {
            return isRead;
        }

    }

    private String entranceId = "";
    private int visibility;



    private EntranceListener listener = new EntranceListener();

    private void initAnimator() {
        // Rotates the view 360 degrees every 8000 ms at constant speed, which is 45 degrees per
        // second, and repeats forever from 0.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        animator.setDuration(8000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        PlayStateManager.getInstance().addListener(listener);
    }

    public void resume() {
        if (animator == null || getVisibility() == GONE) {
            return;
        }
        // Restores rotation only if pause() stopped it; animating is cleared afterwards so a
        // second resume() does nothing.
        if (Build.VERSION.SDK_INT >= 19 && animator.isPaused() && animating) {
            listener.onPause();
            animating = false;
        }
    }

    public void pause() {
        if (animator == null || getVisibility() == GONE) {
            return;
        }
        // onStop pauses the animator and clears animating; setting it back to true records that
        // resume() should restart rotation.
        if (Build.VERSION.SDK_INT >= 19 && !animator.isPaused()) {
            listener.onStop();
            animating = true;
        }
    }

    /**
     * Once the animator is null, isDetached() returns true and every listener callback and
     * setOneShow becomes a no-op; alpha 0 hides the view without changing its visibility.
     */
    public void reset() {
        if (animator != null) {
            animator.end();
            animator.cancel();
            animator = null;
        }
        setAlpha(0f);
    }

    /**
     * Stops rotation and unregisters the listener, but keeps the animator, so resume() and pause()
     * still act on a visible view.
     */
    public void destroy() {
        setAlpha(0f);
        setVisibility(GONE);
        if (animator != null) {
            animator.end();
            animator.cancel();
        }
        PlayStateManager.getInstance().removeListener(listener);
    }

    public void setOneShow(boolean oneShow) {
        if (isDetached()) {
            return;
        }
        this.oneShow = oneShow;
        if (oneShow) {
            // Re-shows only if the last onStateChanged asked for VISIBLE and onReset has not
            // hidden it since the last onPause.
            if (getVisibility() == GONE && visibility == VISIBLE && !forceHidden) {
                setVisibility(VISIBLE);
            }
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
            }
        }
    }
}
