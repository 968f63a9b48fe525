/*
 * Flips a card-like view around its X or Y axis, showing one child for angles that face the user
 * and another for the turned-away half. Builder collects the view, child ids, axis, listener and a
 * half-turn multiplier. The constructor looks up the children, shows the starting side and
 * installs a touch listener. A drag along the axis longer than a quarter of the view's width calls
 * rotate, which animates the rotation property, reselects the side on every frame and at the end,
 * then reports the old and new angles.
 */
package com.cysanor.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

public class Rotatable {

    public static final int ROTATE_X = 1;
    public static final int ROTATE_Y = 2;

    public interface RotationListener {
        void onRotationChanged(float oldAngle, float newAngle);
    }

    private final View view;
    private final View backView;
    private final View frontView;
    private final int direction;
    private final RotationListener listener;
    /**
     * Multiplier on a half turn per drag: 1 turns 180 degrees, 2 turns 360.
     */
    private final float rotationCount;
    private boolean touchEnable = true;
    /**
     * Coordinate at ACTION_DOWN along the drag axis, in pixels, compared at ACTION_UP.
     */
    private float touchStart;

    private Rotatable(Builder builder) {
        view = builder.view;
        // A child id that is not found gives null; showSide checks both children for null.
        backView = view.findViewById(builder.backId);
        frontView = view.findViewById(builder.frontId);
        direction = builder.direction;
        listener = builder.listener;
        rotationCount = builder.rotationCount;
        // Uses angle 0 regardless of the view's current rotation, so the back child starts visible
        // and the front hidden.
        showSide(0);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With touch disabled the listener returns false and the event passes on;
                // otherwise onDrag consumes every event.
                return touchEnable && onDrag(event);
            }
        });
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    /** Turns the view by {@code angle} degrees on the given axis in {@code duration} ms. */
    public void rotate(int direction, float angle, int duration) {
        // Any direction other than ROTATE_X animates rotationY.
        final String property = direction == ROTATE_X ? "rotationX" : "rotationY";
        // Starts from the view's current rotation on that axis, so turns accumulate: two
        // 180-degree turns leave the view at 360.
        final float oldAngle = currentAngle(direction);
        final float newAngle = oldAngle + angle;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, oldAngle, newAngle);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reselecting on each frame swaps the children as the angle crosses 90 and 270.
                showSide((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Applies the exact final angle once more before the listener hears the pair
                // computed at the start.
                showSide(newAngle);
                if (listener != null) {
                    listener.onRotationChanged(oldAngle, newAngle);
                }
            }
        });
        animator.start();
    }

    private float currentAngle(int direction) {
        return direction == ROTATE_X ? view.getRotationX() : view.getRotationY();
    }

    /** Back side while the view faces the user (|angle| mod 360 under 90 or over 270), front side otherwise; the front is mirrored back. */
    private void showSide(float angle) {
        // Example: -200 gives 200, between 90 and 270, so the front shows; 450 gives 90, which is
        // not under 90, so the front shows too.
        float a = Math.abs(angle) % 360;
        boolean back = a < 90 || a > 270;
        if (backView != null) {
            backView.setVisibility(back ? View.VISIBLE : View.INVISIBLE);
        }
        if (frontView != null) {
            frontView.setVisibility(back ? View.INVISIBLE : View.VISIBLE);
            // The value is absolute, so setting it on every call does not add up.
            if (direction == ROTATE_X) {
                frontView.setRotationX(180);
            } else {
                frontView.setRotationY(180);
            }
        }
    }

    private boolean onDrag(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Vertical position for X rotation, horizontal for Y.
                touchStart = direction == ROTATE_X ? event.getY() : event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float distance = (direction == ROTATE_X ? event.getY() : event.getX()) - touchStart;
                if (Math.abs(distance) > view.getWidth() / 4f) {
                    // The sign follows the drag: on a 400 px view a 150 px rightward drag passes
                    // the 100 px threshold and, with rotationCount 1, turns +180 degrees in 300
                    // ms; leftward gives -180.
                    rotate(direction, Math.signum(distance) * 180 * rotationCount, 300);
                }
                return true;
            default:
                // Returning true for all actions keeps the gesture, so ACTION_UP is delivered.
                return true;
        }
    }

    public static class Builder {
        private final View view;
        private int backId;
        private int frontId;
        /**
         * Defaults: Y axis, one half turn per drag, no listener, and child ids 0 until sides is
         * called.
         */
        private int direction = ROTATE_Y;
        private RotationListener listener;
        private float rotationCount = 1f;

        public Builder(View view) {
            this.view = view;
        }

        public Builder sides(int backId, int frontId) {
            this.backId = backId;
            this.frontId = frontId;
            return this;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder listener(RotationListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder rotationCount(float rotationCount) {
            this.rotationCount = rotationCount;
            return this;
        }

        /**
         * The view must already contain its children, since the constructor looks them up right
         * away.
         */
        public Rotatable build() {
            return new Rotatable(this);
        }
    }
}
