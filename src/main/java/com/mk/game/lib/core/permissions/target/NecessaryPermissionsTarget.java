/*
 * Permission presenter that reports done once a set number of permission results has come in.
 * waitForPermissions must be called before any result arrives. It starts a thread holding a
 * countdown latch, and each permission named in a granted, denied or never-ask-again callback
 * counts that latch down by one. notifyDone runs on that thread once the total is reached.
 * buildResultMap turns raw grant codes into 1 or 0, keyed by the names given to setPermissions.
 */
package com.mk.game.lib.core.permissions.target;

import android.content.Context;

import com.mk.game.permission.PermissionListener;
import com.mk.game.permission.PermissionPresenter;
import com.mk.game.rationale.PermissionRationale;
import com.mk.game.util.PermissionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 必要的权限处理中介者
 */
public class NecessaryPermissionsTarget extends PermissionPresenter {
    private String[] permissions;
    /**
     * Assigned on the waiting thread inside waitForPermissions; the notify callbacks rely on it
     * being set.
     */
    private CountDownLatch latch;


    public NecessaryPermissionsTarget(PermissionListener listener) {
        super(listener);
    }

    @Override
    public void notifyPermissionGranted(String... permissions) {
        // The listener hears the result before the count-down can let notifyDone run.
        super.notifyPermissionGranted(permissions);
        for (String permission : permissions) {
            latch.countDown();
        }
    }

    public void setPermissions(String[] permissions) {
        // Cloned so later changes by the caller do not shift the names that buildResultMap pairs
        // with grant results.
        this.permissions = permissions.clone();
    }

    @Override
    public void notifyPermissionDenied(String... permissions) {
        super.notifyPermissionDenied(permissions);
        for (String permission : permissions) {
            latch.countDown();
        }
    }

    public void waitForPermissions(int permissionCount) {
        //调用新的线程计数器
        final CountDownLatch start = new CountDownLatch(1);

        // Example: waitForPermissions(3), then one denial and a grant of two permissions, moves
        // the count 3→2→0. notifyDone then runs on this background thread, not on the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    latch = new CountDownLatch(permissionCount);
                    start.countDown();
                    latch.await();
                    if (latch.getCount() == 0) {
                        notifyDone();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        try {
            // Blocks the caller only until the latch exists, so callbacks arriving after this
            // returns can count it down.
            start.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public Map<String, Integer> buildResultMap(int[] grantResults) {
        Map<String, Integer> resultMap = new HashMap<>();
        // Index i of grantResults is paired with permissions[i], so setPermissions must have been
        // given at least as many names; a repeated name keeps its last result.
        for (int i = 0; i < grantResults.length; i++) {
            boolean result = PermissionUtils.verifyPermissions(grantResults[i]);
            resultMap.put(permissions[i], result ? 1 : 0);
        }
        return resultMap;
    }

    @Override
    public void showRationale(Context context, PermissionRationale rationale) {
        super.showRationale(context, rationale);
    }

    @Override
    public void notifyNeverAskAgain(String... permissions) {
        super.notifyNeverAskAgain(permissions);
        for (String permission : permissions) {
            latch.countDown();
        }
    }
}
