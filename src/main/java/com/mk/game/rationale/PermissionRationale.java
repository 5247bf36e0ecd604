package com.mk.game.rationale;

/**
 * Describes an object that is responsible for handling a permission rationale provided by
 * an application
 */
public interface PermissionRationale {

    /**
     * The permission request should proceed
     */
    void proceed();

    /**
     * The permission request should be cancelled
     */
    void cancel();
}
