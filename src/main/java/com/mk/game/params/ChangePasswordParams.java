/*
 * Carries the old password, the new one and its confirmation, plus a Bundle, as final values;
 * nothing here compares the new password with the confirmation, so a mismatched pair is stored as
 * given.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 修改密码参数。
 */
public class ChangePasswordParams {

    private final String oldPassword;
    private final String newPassword;
    private final String confirmPassword;
    private final Bundle bundle;

    public ChangePasswordParams(String oldPassword, String newPassword, String confirmPassword, Bundle bundle) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.bundle = bundle;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
