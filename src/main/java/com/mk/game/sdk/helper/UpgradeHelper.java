/*
 * Asks the server whether a newer app build exists and, when one should be offered, opens
 * MKUpdateActivity with its download URL and force flag. checkUpgrade sends the request, and its
 * success callback uses the response and two saved preferences to decide whether to offer the
 * update, then calls doUpgrade. Failures are only logged.
 */
package com.mk.game.sdk.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mk.game.callback.ResultCallback;
import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.lib.core.utils.SharedPrefUtil;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.params.UpgradeInfoRequest;
import com.mk.game.sdk.network.NetworkAPI;
import com.mk.game.sdk.network.response.UpgradeInfoResponse;
import com.mk.game.sdk.ui.activity.MKUpdateActivity;

public class UpgradeHelper {

    private static class UpgradeHelperHolder {
        private static final UpgradeHelper instance = new UpgradeHelper();
    }

    private UpgradeHelper() {
    }

    public static UpgradeHelper getInstance() {
        return UpgradeHelperHolder.instance;
    }


    /**
     * Returns once the request is handed to NetworkAPI; the decision and any screen launch happen
     * later in getLastApkInfoCallback.
     */
    public void checkUpgrade(final Activity activity) {
        ResultCallback getLastApkInfoCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object responseObj, Bundle tag) {
                if (responseObj instanceof UpgradeInfoResponse) {
                    boolean needToUpgrade = false;
                    UpgradeInfoResponse.Datas datas = ((UpgradeInfoResponse) responseObj).getDatas();
                    UpgradeInfoResponse.Datas.AdvUpdateInfo info = datas.getAdvUpdateInfo();
                    // 先判断是否有更新
                    if (null == info) {
                        needToUpgrade = false;
                        Log.d("MKGameSDK", "no upgrade");
                    } else {
                        needToUpgrade = true;
                        boolean noLongerScan = false;
                        // 再判断是否强制更新
                        if (info.isForceUpdate()) {
                            Log.d("MKGameSDK", "force upgrade");
                        } else {
                            // 判断该下载地址是否选择稍后更新
                            String upgradeUrl = info.getUpdateUrl();
                            // Logs the MD5 of the response URL, the same hash compared with the
                            // saved one below.
                            Log.w("MKGameSDK", "url md5:" + CommonUtil.md5(upgradeUrl));
                            // A saved choice suppresses the update only when
                            // IS_NO_LONGER_UPGRADE_TIPS is true and the stored MD5_UPGRADE_URL
                            // equals this URL's hash; a new URL gives a different hash, so the
                            // update is offered again. Forced updates never reach this check.
                            noLongerScan = SharedPrefUtil.getBoolean("IS_NO_LONGER_UPGRADE_TIPS", false);
                            Log.w("MKGameSDK", "is no longer upgrade tips:" + noLongerScan);

                            if (noLongerScan) {
                                String md5Url = SharedPrefUtil.getString("MD5_UPGRADE_URL", "");
                                Log.w("MKGameSDK", "local url md5:" + md5Url);
                                if (md5Url.equals(CommonUtil.md5(upgradeUrl))) {
                                    // 选择稍后更新，并且更新链接一致，选择不需要再次更新
                                    needToUpgrade = false;
                                }
                            }
                        }
                        // Reached only when info is non-null; needToUpgrade stays true unless the
                        // saved-choice match above cleared it.
                        if (needToUpgrade) {
                            // 显示更新
                            UpgradeHelper.this.doUpgrade(activity, info.isForceUpdate(), info.getUpdateUrl());
                        }

                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj, Bundle tag) {
                if (reasonObj instanceof OkHttpException) {
                    int errorCode = ((OkHttpException) reasonObj).getCode();
                    String message = (String) ((OkHttpException) reasonObj).getMsg();
                    Log.e("MKGameSDK", "getLastApkInfo error code=" + errorCode + ",message=" + message);
                }
            }
        };
        // The upgrade request is built with an empty bundle as its tag.
        UpgradeInfoRequest getLastApkInfoRequest = new UpgradeInfoRequest(new Bundle());
        NetworkAPI.checkUpgrade(activity, getLastApkInfoRequest, getLastApkInfoCallback);

    }

    /**
     * Passes the URL and force flag to MKUpdateActivity as the DOWNLOAD_URL and FORCE_UPGRADE
     * extras; a null activity opens nothing, and a failure to start the activity is only printed.
     */
    private void doUpgrade(final Activity activity, final boolean forceUpdate, final String url) {
        if (activity != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("DOWNLOAD_URL", url);
                bundle.putBoolean("FORCE_UPGRADE", forceUpdate);
                Intent intent = new Intent(activity, MKUpdateActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
