/*
 * Radio group whose RadioButtons may sit anywhere in nested child layouts. Each added subtree is
 * scanned, and every button found gets the shared child listener. A tap routes through check,
 * which unchecks the old button, checks the new one and then informs the listener. While check
 * changes the buttons, a flag makes their own callbacks return early.
 */
package com.mk.game.lib.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose RadioButtons may sit inside nested layouts (for example one row per pay way).
 * At most one of them is checked.
 */
public class CustomRadioGroup extends LinearLayout {

    /**
     * View.NO_ID means nothing is checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * Set while the group changes buttons itself, so their change callbacks are ignored.
     */
    private boolean protectFromCheckedChange = false;
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Shared by every tracked button; only a button turning on acts, because unchecking the old
     * one is done by check.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            // A user tap lands here, so the listener is notified.
            check(buttonView.getId(), true);
        }
    };

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewGroup routes every addView overload to this form, so buttons added from XML or code are
     * hooked. Only buttons already inside the subtree when it is added are scanned.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        trackRadioButtons(child);
    }

    public void check(int id) {
        check(id, true);
    }

    public void setCheckWithoutNotif(int id) {
        check(id, false);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    private void check(int id, boolean notify) {
        // Checking the current id again does nothing, so no duplicate notification is sent; NO_ID
        // passes through and clears the selection.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        // Without this flag, each setChecked below would fire childListener and re-enter check.
        protectFromCheckedChange = true;
        if (checkedId != View.NO_ID) {
            setCheckedStateForView(checkedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        protectFromCheckedChange = false;
        // Stored before notifying, so the listener sees the new id.
        checkedId = id;
        if (notify && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, which is how nested buttons are reached; a view
        // with that id that is not a RadioButton is skipped.
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }

    /**
     * Hooks every RadioButton in the added subtree; a button already checked becomes the checked
     * one without notifying.
     */
    private void trackRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // The group records buttons by id, so a button without one is given a generated id.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            // If two pre-checked buttons are added, the second's check unchecks the first, leaving
            // one checked.
            if (button.isChecked()) {
                check(button.getId(), false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                trackRadioButtons(group.getChildAt(i));
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }
}
