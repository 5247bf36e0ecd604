package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.h5.micro.game.monkey.webview.H5GameJsInterface;
import com.mk.game.sdk.ui.activity.MKPaymentActivity;


import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/**
 * The game page's side of the JS bridge: calls window.MKUnionSDK as the page's script does (on the
 * web view's bridge thread) and reads the callbacks the shell runs in the web view.
 */
final class GamePage {
    /**
     * Written in JS object-literal syntax, with unquoted keys and single quotes, as the page
     * writes it. JSONObject accepts this, and envelope turns it into strict JSON.
     */
    static final String PURCHASE = "{productId:'p60',productName:'60元宝',productDesc:'60个元宝',amount:600,roleId:'r1',"
            + "roleName:'战士',roleLevel:'10',roleVipLevel:'1',rolePower:'100',serverId:'s1',serverName:'一区',cpOrder:'cp-1',extraInfo:'x'}";
    static final String ROLE = "{dataType:4,roleId:'r1',roleName:'战士',roleLevel:'10',roleVipLevel:'1',rolePower:'100',"
            + "serverId:'s1',serverName:'一区',roleCreateTime:1700000000,roleBalance:'0'}";

    final H5MirMainActivity main;
    final H5GameJsInterface sdk;

    GamePage(H5MirMainActivity main) {
        this.main = main;
        // The bridge object is looked up on the page's web view under the name the shell
        // registers.
        sdk = (H5GameJsInterface) shadowOf(find(main.getWindow().getDecorView(), WebView.class))
                .getJavascriptInterface(H5GameJsInterface.INTERFACE_NAME);
    }

    void purchase(String params, String callbackName) {
        onBridgeThread(() -> sdk.purchase(envelope(params, callbackName)));
    }

    void uploadRoleInfo(String params, String callbackName) {
        onBridgeThread(() -> sdk.uploadRoleInfo(envelope(params, callbackName)));
    }

    /** Buys PURCHASE and returns the payment sheet the SDK opens. */
    MKPaymentActivity openPaymentSheet(String callbackName) {
        purchase(PURCHASE, callbackName);
        return waitForActivity(MKPaymentActivity.class, 15000);
    }

    /** Waits for the page's callback of that name and returns its argument {code, msg, datas}. */
    JSONObject callback(String name) throws JSONException {
        String prefix = "javascript:" + name + "(";
        // Callbacks reach the page as a javascript: URL loaded in the web view, so the last loaded
        // URL is polled.
        if (!waitFor(() -> loadedUrl(main).startsWith(prefix), 15000)) {
            throw new AssertionError("no callback " + name + ", last: " + loadedUrl(main));
        }
        String js = loadedUrl(main);
        // Strips "javascript:name(" and the closing ")": javascript:cb({...}) gives {...}.
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    /** The params with one field left out. */
    static String without(String params, String field) throws JSONException {
        JSONObject object = new JSONObject(params);
        // A field that is absent is left as is.
        object.remove(field);
        return object.toString();
    }

    /** Whether the ad SDK stand-in logged a message containing the text under this tag. */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** Sets a meta-data value of the app's manifest as the package manager reports it. */
    static void setMetaData(Context base, String name, String value) {
        // Writes into the package info the package manager hands back, so later meta-data reads
        // see the value.
        shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName())
                .applicationInfo.metaData.putString(name, value);
    }

    private static String envelope(String params, String callbackName) {
        try {
            return new JSONObject().put("params", new JSONObject(params)).put("callbackName", callbackName).toString();
        } catch (JSONException e) {
            // Malformed params in a test fail that test.
            throw new AssertionError(e);
        }
    }

    private static void onBridgeThread(Runnable call) {
        // Named like the web view's bridge thread. The join makes the call finish before the test
        // goes on.
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
