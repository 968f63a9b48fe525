/*
 * Hosts one WebViewController whose layout is inflated once in onCreate, and returns that same
 * root view from every onCreateView. The URL and state listener must be set before onCreate,
 * because the page loads only during setup. Scroll-to-bottom changes from the web view go to the
 * listener, and the other callbacks do nothing. Each resume calls a JavaScript function in the
 * page, and back handling is passed to the web view.
 */
package com.ixneren.reader.ui.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.view.WebViewController;

public class WebFragment extends Fragment {
    private WebViewController webView;
    private View rootView;
    private StateListener stateListener;
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent so the one view, and the page loaded in it, is kept and reused
        // across onCreateView calls.
        rootView = this.getActivity().getLayoutInflater().inflate(R.layout.frag_web_layout, null);
        setupWebView();
    }

    private void setupWebView() {
        webView = (WebViewController) rootView.findViewById(R.id.frag_web_view);
        webView.setWebViewCallback(new WebViewController.WebViewCallback() {
            @Override
            public void onTitleChanged(String title) {

            }

            @Override
            public boolean onPayResult(boolean payResult, boolean autoOrder) {
                return false;
            }

            @Override
            public void onHostRequest() {

            }

            @Override
            public void onJumped(WebViewController.JumpedName jumpedName) {

            }

            @Override
            public void onScrollStateChanged(boolean atBottom) {
                // The listener is read on each event, so one set after setup still receives later
                // changes.
                if (stateListener != null) {
                    stateListener.onStateChanged(atBottom);
                }
            }
        });
        // url is read only here, so calling setUrl after onCreate does not load anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            // Calls the page's onClientResume function each time the fragment resumes.
            webView.loadUrl("javascript:onClientResume();");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached root may still sit in an earlier container; this clears every child of that
        // parent, not only rootView.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean canGoBack() {
        // Returns false before onCreate has created the web view.
        return webView != null ? webView.handleBackPressed() : false;
    }

    public interface StateListener {
        void onStateChanged(boolean atBottom);
    }
}
