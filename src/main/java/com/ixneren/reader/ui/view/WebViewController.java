/*
 * Wraps a WebView in a FrameLayout, turns on JavaScript and DOM storage, exposes a JsAndJava
 * bridge to pages, and forwards title, load, scroll, jump and payment events to a single host
 * callback. Links on the loaded site stay inside the view, while other links go to an outside app.
 * Most public methods post their work to the UI thread, because bridge calls arrive on another
 * thread. A recharge stores the current URL in restoreHistoryUrls, and enableUrlHistory later
 * returns to it.
 */
package com.ixneren.reader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ixneren.reader.ui.util.JsAndJava;
import com.cysanor.common.utils.ToastUtils;

public class WebViewController extends FrameLayout {

    public interface WebViewCallback {
        void onTitleChanged(String title);

        void onHostRequest();

        void onScrollStateChanged(boolean scrolling);

        void onJumped(JumpedName name);

        boolean onPayResult(boolean isSuc, boolean isAuto);
    }

    public enum JumpedName {
        RECHARGE
    }

    public class ControllerWebView extends MWebView {

        /**
         * Host of the last http(s) URL passed to loadUrl; links followed inside the page do not
         * change it.
         */
        private String mHost;

        public ControllerWebView(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            // Non-http URLs, such as javascript:, leave the remembered host as it was.
            if (url != null && url.startsWith("http")) {
                mHost = Uri.parse(url).getHost();
            }
            super.loadUrl(url);
        }

        /** the loaded page's host, or another host of its domain (the app's pages span several) */
        private boolean isSameSite(String host) {
            if (host == null || mHost == null) {
                return false;
            }
            return host.equals(mHost) || host.endsWith("." + mHost.substring(mHost.indexOf('.') + 1));
        }

        public void init() {
            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load a same-site link itself; anything
                    // else, custom schemes included, is handed to the system, and the WebView
                    // stays where it is.
                    if (url.startsWith("http") && isSameSite(Uri.parse(url).getHost())) {
                        return false;
                    }
                    // A URL that no app can handle throws here, and the error is caught so the
                    // page stays open.
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Clearing after the page finishes makes it the first entry in history; the
                    // flag works only once.
                    if (mClearHistory) {
                        mClearHistory = false;
                        view.clearHistory();
                    }
                    if (mCallback != null) {
                        mCallback.onHostRequest();
                    }
                }
            });
            setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (mCallback != null) {
                        mCallback.onTitleChanged(title);
                    }
                }
            });
        }
    }

    private final ControllerWebView mWebView;
    private WebViewCallback mCallback;
    private boolean mClearHistory;
    private boolean mScrollingDown;
    private String mReturnUrl;

    public WebViewController(Context context) {
        this(context, null);
    }

    public WebViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new ControllerWebView(context);
        mWebView.init();
        // Pages call in through the name JsAndJava, and the bridge holds this controller, so its
        // calls land on the methods below.
        mWebView.addJavascriptInterface(new JsAndJava(context, this), "JsAndJava");
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ControllerWebView getWebView() {
        return mWebView;
    }

    public void setWebViewCallback(WebViewCallback callback) {
        mCallback = callback;
    }

    public void loadUrl(final String url) {
        // Posting runs the load on the UI thread, where WebView needs it, even when the call comes
        // from the bridge thread.
        post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    public void loadUrlWithOption(String url, boolean clearHistory) {
        // The flag is read in onPageFinished once the posted load ends, so that page's history is
        // cleared.
        mClearHistory = clearHistory;
        loadUrl(url);
    }

    public void clearHistory() {
        post(new Runnable() {
            @Override
            public void run() {
                mWebView.clearHistory();
            }
        });
    }

    public void refresh() {
        post(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }

    /** Back to the previous page, reloaded (switch "pre" of jsRefreshV2). */
    public void notifyPageEvent() {
        post(new Runnable() {
            @Override
            public void run() {
                // Goes back one page if it can, then reloads whichever page is now current.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                mWebView.reload();
            }
        });
    }

    /** Recharge finished: let the host handle it, else go back to the page the recharge started from. */
    public void enableUrlHistory() {
        post(new Runnable() {
            @Override
            public void run() {
                // A true return means the host has handled the result, and the saved return URL is
                // kept.
                if (mCallback != null && mCallback.onPayResult(true, false)) {
                    return;
                }
                if (mReturnUrl != null) {
                    mWebView.loadUrl(mReturnUrl);
                    mReturnUrl = null;
                }
            }
        });
    }

    /** Recharge starts: remember the page to come back to. */
    public void restoreHistoryUrls() {
        post(new Runnable() {
            @Override
            public void run() {
                // This overwrites any URL saved earlier, so only the latest recharge's starting
                // page is kept.
                mReturnUrl = mWebView.getUrl();
                if (mCallback != null) {
                    mCallback.onJumped(JumpedName.RECHARGE);
                }
            }
        });
    }

    public void showToast(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(msg);
            }
        });
    }

    public void onScrollDirection(String action) {
        // Any action other than "down", null included, counts as not scrolling down.
        mScrollingDown = "down".equals(action);
        if (mCallback != null) {
            mCallback.onScrollStateChanged(mScrollingDown);
        }
    }

    public boolean isScrollingDown() {
        return mScrollingDown;
    }

    public boolean handleBackPressed() {
        // Returns false at the start of history, so the host can run its own back handling.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
