package com.mk.game.lib.core.widget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for long unbroken text such as URLs: lines are filled up to the width and broken at any
 * character, without hyphens.
 */
public class AutoWrapTextView extends TextView {

    public AutoWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These two setters exist only from API 23. Older devices keep the default line breaking
        // and hyphenation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }
    }
}
