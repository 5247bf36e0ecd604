/*
 * Runs the request for a fixed set of required permissions and routes the results back to a
 * target. requestNecessaryPermissions registers the target under the shared request code and
 * reports already granted permissions at once. It then either has the target show a rationale or
 * asks the system directly. The host activity must pass its permission result to
 * onRequestPermissionsResult, which sorts the outcome and calls the matching target notifications.
 * The target is kept only weakly, so results that arrive after it is collected are dropped.
 */
package com.mk.game.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.mk.game.activity.ActivityPermissionRationale;
import com.mk.game.util.PermissionUtils;
import androidx.core.content.ContextCompat;
import com.mk.game.lib.core.permissions.target.NecessaryPermissionsTarget;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionHelper {

    public static final int RC_REQUEST_PERMISSIONS = 65295;
    public final static String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * One slot per request code; since every request here uses the same code, a new request
     * replaces the previous target.
     */
    private static ConcurrentHashMap<Integer, WeakReference<Object>> pendingTargets = new ConcurrentHashMap<Integer, WeakReference<Object>>();

    //类似于requestPermissions
    public static void requestPermissionsCompat(Activity activity, String[] permissions, int requestCode) {
        // Reaches ActivityCompat through reflection; if the class or method is missing or the call
        // fails, the stack trace is printed and no request or result callback follows.
        try {
            Class<?> activityCompatCls = Class.forName("androidx.core.app.ActivityCompat");
            Method method = activityCompatCls.getMethod("requestPermissions", Activity.class, String[].class, int.class);
            method.invoke(null, activity, permissions, requestCode); // 静态方法，首参为空；
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void requestNecessaryPermissions(Activity activity, NecessaryPermissionsTarget target) {
        // Registered before anything else so that a result arriving for this code can find the
        // target.
        pendingTargets.put(RC_REQUEST_PERMISSIONS, new WeakReference<>(target));
        String[] methodRequiredPermissions = requiredPermissions;//requiredPermissions @ 执行目标方法需要的权限；
        // Given the full count before already granted permissions are removed; with both granted,
        // the target still hears of two permissions, each through its own notifyPermissionGranted
        // call.
        target.waitForPermissions(methodRequiredPermissions.length);

        List<String> permissions = new LinkedList<String>();
        Collections.addAll(permissions, methodRequiredPermissions);//初始化；

        // 1、记录部分授权的权限；
        for (Iterator<String> permissionIt = permissions.iterator(); permissionIt.hasNext(); ) {
            String permission = permissionIt.next();
            if (PermissionUtils.hasSelfPermissions(activity, permission)) {
                // Already granted, don't request
                permissionIt.remove();
                target.notifyPermissionGranted(permission);
            }
        }

        // 2、请求没有授权的权限；
        if (permissions.size() > 0) {
            String[] permissionsToRequest = permissions.toArray(new String[0]); // @待请求的权限；

            target.setPermissions(permissionsToRequest);

            // 3、需要说明时先显示说明；
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissionsToRequest)) {
                target.showRationale(activity, new ActivityPermissionRationale(activity, target, permissionsToRequest, RC_REQUEST_PERMISSIONS));
            } else {
                // Permission rationale should not be displayed, request permissions directly
                PermissionHelper.requestPermissionsCompat(activity, permissionsToRequest, RC_REQUEST_PERMISSIONS);
            }
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        // Results for other request codes are left to the caller's own handling.
        if (requestCode != RC_REQUEST_PERMISSIONS) return;

        NecessaryPermissionsTarget foundTarget = null;
        WeakReference<Object> targetRef = pendingTargets.get(RC_REQUEST_PERMISSIONS);
        if (targetRef != null) {
            Object target = targetRef.get();
            if (target instanceof NecessaryPermissionsTarget)
                foundTarget = (NecessaryPermissionsTarget) target;
        }

        if (foundTarget != null) {
            List<String> granted = new LinkedList<String>();
            List<String> denied = new LinkedList<String>();

            // Turning the raw result array into permission names is left to the target's
            // buildResultMap.
            Map<String, Integer> permissionResultMap = foundTarget.buildResultMap(grantResults);
            for (Map.Entry<String, Integer> entry : permissionResultMap.entrySet()) {
                // entries mapped to 0 take the denied path, all others the granted path
                if (entry.getValue() == 0) {
                    denied.add(entry.getKey());
                } else {
                    granted.add(entry.getKey());
                }
            }

            // All granted permissions are reported in one call, unlike the one-per-permission
            // calls made before the request.
            if (granted.size() > 0) {
                foundTarget.notifyPermissionGranted(granted.toArray(new String[0]));
            }

            if (denied.size() > 0) {
                String[] deniedPermissions = denied.toArray(new String[0]);

                foundTarget.setPermissions(deniedPermissions);

                // Check that the denial was due to a neverAskAgain action
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, deniedPermissions)) {
                    foundTarget.notifyNeverAskAgain(deniedPermissions);
                } else {
                    foundTarget.notifyPermissionDenied(deniedPermissions);
                }
            }

        }

    }

    /**
     * Checks whether the app has been granted the storage read and write permissions.
     *
     * @param context The application/activity context to check permissions for.
     * @return A boolean value indicating whether or not the permission has been granted.
     */
    public static boolean hasStoragePermissions(Context context) {
        // Both the write and the read storage permission must be granted; the first missing one
        // returns false.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

}
