/*
 * Connects the change-account dialog back to the login activity: cancelling resets the view
 * model's retry count, while a click dismisses the dialog, cancels the running login and shows the
 * login views.
 */
package com.mk.game.sdk.ui.activity;

import android.view.View;

import com.mk.game.sdk.ui.dialog.ChangeAccountDialog;

/** @noinspection ClassCanBeRecord*/
class ChangeAccountListener implements ChangeAccountDialog.OnChangeAccountDialogListener {

    final MKLoginActivity activity;

    ChangeAccountListener(MKLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.viewModel.resetRetryCount();
    }

    @Override
    public void onClick(View v) {
        activity.changeAccountDialog.dismiss();
        activity.viewModel.cancelLogin();
        activity.showLoginViews();
    }
}
