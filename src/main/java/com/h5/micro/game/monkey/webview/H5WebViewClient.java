/*
 * WebViewClient that passes each resource request to the default handling, leaving loading
 * unchanged.
 */
package com.h5.micro.game.monkey.webview;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class H5WebViewClient extends WebViewClient {
    public H5WebViewClient(Context context) {
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Returning the default result lets the engine fetch the URL itself.
        return super.shouldInterceptRequest(webView, url);
    }
}
