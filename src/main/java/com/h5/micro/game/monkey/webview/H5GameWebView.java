/*
 * X5 WebView set up to run the H5 game. Both constructors call initSetting, which attaches a new
 * H5GameJsImpl as the MKUnionSDK bridge and enables JavaScript, DOM storage, databases, app cache
 * and cookies. setWebOutInterface passes the host's logout handler through to that bridge.
 */
package com.h5.micro.game.monkey.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class H5GameWebView extends WebView {

    private H5GameJsInterface jsInterface;

    public H5GameWebView(Context context) {
        super(context);
        Log.d("H5MirMainActivity", "H5GameWebView init");
        // A null extension means the system engine backs this view; the result is only logged, and
        // the two-argument constructor skips the check.
        if (getX5WebViewExtension() != null){
            Log.w("H5MirMainActivity","webview is X5");
        }else {
            Log.w("H5MirMainActivity","webview is system");
        }
        initSetting();
    }

    public H5GameWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSetting();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initSetting() {
        // One bridge per view; it receives this view before registration so its callbacks can
        // reach it.
        jsInterface = new H5GameJsImpl();
        jsInterface.setWebView(this);
        addJavascriptInterface(jsInterface, H5GameJsInterface.INTERFACE_NAME);
        WebSettings webSettings = getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets game media start without a user tap (API 17+).
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAppCacheEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(getContext().getFilesDir().getAbsolutePath() + "/cache/");
        // 1024 * 1024 * 100 = 104,857,600 bytes, a 100 MB cache under files/cache/.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 100);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabasePath(getContext().getFilesDir().getAbsolutePath() + "/db/");
        webSettings.setDatabaseEnabled(true);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setScrollContainer(false);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 可调试的安装包才开启WebView远程调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ApplicationInfo appInfo = this.getContext().getApplicationInfo();
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                // This static switch applies to every WebView in the process; only debuggable
                // builds turn it on.
                android.webkit.WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages may not load HTTP subresources (API 21+).
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }


    public void setWebOutInterface(IWebOutInterface webOutInterface) {
        // jsInterface is always set here because every constructor runs initSetting.
        jsInterface.setWebOutInterface(webOutInterface);
    }

}
