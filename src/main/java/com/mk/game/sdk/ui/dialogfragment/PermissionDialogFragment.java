/*
 * Shows a permission prompt as a dialog fragment; tapping its request text hands the activity to
 * PermissionManager.requestPermissions, and when that reports onDone the fragment dismisses itself
 * and then notifies the optional OnDismissListener.
 */
package com.mk.game.sdk.ui.dialogfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mk.game.base.BaseDialogFragment;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.sdk.manager.PermissionManager;

public class PermissionDialogFragment extends BaseDialogFragment {

    Activity activity;

    OnDismissListener dismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, UiResUtils.getStyleId(getActivity(), "monkey_dialog_common_style"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here because the click callback runs later and needs the host activity.
        activity = getActivity();
        View contentView = inflater.inflate(UiResUtils.getLayoutId(activity, "monkey_fragment_permission"), container, false);

        contentView.findViewById(UiResUtils.getIdId(activity, "monkey_tv_request_permission")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionManager.requestPermissions(activity, new PermissionManager.OnPermissionListener() {
                    @Override
                    public void onDone() {
                        // Dismisses before notifying, so the listener runs after the dismiss is
                        // requested; onDismiss is called only from here, so other ways of closing
                        // the fragment do not reach it.
                        dismiss();
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                });
            }
        });

        return contentView;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public void setOnDismissListener(OnDismissListener l) {
        this.dismissListener = l;
    }
}
