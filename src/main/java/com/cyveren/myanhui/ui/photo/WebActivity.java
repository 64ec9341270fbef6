/*
 * Opens the URL passed to startActivity in a WebView inside this screen, under an empty title bar.
 */
package com.cyveren.myanhui.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.ui.base.BaseActivity;

/**
 * 网页（广告、链接）
 */
public class WebActivity extends BaseActivity {

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(Config.ARGUMENT, url);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("");
        WebView webView = findViewById(R.id.webView);
        // With a plain WebViewClient set, links that are followed load in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(Config.ARGUMENT));
    }
}
