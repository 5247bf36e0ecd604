package com.mk.game.lib.core.mvvm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base activity: shows the layout of getLayoutId, then runs setup and setListeners, in that
 * order, because the views are built in setup.
 */
public abstract class MKBaseActivity extends Activity {

    protected View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent drops the root element's layout_ attributes, because there
        // is no parent to resolve them against.
        rootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(rootView);
        setup(savedInstanceState);
        setListeners();
    }

    protected abstract int getLayoutId();

    protected abstract void setup(Bundle savedInstanceState);

    /**
     * Optional hook that runs after setup. The default does nothing.
     */
    protected void setListeners() {
    }
}
