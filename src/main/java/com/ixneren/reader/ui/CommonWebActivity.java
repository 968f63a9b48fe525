/*
 * Concrete web screen built on BaseWebActivity. It lays out a white title bar and binds the web
 * view, then loads the intent's URL. It also reloads on new intents. Each resume calls the page's
 * onClientResume script, and the activity closes on broadcast messages 4156 or 4157.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.view.WebViewController;
import com.ixneren.search.activity.SearchNewActivity;

public class CommonWebActivity extends BaseWebActivity {

    /**
     * The path is expanded by handleIntent unless it already contains "version=".
     */
    public static Intent createIntent(Context context, String requestPath, String title) {
        return createIntent(context, CommonWebActivity.class, requestPath, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rv3_common_webview_act);
        setupTitleBar();
        // The web view has to be bound before setupWebView and handleIntent, which both use it
        // right away.
        webView = (WebViewController) findViewById(R.id.web_view);
        setupWebView();
        handleIntent(getIntent());

        if (getIntent().getBooleanExtra("extra_is_push", false)) {
        }
    }

    private void setupTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Lets the loaded page know the screen came back to the foreground.
            webView.loadUrl("javascript:onClientResume();");
        }
    }

    @Override
    public void onTitleRightBtn1Clicked() {
    }

    @Override
    public void onTitleRightBtn2Clicked() {
        // Opens the search screen with the "web" source tag.
        ActivityNavigator.startActivity(this, SearchNewActivity.newIntent(this, "web"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced first because handleIntent reads "start_url" from getIntent();
        // without it, the old URL would reload.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            // Messages 4156 and 4157 both close this screen; other codes fall through to the base
            // handler unchanged.
            case 4156:
                finish();
                break;
            case 4157:
                finish();
                break;

            default:
                break;

        }
        super.onMessage(msg);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
