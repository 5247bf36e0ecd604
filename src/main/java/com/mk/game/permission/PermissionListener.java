/*
 * Receives permission outcomes as callbacks: granted, denied, denied with never-ask-again, plus a
 * done signal that carries no data.
 */
package com.mk.game.permission;

/**
 * PermissionListener
 * <p>
 * 权限提示弹窗操作接口回调
 */
public interface PermissionListener {

    /**
     * 授权
     */
    void onPermissionGranted(String... grantedPermissions);

    /**
     * 不授权
     */
    void onPermissionDenied(String... deniedPermissions);

    /**
     * 显示不再询问后无法打开权限列表
     */
    void onNeverAskAgain(String... permissions);

    void onDoneSignal();
}
