/*
 * Base class for the union project: the SDK's API calls and Activity lifecycle events, with no-op
 * bodies and null or false defaults that a concrete project overrides. It also holds one flag, set
 * by the manager after loading, telling whether the project has been initialised.
 */
package com.mk.game.union.sdk.common.utils_base.parse.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mk.game.union.sdk.common.utils_base.interfaces.CallBackListener;

import java.util.HashMap;

/**
 * 项目基类：API 调用与 Activity 生命周期的默认实现（均为空实现），由具体项目覆盖。
 */
public abstract class Project {

    /**
     * Starts false, so isInitUnionProject reports false until the manager sets it.
     */
    private boolean mInitUnionProject = false;

    /**
     * Set by ProjectManager once the project has been loaded.
     */
    protected synchronized void initUnionProjectSuccess(boolean success) {
        mInitUnionProject = success;
    }

    public boolean isInitUnionProject() {
        return mInitUnionProject;
    }

    /**
     * The default does nothing, so the listener is never called unless a subclass overrides this.
     */
    public void init(Activity activity, CallBackListener listener) {
    }

    public void setAccountCallBackListener(CallBackListener accountCallBackListener) {
    }

    public void login(Activity activity, HashMap<String, Object> authParams) {
    }

    public void logout(Activity activity) {
    }

    public void cancelAccount(Activity activity) {
    }

    public void uploadRoleInfo(Activity activity, HashMap<String, Object> roleInfoParams, CallBackListener listener) {
    }

    public void purchase(Activity activity, HashMap<String, Object> payParams, CallBackListener listener) {
    }

    public void exit(Activity activity, CallBackListener listener) {
    }

    /**
     * The default identifiers are null; a project that needs them overrides these getters.
     */
    public String getGameId() {
        return null;
    }

    public String getPassId() {
        return null;
    }

    public String getChannelId() {
        return null;
    }

    /**
     * Every function type counts as unsupported unless this is overridden.
     */
    public boolean isFunctionSupported(int functionType) {
        return false;
    }

    //------------------------------------------- activity lifecycle --------------------------------------------------//

    public void onAttachedToWindow(Activity activity) {
    }

    public void attachBaseContext(Context baseContext) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * False means the key event is not consumed here.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    public void onBackPressed(Activity activity) {
    }
}
