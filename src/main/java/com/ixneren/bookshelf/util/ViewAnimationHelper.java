/*
 * Collapses or expands a view inside a ScrollView. Each method plays an alpha fade and a scaleY
 * change together in an AnimatorSet. When the set ends, it posts a runnable to the scroll view
 * that changes the view's visibility and scrolls by the view's height. showView animates both
 * properties back to 1, reversing the 0 values hideView leaves on the view.
 */
package com.ixneren.bookshelf.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;

import java.util.ArrayList;

public class ViewAnimationHelper {

    /**
     * 隐藏指定view
     * @param view
     */
    public static void hideView(final View view, final ScrollView scrollView) {

        ArrayList<Animator> animators = new ArrayList<>();
        view.getHeight();

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animators.add(fadeOut);

        ObjectAnimator hide2top = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.0f);
        hide2top.setInterpolator(new AccelerateDecelerateInterpolator());
        // The vertical scale starts 100 ms after the fade. No duration is set, so each animator
        // uses the default length.
        hide2top.setStartDelay(100);
        animators.add(hide2top);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // scaleY does not change layout size, so view.getHeight() still reports the full
                // height here even though the view was drawn at scale 0.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The scroll moves up by the view's height, for example scrollBy(0, -200)
                        // for a 200 px view, before GONE frees that space. ScrollView clamps the
                        // result to its scroll range.
                        scrollView.scrollBy(0, -view.getHeight());
                        view.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.playTogether(animators);
        set.start();
    }

    /**
     * 显示隐藏的view
     * @param view
     */
    public static void showView(final View view, final ScrollView scrollView) {
        ArrayList<Animator> animators = new ArrayList<>();
        view.getHeight();

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animators.add(fadeIn);

        ObjectAnimator show = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        show.setInterpolator(new AccelerateDecelerateInterpolator());
        show.setStartDelay(1);
        animators.add(show);

        AnimatorSet us = new AnimatorSet();
        // A duration set on the AnimatorSet overrides each child's own, so the expansion runs in
        // about 1 ms.
        us.setDuration(1);

        us.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // VISIBLE is set before scrolling, and the scroll then moves down by the
                        // view's last laid-out height.
                        view.setVisibility(View.VISIBLE);
                        scrollView.scrollBy(0, view.getHeight());
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        us.playTogether(animators);
        us.start();
    }
}
