/*
 * Opens one page in a full-screen WebView, taking its URL, title and orientation from static
 * fields in Constants, so those fields must be set before this activity starts.
 */
package com.evvelio.luck.treasure;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows Constants.UrlForWebView, which ToolsManager.openWebView sets with the title and orientation.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Constants.ScreenDirection);
        setTitle(Constants.WebviewTitleStr);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(Constants.UrlForWebView);
    }
}
