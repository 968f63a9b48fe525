/*
 * Shows a full-screen splash advert and then leaves through ActivityNavigator when a countdown
 * ends or the user taps. setFlashActivity waits one second and then fetches the advert. A missing
 * or failed advert starts a short countdown without a skip button. A good advert is shown as a GIF
 * or an image, and once it is displayed the countdown starts with a skip button. The countdown is
 * driven by this view's run method and CountdownHandler, which post to each other once a second
 * until remainingSeconds runs out.
 */
package com.ixneren.generalize.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.changcheng.qbmfwjxs.R;
import com.ixneren.generalize.MediaCache;
import com.ixneren.generalize.beans.OpenAdvBean;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.FlashActivity;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.JsonResponseCallback;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Request;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class OpenAdvView extends RelativeLayout implements Runnable {
    /**
     * This is static, so a change made by onAdvertFailed is shared by every instance. Later
     * instances read it to set remainingSeconds and the skip button's progress duration.
     */
    private static int countdownSeconds = 3;

    private FlashActivity flashActivity;
    private CircleProgressbar progressBar;
    /**
     * This is set once, when the view is built, from the static value at that moment.
     */
    private int remainingSeconds = countdownSeconds;
    private OpenAdvBean advertBean;

    /**
     * Lets showCover act only once, so a repeated call cannot stack a second cover.
     */
    private boolean pendingShow = true;
    private LayoutParams coverParams;
    private GifImageView gifView;
    private CountdownHandler handler;
    private String jumpUrl = "";
    /**
     * Stays false until startCountdown runs, so a tap during a cover download does nothing.
     */
    private boolean canClick = false;

    public OpenAdvView(Context context) {
        super(context);
        initView();
    }

    public OpenAdvView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OpenAdvView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The handler was already created by initView from the constructor, so postDelayed is safe
     * here. A null activity never starts loading, and the view then stays on the background.
     */
    public void setFlashActivity(FlashActivity activity) {
        this.flashActivity = activity;

        //延迟加载
        if (activity != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdvert();
                }
            }, 1000);
        }
    }


    public void setUrl(String url) {
        jumpUrl = url;
    }

    /**
     * Adds the background first so that every cover view added later draws above it.
     */
    public void initView() {
        addBackground();
        handler = new CountdownHandler(getContext());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three conditions are needed: a loaded bean, a non-empty target URL, and a
                // started countdown. Removing the pending tick stops the timer from also
                // navigating after the click has done so.
                if (advertBean != null && !TextUtils.isEmpty(advertBean.getResult().getAdverUrl())
                        && canClick) {
                    reportEvent("2-1");
                    handler.removeCallbacks(OpenAdvView.this);
                    LogUtils.logDebugTag("权限检测", "点击屏幕跳转");
                    ActivityNavigator.openHomeOrUrl(getContext(), advertBean.getResult().getAdverUrl());
                    flashActivity.finish();
                }
            }
        });
    }

    /**
     * The first tick fires one second later, and each tick schedules the next one.
     */
    public void startCountdown(boolean showSkip) {
        canClick = true;
        showSkipButton(showSkip);
        handler.postDelayed(this, 1000);
    }

    private void reportEvent(String event) {
        LogReporter.recordLog("3791", event);
    }

    /**
     * The layout rules are added to rParam after setLayoutParams, which still works because the
     * linear layout holds that same object. The button sits at the top right, below the status
     * bar, with a 6 dp right margin.
     */
    public void showSkipButton(boolean showSkip) {
        if (showSkip) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            LayoutParams rParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(rParam);

            progressBar = new CircleProgressbar(getContext());
            progressBar.setTextColor(getResources().getColor(R.color.gray_333333));
            progressBar.setTextSize(NetworkUtils.dpToPx(getContext(), 4));
            progressBar.setText("跳过");
            // Matches the ring's sweep to the countdown length, for example 3 seconds becomes 3000
            // ms.
            progressBar.setTimeMillis(countdownSeconds * 1000);
            progressBar.setInCircleColor(getResources().getColor(R.color.gray_dddddd));
            progressBar.setOutLineColor(getResources().getColor(R.color.transparent));
            progressBar.setProgressColor(getResources().getColor(R.color.white));
            progressBar.start();

            LayoutParams param = new LayoutParams((int) NetworkUtils.dpToPx(getContext(), 30), (int) NetworkUtils.dpToPx(getContext(), 30));
            rParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rParam.setMargins(0, Math.round(NetworkUtils.getStatusBarHeight(getContext())), Math.round(NetworkUtils.dpToPx(getContext(), 6)), 0);
            linearLayout.addView(progressBar, param);
            addView(linearLayout);
            progressBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.logDebugTag("权限检测", "点击button跳转");
                    // Cancels the pending tick so the timer does not navigate a second time after
                    // the skip.
                    handler.removeCallbacks(OpenAdvView.this);
                    ActivityNavigator.openHomeOrUrl(getContext(), "");
                }
            });
        }

    }

    /**
     * The timeout argument's unit is decided by HttpClient2.
     */
    public Call getAdvertCover() {
        Request request = RequestFactory.createGetRequest(UrlManager.getAdvertCover(), null);
        return HttpClient2.newCallWithTimeout(request, 1);
    }

    public void loadAdvert() {
        // Both callbacks do nothing once the splash activity is finishing, so a late response
        // cannot start a countdown that navigates away again.
        getAdvertCover().enqueue(new JsonResponseCallback<OpenAdvBean>() {
            @Override
            protected Class<OpenAdvBean> getType() {
                return OpenAdvBean.class;
            }

            @Override
            protected void onError(String reason) {
                if (flashActivity != null && !flashActivity.isFinishing()) {
                    onAdvertFailed();
                }
            }

            @Override
            protected void onSuccess(OpenAdvBean bean) {
                if (flashActivity != null && !flashActivity.isFinishing()) {
                    if (bean != null) {
                        onAdvertLoaded(bean);
                    } else {
                        onAdvertFailed();
                    }
                }
            }
        });
    }

    private void addBackground() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ImageView bgView = new ImageView(getContext());
        bgView.setLayoutParams(params);
        bgView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(bgView);
        bgView.setBackgroundResource(R.drawable.zwsc_kaipin_bg);
    }

    /**
     * Switches to a one-second countdown with no skip button, then navigates to jumpUrl.
     */
    private void onAdvertFailed() {
        countdownSeconds = 1;
        startCountdown(false);
    }

    private void onAdvertLoaded(OpenAdvBean bean) {
        // An advert with no image is treated like a failed request.
        if (bean == null || TextUtils.isEmpty(bean.getResult().getAdverImg())) {
            onAdvertFailed();
        } else {
            advertBean = bean;
            showCover();
        }
    }

    public void showCover() {
        if (flashActivity != null && !flashActivity.isFinishing()) {
            if (advertBean != null && pendingShow) {
                pendingShow = false;
                // Blocks taps until the cover has actually been drawn and startCountdown has run
                // again.
                canClick = false;
                coverParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                // MediaCache decides how the cover is drawn: a GIF goes through GifImageView and
                // its cache, anything else goes through Glide.
                if (MediaCache.isGif(advertBean.getResult().getAdverImg())) {
                    showGif(advertBean.getResult().getAdverImg());
                } else {
                    showImage(advertBean.getResult().getAdverImg());
                }
            }
        }
    }

    public void showGif(String key) {
        gifView = new GifImageView(getContext());

        // The view is added before its drawable exists, so the area stays transparent over the
        // background until the GIF is set.
        addView(gifView, coverParams);

        if (MediaCache.isCached(key)) {//直接加载
            GifDrawable drawable = MediaCache.getGifDrawable(key);
            gifView.setImageDrawable(drawable);
            startCountdown(true);
        } else {//先下载后加载
            MediaCache.download(key, new MediaCache.MediaCacheCallback() {
                @Override
                public void onCached(String key, boolean success) {
                    // The download finishes asynchronously, so the callback checks the context
                    // before touching the view.
                    if (getContext() != null) {
                        GifDrawable drawable = MediaCache.getGifDrawable(key);
                        gifView.setImageDrawable(drawable);
                        startCountdown(true);
                    }
                }
            });
        }
    }

    public void showImage(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(coverParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        // The bitmap comes back through a SimpleTarget, so the countdown starts only once the
        // image is ready. A load failure falls back to the short countdown.
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        // Reports a display event only when the bitmap has really been shown.
                        reportEvent("1-1");
                        imageView.setImageBitmap(resource);
                        startCountdown(true);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        onAdvertFailed();
                    }
                });
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }


    private class CountdownHandler extends Handler {

        /**
         * A weak reference lets the handler skip its work after the context is gone, without
         * keeping that context alive.
         */
        private WeakReference<Context> contextRef;

        public CountdownHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clears any other queued tick, so that overlapping chains cannot decrement
            // remainingSeconds twice in one second. For example, with remainingSeconds at 3, ticks
            // bring it to 2 and 1 and then to 0, which navigates about three seconds after
            // startCountdown.
            removeCallbacks(OpenAdvView.this);
            Context context = contextRef.get();
            if (context != null) {
                remainingSeconds--;
                if (remainingSeconds <= 0) {
                    LogUtils.logDebugTag("权限检测", "广告控件时间到了跳转");
                    ActivityNavigator.openHomeOrUrl(getContext(), jumpUrl);
                } else {
                    postDelayed(OpenAdvView.this, 1000);
                }
            }
        }
    }

    /**
     * Stops the timer from navigating, and stops the skip ring, once the host no longer needs the
     * view. Any exception raised while doing so is only printed.
     */
    public void release() {
        try {
            if (handler != null) {
                handler.removeCallbacks(this);
            }
            if (progressBar != null) {
                progressBar.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
