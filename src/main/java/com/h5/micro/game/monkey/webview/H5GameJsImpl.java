/*
 * Implements the JavaScript bridge that game pages call under the MKUnionSDK name, forwarding
 * logout, purchase, role-info upload and account cancellation to the MKUnionSDK library. Requests
 * arrive as JSON strings: a nested JSON string in "params" holds the fields, and a top-level
 * "callbackName" names a page function. Results are wrapped by makeCallbackParams into a
 * code/msg/datas object and delivered by onCallback, which posts a javascript: URL to the WebView.
 * Bridge methods run on a WebView background thread, so Activity work is moved to the UI thread.
 * setWebView must be called before any bridge call.
 */
package com.h5.micro.game.monkey.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.mk.game.union.sdk.api.MKUnionSDK;
import com.mk.game.union.sdk.bean.params.PurchaseParams;
import com.mk.game.union.sdk.bean.params.RoleInfoParams;
import com.mk.game.union.sdk.common.base.exception.MKUnionSDKParametersException;
import com.mk.game.union.sdk.listener.PurchaseCallBackListener;
import com.mk.game.union.sdk.listener.UploadRoleInfoCallBackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameJsImpl extends H5GameJsInterface {

    /**
     * Only this code yields msg "success" in makeCallbackParams; every other code, including
     * cancel and complete, is reported with msg "failure".
     */
    private static final int CODE_SUCCESS = 0;

    public static final int CODE_FAILURE = -1;

    public static final int CODE_PURCHASE_CANCEL = -2;

    public static final int CODE_PURCHASE_COMPLETE = -3;

    /**
     * Host logout handler; while it is null, a logout from the page does nothing.
     */
    private IWebOutInterface webOutInterface;

    @Override
    public void setWebOutInterface(IWebOutInterface webOutInterface) {
        this.webOutInterface = webOutInterface;
    }

    @JavascriptInterface
    @Override
    public boolean isSupportCancelAccount() {
        // Runs on the bridge thread and returns the SDK's answer straight to the calling script.
        return MKUnionSDK.getInstance().isSupportFunction(251);
    }

    /**
     * ---------------------------------------------------------------------
     * H5相对SDK暴露的接口
     * ---------------------------------------------------------------------
     */

    /**
     * 生成回调参数字符串
     *
     * @param code 结果码
     * @param ext  回调数据
     * @return 字符串的参数
     */
    private String makeCallbackParams(int code, JSONObject ext) {
        // For code -2 and a null ext the result is {"code":-2,"msg":"failure","datas":"{}"}; datas
        // is then the string "{}", not an object.
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("msg", code == CODE_SUCCESS ? "success" : "failure");
            object.put("datas", ext == null ? "{}" : ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("H5MirMainActivity", "callbackParams = " + object);
        return object.toString();
    }

    private String getParams(String jsParams) {
        Log.d("H5MirMainActivity", "getParams " + jsParams);
        try {
            // jsParams is an outer object such as
            // {"params":"{\"amount\":6}","callbackName":"onPay"}; a missing field or bad JSON
            // gives "", which the caller's parse then rejects.
            JSONObject object = new JSONObject(jsParams);
            return object.optString("params");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getCallbackName(String params) {
        try {
            JSONObject object = new JSONObject(params);
            // Read from the outer object, not from "params"; a missing key gives "" and bad JSON
            // gives null, and onCallback ignores both.
            return object.optString("callbackName");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 调用js
     *
     * @param method 回调方法
     * @param params 参数
     */
    private void onCallback(final String method, final String params) {
        // Without a callback name the page gets no reply, so nothing is run.
        if (TextUtils.isEmpty(method)) {
            return;
        }
        // Posted to the WebView so loadUrl runs on its thread, whichever thread the SDK listener
        // reports on.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                Log.d("H5MirMainActivity", "js callback method = " + method + ", params = " + params);
                // params is inserted as raw JSON and becomes an object literal argument, e.g.
                // javascript:onPay({"code":0,"msg":"success","datas":"{}"}).
                mWebView.loadUrl("javascript:" + method + "(" + params + ")");
            }
        });
    }

    @JavascriptInterface
    @Override
    public void logout() {
        // The WebView must have an Activity context; the handler is invoked on that Activity's UI
        // thread.
        Log.d("H5MirMainActivity", "h5 logout");
        ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webOutInterface != null) {
                    webOutInterface.innerLogout();
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void purchase(final String jsParams) {
        Log.d("H5MirMainActivity", "h5 purchase params = " + jsParams);
        try {
            // Missing string fields become "" and a missing or non-numeric amount becomes 0;
            // nothing is validated here before the SDK sees it.
            JSONObject object = new JSONObject(getParams(jsParams));
            String productId = object.optString("productId");
            String productName = object.optString("productName");
            String productDesc = object.optString("productDesc");
            int amount = object.optInt("amount");
            String roleId = object.optString("roleId");
            String roleName = object.optString("roleName");
            String roleLevel = object.optString("roleLevel");
            String rolePower = object.optString("rolePower");
            String roleVipLevel = object.optString("roleVipLevel");
            String serverId = object.optString("serverId");
            String serverName = object.optString("serverName");
            String cpOrder = object.optString("cpOrder");
            String extraInfo = object.optString("extraInfo");

            // Final so the UI-thread Runnable below can capture it.
            final PurchaseParams payParams = new PurchaseParams();
            payParams.setProductName(productName);
            payParams.setProductDesc(productDesc);
            payParams.setProductId(productId);
            payParams.setAmount(amount);
            payParams.setRoleId(roleId);
            payParams.setRoleName(roleName);
            payParams.setRoleLevel(roleLevel);
            payParams.setRolePower(rolePower);
            payParams.setRoleVipLevel(roleVipLevel);
            payParams.setServerId(serverId);
            payParams.setServerName(serverName);
            payParams.setExtension(extraInfo);
            payParams.setCpOrderId(cpOrder);

            ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The purchase runs on the UI thread, and each listener outcome maps to a
                        // code sent to the page's callbackName: success 0, failure -1, cancel -2,
                        // complete -3.
                        MKUnionSDK.getInstance().purchase((Activity) mWebView.getContext(), payParams, new PurchaseCallBackListener() {
                            @Override
                            public void onSuccess() {
                                onCallback(getCallbackName(jsParams), makeCallbackParams(CODE_SUCCESS, null));
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                Log.e("H5MirMainActivity", "支付失败:\n错误:" + errCode + "\n错误信息:" + errMsg);
                                onCallback(getCallbackName(jsParams), makeCallbackParams(CODE_FAILURE, null));
                            }

                            @Override
                            public void onCancel() {
                                onCallback(getCallbackName(jsParams), makeCallbackParams(CODE_PURCHASE_CANCEL, null));
                            }

                            @Override
                            public void onComplete() {
                                onCallback(getCallbackName(jsParams), makeCallbackParams(CODE_PURCHASE_COMPLETE, null));
                            }

                            // No reply is sent for the order id, so the page only learns the final
                            // outcome.
                            @Override
                            public void onOrderId(String orderId) {

                            }
                        });
                    } catch (MKUnionSDKParametersException e) {
                        // Parameters the SDK rejects are reported to the page as failure -1.
                        e.printStackTrace();
                        onCallback(getCallbackName(jsParams), makeCallbackParams(CODE_FAILURE, null));
                    }
                }
            });
        } catch (JSONException e) {
            // Reached when "params" is missing or not JSON; callbackName still comes from the
            // outer object, so the page is told if that part parsed.
            e.printStackTrace();
            onCallback(getCallbackName(jsParams), makeCallbackParams(CODE_FAILURE, null));
        }

    }

    @JavascriptInterface
    @Override
    public void uploadRoleInfo(final String jsParams) {
        Log.d("H5MirMainActivity", "h5 uploadRoleInfo params = " + jsParams);
        try {
            // Same envelope as purchase: the fields come from the nested "params" string.
            JSONObject object = new JSONObject(getParams(jsParams));
            int dataType = object.optInt("dataType");
            String roleId = object.optString("roleId");
            String roleName = object.optString("roleName");
            String roleLevel = object.optString("roleLevel");
            String serverId = object.optString("serverId");
            String serverName = object.optString("serverName");
            String roleVipLevel = object.optString("roleVipLevel");
            long roleCreateTime = object.optLong("roleCreateTime");
            long roleUpLevelTime = object.optLong("roleUpLevelTime");
            String rolePower = object.optString("rolePower");
            // The balance is read as a string and parsed, so both 12.5 and "12.5" give 12.5f; a
            // missing key gives "" and a NumberFormatException, handled below as failure.
            float roleBalance = Float.parseFloat(object.optString("roleBalance"));
            String roleGender = object.optString("roleGender");
            String partyId = object.optString("partyId");
            String partyName = object.optString("partyName");
            String partyRoleId = object.optString("partyRoleId");
            String partyRoleName = object.optString("partyRoleName");
            String professionId = object.optString("professionId");
            String profession = object.optString("profession");
            String extraInfo = object.optString("extraInfo");

            try {
                final RoleInfoParams params = new RoleInfoParams();
                // dataType 4 sends only the creation time and 5 only the level-up time; other
                // types send neither.
                if (dataType == 4) {
                    params.setRoleCreateTime(roleCreateTime);
                }
                if (dataType == 5) {
                    params.setRoleUpLevelTime(roleUpLevelTime);
                }
                params.setDataType(dataType);
                params.setRoleId(roleId);
                params.setRoleName(roleName);
                params.setRoleLevel(roleLevel);
                params.setRoleVipLevel(roleVipLevel);
                params.setRolePower(rolePower);
                params.setServerId(serverId);
                params.setServerName(serverName);
                params.setRoleGender(roleGender);
                params.setRoleBalance(roleBalance);
                params.setPartyId(partyId);
                params.setPartyName(partyName);
                params.setPartyRoleId(partyRoleId);
                params.setPartyRoleName(partyRoleName);
                params.setProfessionId(professionId);
                params.setProfession(profession);
                params.setExtraInfo(extraInfo);
                // This SDK call is made directly on the bridge thread, not posted to the UI
                // thread; its result still reaches the page through onCallback.
                MKUnionSDK.getInstance().uploadRoleInfo((Activity) mWebView.getContext(), params, new UploadRoleInfoCallBackListener() {
                    @Override
                    public void onSuccess(Object result) {
                        onCallback(getCallbackName(jsParams), makeCallbackParams(CODE_SUCCESS, null));
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        onCallback(getCallbackName(jsParams), makeCallbackParams(CODE_FAILURE, null));
                    }
                });
            } catch (MKUnionSDKParametersException e) {
                e.printStackTrace();
                onCallback(getCallbackName(jsParams), makeCallbackParams(CODE_FAILURE, null));
            }

        } catch (JSONException | NumberFormatException e) {
            // Covers bad JSON and an unparseable roleBalance; both reply with failure -1.
            e.printStackTrace();
            onCallback(getCallbackName(jsParams), makeCallbackParams(CODE_FAILURE, null));
        }
    }

    @JavascriptInterface
    @Override
    public void cancelAccount() {
        // Runs the SDK's account cancellation on the UI thread of the WebView's Activity.
        Log.d("H5MirMainActivity", "h5 cancelAccount");
        ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MKUnionSDK.getInstance().cancelAccount((Activity) mWebView.getContext());
                } catch (MKUnionSDKParametersException e) {
                    // No callback name is read, so failures are only printed and the page gets no
                    // reply.
                    e.printStackTrace();
                }
            }
        });
    }
}
