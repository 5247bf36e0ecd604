package com.mk.game.base;

import android.app.DialogFragment;

/**
 * Base of the SDK's dialog fragments. It is a framework DialogFragment, so callers add it through
 * Activity.getFragmentManager().
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
