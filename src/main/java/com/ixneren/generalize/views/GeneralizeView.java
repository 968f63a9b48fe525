/*
 * Shows one ad for a configured type: it asks GeneralizeManager for an ad, takes the reply through
 * the GeneralizeListener callbacks, and then either draws a custom ad as a bitmap or GIF or hands
 * an SDK ad to AdSdkBridge. requestId links each manager reply to this view's own request. The
 * state field records whether an SDK ad is on screen. The overridden setVisibility starts
 * requests, shows and hides ads, and reports real visibility changes to the AdCallback. A
 * GeneralizeHandler on the main looper, registered with MessageCenter, receives SDK show and close
 * messages, and onDetachedFromWindow undoes every registration made in init.
 */
package com.ixneren.generalize.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.generalize.AdSdkBridge;
import com.ixneren.generalize.GeneralizeManager;
import com.ixneren.generalize.MediaCache;
import com.ixneren.generalize.beans.AdBean;
import com.ixneren.generalize.beans.RankBookInfo;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.imgutils.ImageCacheHelper;

import java.lang.ref.SoftReference;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GeneralizeView extends RelativeLayout implements GeneralizeManager.GeneralizeListener {
    /**
     * Registered with MessageCenter in init; on detach it is removed, emptied and set to null.
     */
    protected GeneralizeHandler handler;
    /**
     * With -1, requestAd does nothing and showByAdType falls to its default branch and fails.
     */
    private int adType = -1;
    /**
     * Set by setSize. When both are positive they size the bitmap view and are passed to
     * ImageCacheHelper as the decode size.
     */
    private int width;
    private int height;

    /**
     * showIfReady acts only in STATE_INIT and hideAd only in STATE_INITED, so a shown SDK ad is
     * not loaded twice.
     */
    private int state = STATE_INIT;
    /**
     * Set by requestAd and cleared by a matching onAdsLoaded. While it is true,
     * setVisibility(VISIBLE) calls showIfReady instead of sending another request.
     */
    private boolean loading = false;
    private static final int STATE_INIT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_INITED = 2;

    private AdBean generalize;
    private Object adObject;
    private Context context;
    private AdCallback listener;
    private Bitmap cachedBitmap;
    /**
     * Key returned by requestAds. onAdsLoaded drops any reply with a different key, so replies
     * meant for other views are ignored.
     */
    private String requestId;
    private boolean showClose = false;

    public GeneralizeView(Context context) {
        super(context);
        init(context, null);
    }

    public GeneralizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GeneralizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        boolean autoLoad = false;
        if (attrs != null) {
            // Reads by index: 0 is the ad type, 1 the auto-load flag, 2 the close-button flag; an
            // absent attribute keeps its default.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GeneralizeView);
            if (a.hasValue(0)) {//adv_type为-1代表不是有效的广告类型
                adType = a.getInt(0, -1);
            }
            if (a.hasValue(1)) {
                autoLoad = a.getBoolean(1, false);
            }
            if (a.hasValue(2)) {
                showClose = a.getBoolean(2, false);
            }
            a.recycle();
        }

        // The listener and handler are set up before the optional auto-load request, so the reply
        // to that request finds this view registered.
        GeneralizeManager.getInstance().addListener(this);
        handler = new GeneralizeHandler(this);
        MessageCenter.addHandler(handler);

        if (autoLoad) {
            requestAd();
        }
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * 请求广告
     */
    public void requestAd() {
        // Needs a valid type and no ad held; once an ad is set, later calls do nothing.
        if (adType != -1 && generalize == null) {
            loading = true;
            state = STATE_LOADING;

            requestId = GeneralizeManager.getInstance().requestAds(new int[]{adType});
        }
    }

    public void setGeneralizeViewListener(AdCallback listener) {
        this.listener = listener;
    }

    protected void showIfReady() {
        // Custom ads and ads at position 6 are left alone; only an SDK ad in STATE_INIT is
        // rebuilt.
        if (generalize != null && !generalize.isCustomAd() && generalize.getPosition() != 6 && state == STATE_INIT) {
            removeAllViews();
            showByAdType();
        }
    }

    protected void hideAd() {
        // Its setVisibility(GONE) call re-enters the override. By then state is INIT, so the
        // nested hideAd does nothing, and the nested call hides the view and calls
        // onContinueReading once. The outer call then finds the view already GONE and skips the
        // callbacks.
        if (generalize != null && !generalize.isCustomAd() && state == STATE_INITED) {
            removeAllViews();
            AdSdkBridge.getInstance().stopAd(adObject);
            state = STATE_INIT;
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // When visible, a held or pending ad is shown; otherwise a new request is made.
        if (visibility == VISIBLE) {
            if (loading || generalize != null) {
                showIfReady();
            } else {
                requestAd();
            }
        } else if (visibility == GONE) {
            hideAd();
        }

        // Callbacks fire only on a real change, so repeating the same value reports nothing. With
        // no ad, the report uses "NONE" and index -1.
        if (getVisibility() != visibility) {
            if (generalize != null) {
                LogUtils.logDebugTag("zhongp", "getVisibility()>>>>>:   " + getVisibility() + "postion>>>" + generalize.getPosition());
                LogUtils.logDebugTag("zhongp", "setVisibility:   " + generalize.getPosition());
            }
            super.setVisibility(visibility);
            if (visibility == GONE) {
                if (listener != null) {
                    listener.onContinueReading();
                }
            } else if (visibility == VISIBLE) {
                if (listener != null) {
                    String adName = generalize == null ? "NONE" : generalize.getAdName();
                    int adPositionIdx = generalize == null ? -1 : generalize.getAdIndex();
                    listener.onAdReported(adName, false, adPositionIdx);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            MessageCenter.removeHandler(handler);
            // Drops queued messages so none is handled after detach.
            handler.removeCallbacksAndMessages(null);
            handler.clear();
            handler = null;
        }
        GeneralizeManager.getInstance().removeListener(this);
        if (!TextUtils.isEmpty(requestId)) {
            GeneralizeManager.getInstance().setActiveKey(requestId);
        }

        listener = null;
        // Stops the SDK ad before its reference is dropped. Clearing context also makes a pending
        // GIF download callback skip adding its view.
        AdSdkBridge.getInstance().stopAd(adObject);
        state = STATE_INIT;
        context = null;
        adObject = null;
        generalize = null;
    }

    private void showBitmap(final Bitmap b) {

        GifImageView imageView = new GifImageView(context);
        LayoutParams p = null;
        // For example, setSize(300, 100) gives a 300x100 view whatever the bitmap size; with no
        // size set, a 640x200 bitmap gives a 640x200 view.
        if (width > 0 && height > 0) {
            p = new LayoutParams(width, height);
        } else {
            p = new LayoutParams(b.getWidth(), b.getHeight());
        }
        p.addRule(CENTER_IN_PARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(b);
        addView(imageView, p);
        imageView.setOnClickListener(clickListener); /*将监听添加到该view 避免点击空白处也打开跳转*/
        // With no AdCallback, or one that reports an ad showing, the view is made visible;
        // otherwise its visibility is left as it is.
        boolean isCovering = listener == null || listener.isAdShowing();
        if (isCovering) {
            setVisibility(VISIBLE);
        }
    }

    private void showGif(String key) {
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A cached GIF is added at once. Otherwise it is added later in the download callback,
        // which does not check success. Visibility is still set below without waiting for the
        // download.
        if (MediaCache.isCached(key)) {
            GifImageView imageView = new GifImageView(context);
            imageView.setImageDrawable(MediaCache.getGifDrawable(key));
            addView(imageView, p);
        } else {
            MediaCache.download(key, new MediaCache.MediaCacheCallback() {
                @Override
                public void onCached(String key, boolean success) {
                    // context is null after detach, so this keeps the callback from adding views
                    // to a detached view.
                    if (context != null) {
                        LogUtils.logDebugTag("aaaa", key + "---------------" + success);
                        GifImageView imageView = new GifImageView(context);
                        imageView.setImageDrawable(MediaCache.getGifDrawable(key));
                        addView(imageView, p);
                    }
                }
            });
        }
        boolean isCovering = listener == null || listener.isAdShowing();
        if (isCovering) {
            setVisibility(VISIBLE);
        }
    }

    private void refresh() {
        removeAllViews();
        // The old image view was removed just above, so the previous bitmap can be recycled before
        // a new one is loaded.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        boolean isCovering = listener == null || listener.isAdShowing();
        if (generalize != null) {
            if (generalize.isCustomAd()) {
                // A custom ad that is not a GIF is drawn only if its bitmap is already cached. If
                // it is not, onKeyChanged draws it when the manager reports that URL.
                if (!TextUtils.isEmpty(generalize.getImageUrl())
                        && MediaCache.isGif(generalize.getImageUrl())) {
                    showGif(generalize.getImageUrl());
                } else {
                    cachedBitmap = ImageCacheHelper
                            .getCacheBitmap(generalize.getImageUrl(), width, height);
                    if (cachedBitmap != null)
                        showBitmap(cachedBitmap);
                }
            } else {
                // An SDK ad is loaded only while covering. Otherwise state returns to INIT, so a
                // later showIfReady can load it.
                if (isCovering) {
                    boolean showByAdType = showByAdType();
                    if (showByAdType) {
                        setVisibility(VISIBLE);
                    }
                } else {
                    state = STATE_INIT;
                }
            }
        }
    }

    private boolean showByAdType() {
        boolean success = true;
        // Types 1, 12 and 13 load a banner. Types 3 and 6 first try to reload the existing
        // adObject and fall back to a new native ad. Type 0 loads a splash and keeps success true
        // even if the result is null. Any other type fails and leaves state unchanged.
        switch (adType) {
            case 1:
            case 12:
            case 13:
                // The cast requires context to be an Activity for every SDK type; any other
                // Context throws ClassCastException.
                adObject = AdSdkBridge.getInstance().loadBannerAd((Activity) context, generalize.getSdkId(), this, adType);
                success = adObject != null;
                break;
            case 3:
            case 6:
                success = false;
                if (adObject != null) {
                    success = AdSdkBridge.getInstance().reloadInsetAd(adObject);
                }
                if (!success) {
                    LogUtils.logDebugTag("AdSDKEntrance", ">>>>>>>>>>>>Adidx>>>" + generalize.getAdIndex());
                    adObject = AdSdkBridge.getInstance().loadNativeAd((Activity) context, generalize.getSdkId(), this, adType, generalize.getAdIndex());
                    success = adObject != null;
                }
                break;
            case 0:
                adObject = AdSdkBridge.getInstance().loadSplashAd((Activity) context, generalize.getSdkId(), this, adType);
                break;
            default:
                success = false;
                break;
        }

        if (success)
            state = STATE_INITED;
        return success;
    }

    /**
     * Sets an ad directly, with no request, and shows it through refresh.
     */
    public void setGeneralize(AdBean generalize) {
        this.generalize = generalize;
        refresh();
    }

    @Override
    public void onAdsLoaded(String reqKey, int type, List<AdBean> adv) {
        // A reply must match both the request key and the ad type. loading is cleared even when
        // the list is empty, but only a non-empty list replaces the ad, and only its first entry
        // is used.
        if (!TextUtils.isEmpty(reqKey) && reqKey.equals(requestId) && type == adType) {
            loading = false;
            if (adv != null && !adv.isEmpty()) {
                generalize = adv.get(0);
                refresh();
            }
        }
    }

    @Override
    public void onKeyChanged(String url) {
        LogUtils.logDebugTag("aaaa", url);
        // Acts only when the reported URL is this ad's image and the view is covering; the bitmap
        // is decoded at width and height.
        if (!TextUtils.isEmpty(url) && generalize != null && url.equals(generalize.getImageUrl())
                && (listener == null || listener.isAdShowing())) {
            if (!MediaCache.isGif(url)) {
                Bitmap bitmap = ImageCacheHelper.getCacheBitmap(generalize.getImageUrl(), width, height);
                if (bitmap != null && !bitmap.isRecycled()) {
                    showBitmap(bitmap);
                }
            } else {
                showGif(url);
            }
        }
    }

    @Override
    public void onRankLoaded(List<RankBookInfo> info) {

    }

    /**
     * Runs on the main looper, so callbacks reach the view on the UI thread. The view is held by a
     * SoftReference, and clear() drops it so later messages find no view.
     */
    static class GeneralizeHandler extends Handler {

        private SoftReference<GeneralizeView> viewRef;

        public GeneralizeHandler(GeneralizeView view) {
            super(Looper.getMainLooper());
            viewRef = new SoftReference<GeneralizeView>(view);
        }

        public void clear() {
            viewRef = null;
        }

        @Override
        public void handleMessage(Message msg) {
            GeneralizeView view = (viewRef == null) ? null : viewRef.get();
            // Messages are ignored while no ad is held.
            if (view != null && view.generalize != null) {
                // 4297 and 4298 must match both the type in arg1 and the ad index in arg2; 4299,
                // 4300 and 4311 check only the type.
                switch (msg.what) {
                    case 4297: {
                        //通知view当前正在展示广告
                        if (msg.arg1 == view.adType && msg.arg2 == view.generalize.getAdIndex()) {
                            // Marks the ad as shown so hideAd can stop it later.
                            view.state = STATE_INITED;
                            if (view.listener != null) {
                                view.listener.onAdReported("SDK", true, msg.arg2);
                            }
                        }
                        break;
                    }
                    case 4298: {
                        //广告结束展示 回退到初始状态
                        if (msg.arg1 == view.adType && msg.arg2 == view.generalize.getAdIndex()) {
                            // Back to INIT so a later showIfReady can load the ad again.
                            view.state = STATE_INIT;
                            if (view.listener != null) {
                                view.listener.onAdHeightChanged(view.getHeight());
                            }
                        }
                        break;
                    }
                    case 4299: {
                        //通知view准备显示广告，不同的情况可能需要，比如背景色处理
                        if (msg.arg1 == view.adType && view.listener != null) {
                            view.listener.onAdShown();
                        }
                        break;
                    }
                    case 4300: {
                        //通知广告controller广告关闭 重新判断广告状态
                        if (msg.arg1 == view.adType && view.listener != null) {
                            view.listener.onContinueReading();
                        }
                        break;
                    }
                    case 4311: {
                        if (msg.arg1 == view.adType && view.listener != null) {
                            view.listener.onAdClosed();
                        }
                        break;
                    }
                }
            }
        }
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
        if (this.showClose) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.icon_ad_close);
            LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p.addRule(ALIGN_PARENT_RIGHT);
            // The 6 dp top and right margins are rounded to whole pixels; each call with true adds
            // another icon.
            p.setMargins(0, Math.round(NetworkUtils.dpToPx(context, 6)), Math.round(NetworkUtils.dpToPx(context, 6)), 0);
            addView(imageView, p);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    /**
     * Attached to bitmap image views. It reads context, generalize and listener when clicked, not
     * when it is created.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            GeneralizeManager.getInstance().handleAdClick(context, generalize, listener);
        }
    };
}
