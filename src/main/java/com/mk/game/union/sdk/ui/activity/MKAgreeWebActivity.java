/*
 * Shows a titled web page in its own screen. startActivity packs the title and URL into intent
 * extras, and onCreate reads them back to fill the title view and load the page. The layout and
 * view ids are looked up by name at run time through DynamicResource, so resources with those
 * exact names must exist. onDestroy destroys the WebView and drops the reference to it.
 */
package com.mk.game.union.sdk.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.game.union.sdk.common.utils_base.utils.DynamicResource;

/**
 * 协议页面：标题、返回按钮和网页
 */
public class MKAgreeWebActivity extends Activity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    private WebView mWebView;

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, MKAgreeWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting from one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DynamicResource.layout(this, "monkey_union_activity_agree"));

        ImageView ivBack = (ImageView) findViewById(DynamicResource.id(this, "monkey_union_iv_back"));
        TextView tvTitle = (TextView) findViewById(DynamicResource.id(this, "monkey_union_tv_title"));
        mWebView = (WebView) findViewById(DynamicResource.id(this, "monkey_union_wv_agree"));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // mWebView stays null if onCreate never reached the lookup. Clearing it after destroy
        // means a repeated call skips the WebView.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
