/*
 * Bridges a shown permission rationale back to the request flow: proceed asks the system for the
 * stored permissions under the stored request code, and cancel reports a denial to the target.
 * Activity and target are held weakly, so each action does nothing once its object has been
 * collected.
 */
package com.mk.game.activity;

import android.app.Activity;

import com.mk.game.permission.PermissionHelper;
import com.mk.game.rationale.PermissionRationale;
import com.mk.game.lib.core.permissions.target.NecessaryPermissionsTarget;

import java.lang.ref.WeakReference;

public class ActivityPermissionRationale implements PermissionRationale {
    private final WeakReference<Activity> activityRef;
    private final WeakReference<NecessaryPermissionsTarget> targetRef;
    private final String[] permissions;
    private final int requestCode;

    public ActivityPermissionRationale(Activity activity, NecessaryPermissionsTarget target,
			String[] permissions, int requestCode) {
        this.activityRef = new WeakReference<>(activity);
        this.targetRef = new WeakReference<>(target);
        // Cloned so later changes to the caller's array do not alter what proceed requests.
        this.permissions = permissions.clone();
        this.requestCode = requestCode;
    }

	@Override
	public void cancel() {
        NecessaryPermissionsTarget target = targetRef.get();
        if(target == null) return;
        target.notifyPermissionDenied();	
	}

	@Override
	public void proceed() {
        Activity activity = activityRef.get();
        if(activity == null) return;
        PermissionHelper.requestPermissionsCompat(activity, permissions, requestCode);
	}

}
