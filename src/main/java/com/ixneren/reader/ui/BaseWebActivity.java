/*
 * Base activity for screens that host a WebViewController. It receives app-wide messages through a
 * main-thread Handler registered with MessageCenter, and routes them to onMessage. Subclasses must
 * assign webView, then call setupWebView and handleIntent in that order. handleIntent resolves the
 * URL from the intent and loads it. The web callbacks forward titles, jumps and pay results to
 * overridable hooks. On destroy the handler is unregistered and the callback is cleared.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cysanor.common.activity.SlidingBackActivity;
import com.cysanor.common.utils.MessageCenter;
import com.ixneren.reader.ui.view.WebViewController;
import com.ixneren.readerapi.network.UrlManager;

public abstract class BaseWebActivity extends SlidingBackActivity {
    protected WebViewController webView;
    protected String url;
    protected Handler handler;
    private String refreshTag;

    /**
     * Stores the URL as "start_url"; an empty or null title is left out, so handleIntent then
     * keeps the current title.
     */
    protected static Intent createIntent(Context context, Class cls, String url, String title) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("start_url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so onMessage always runs on the UI thread, whichever thread
        // posted to MessageCenter.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                BaseWebActivity.this.onMessage(msg);
            }
        };
        MessageCenter.register(handler);
    }

    protected void onMessage(Message msg){

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected boolean shouldSetTitle() {
        return true;
    }

    protected boolean shouldUpdateTitle() {
        return true;
    }
    /**
     * Needs webView already set. A VIEW intent with the chineseallweb scheme loads its "target"
     * query parameter. Any other intent loads "start_url", read from getIntent() rather than from
     * the argument, so callers with a new intent must call setIntent first.
     */
    protected void handleIntent(Intent intent) {
        refreshTag = intent.getStringExtra("do_refresh_tag");
        String action = intent.getAction(); // 通过Action进入
        if (Intent.ACTION_VIEW.equals(action)) {
            String scheme = intent.getScheme();
            if (scheme != null && scheme.equals("chineseallweb")) {
                Uri uri = intent.getData();

                if (uri != null) {
                    url = uri.getQueryParameter("target");
                    if (url != null) {
                        // URLs that already carry a "version=" parameter are loaded as given;
                        // others are first expanded through UrlManager.getFullWebUrl.
                        if(!url.contains("version=")){
                            url = UrlManager.getFullWebUrl(url);
                        }
                        webView.loadUrlWithOption(url, true);
                    }
                }
            }
        } else {
            url = getIntent().getStringExtra("start_url");

            if (url != null) {
                if(!url.contains("version=")){
                    url = UrlManager.getFullWebUrl(url);
                }
                webView.loadUrlWithOption(url, true);
            }
        }

        String title = intent.getStringExtra("title");
        if (shouldSetTitle()&& !TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    /**
     * Initialises the web view and wires its callbacks to this activity's hooks; webView must be
     * non-null before this runs.
     */
    void setupWebView() {
        webView.getWebView().init();
        webView.setWebViewCallback(new WebViewController.WebViewCallback() {
            @Override
            public void onTitleChanged(String newTitle) {
                if (shouldUpdateTitle()) {
                    setTitle(newTitle);
                }
            }

            @Override
            public void onHostRequest() {
                if(!TextUtils.isEmpty(refreshTag)) {
                    Message msg = Message.obtain();
                    msg.what = 4099;
                    msg.obj = refreshTag;
                    MessageCenter.post(msg);
                }
            }

            @Override
            public void onScrollStateChanged(boolean isTouching) {

            }

            @Override
            public void onJumped(WebViewController.JumpedName name) {
                BaseWebActivity.this.onJump(name);
            }

            @Override
            public boolean onPayResult(boolean isSuc, boolean isAuto) {
                return BaseWebActivity.this.shouldOverrideUrl(isSuc, isAuto);
            }
        });
    }

    protected void onJump(WebViewController.JumpedName name) {

    }

    protected boolean shouldOverrideUrl(boolean isSuc, boolean isAuto) {
        return false;
    }

    /**
     * Slide-back is blocked while the web content reports it is scrolling down, so vertical
     * gestures stay with the page.
     */
    @Override
    protected boolean isInterceptedSliding() {
        return webView != null && webView.isScrollingDown();
    }

    @Override
    public void onBackPressed() {
        // Web history is tried first; the activity only closes when the web view is hidden or has
        // nothing to go back to.
        if (!canGoBackInWebView()) {
            super.onBackPressed();
        }
    }

    protected boolean canGoBackInWebView() {
        return webView != null && webView.getVisibility() == View.VISIBLE && webView.handleBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering first stops new broadcasts from arriving. Clearing the queue and nulling
        // the handler stops already posted messages from reaching a destroyed activity.
        if (handler != null) {
            MessageCenter.unregister(handler);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        url = null;
        if (webView != null) {
            webView.setWebViewCallback(null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        exitActivity();
    }
    protected void exitActivity() {
        ActivityNavigator.noOp(this);
    }

    
}
