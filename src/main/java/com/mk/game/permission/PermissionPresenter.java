/*
 * Forwards permission events to an optional listener, and each notify method does nothing while
 * the listener is null. Subclasses can reach the listener field and override these hooks.
 */
package com.mk.game.permission;

import android.content.Context;

import com.mk.game.rationale.PermissionRationale;
import com.mk.game.lib.core.utils.UiResUtils;

public class PermissionPresenter {
    protected PermissionListener listener;

    public PermissionPresenter(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the app_name string and then calls proceed at once, so the permission request
     * continues without waiting for any user choice.
     */
    protected void showRationale(Context context, final PermissionRationale target) {
        String rationale = UiResUtils.getString(context, "app_name");
        target.proceed();

    }

    protected void notifyPermissionDenied(String... deniedPermissions) {
        if (listener != null) listener.onPermissionDenied(deniedPermissions);
    }

    protected void notifyPermissionGranted(String... grantedPermissions) {
        if (listener != null) listener.onPermissionGranted(grantedPermissions);
    }

    protected void notifyNeverAskAgain(String... permissions) {
        if (listener != null) listener.onNeverAskAgain(permissions);
    }

    protected void notifyDone() {
        if (listener != null) listener.onDoneSignal();
    }

}
