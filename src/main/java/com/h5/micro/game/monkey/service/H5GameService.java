/*
 * Bound service that readies the X5 web engine when created and reports completion to a callback
 * registered through its binder. When the package checked by PackageUtil.isYeShenSimulator is
 * installed, it forces the system WebView and signals at once. Otherwise the X5 PreInitCallback
 * signals when view initialization finishes. Either path sets the shared application flag and
 * calls x5InitSuccess, which retries each second until a callback exists, so clients may register
 * before or after initialization.
 */
package com.h5.micro.game.monkey.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.h5.micro.game.monkey.H5MirApplication;
import com.h5.micro.game.monkey.utils.PackageUtil;
import com.tencent.smtt.sdk.QbSdk;

public class H5GameService extends Service {

    /**
     * Created on the service's main looper; it only schedules the one-second retries in
     * x5InitSuccess.
     */
    private Handler mHandler = new Handler();

    private X5InitCallback x5InitCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        initX5();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new H5gameBinder();
    }


    private void initX5() {
        if (PackageUtil.isYeShenSimulator(this)){
            Log.e("H5MirMainActivity","x5 not support ye shen");
            H5MirApplication.x5InitSuccess = true;
            QbSdk.forceSysWebView();
            x5InitSuccess();
        }else {
            Log.d("H5MirMainActivity", "x5 support and start init");
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }
    }

    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

        @Override
        public void onViewInitFinished(boolean isSuccess) {
            Log.d("H5MirMainActivity", "x5初始化 initX5Environment onViewInitFinished is " + isSuccess);
            // Completion is flagged whatever isSuccess is; onCoreInitFinished only logs.
            H5MirApplication.x5InitSuccess = true;
            x5InitSuccess();
        }

        @Override
        public void onCoreInitFinished() {
            Log.w("H5MirMainActivity", "x5初始化 initX5Environment onCoreInitFinished");
        }
    };


    public class H5gameBinder extends Binder {
        public void setX5InitCallback(X5InitCallback callback) {
            // Writes the service's own field, so any binder returned by onBind updates the same
            // callback.
            x5InitCallback = callback;
        }
    }

    /**
     * 回调尚未设置时每秒重试一次
     */
    private void x5InitSuccess() {
        if (x5InitCallback != null) {
            x5InitCallback.x5initSuccess();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    x5InitSuccess();
                }
            }, 1000);
        }
    }

    public interface BinderCallback {
        void onBind();
    }


}
