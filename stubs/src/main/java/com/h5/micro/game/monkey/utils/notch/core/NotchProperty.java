// Stand-in for NotchProperty of the NotchTools library (zhangzhun132/NotchTools), which no public
// Maven repository serves: what NotchTools found out about the screen's notch.
package com.h5.micro.game.monkey.utils.notch.core;

/**
 * The library's NotchProperty also gives the notch height and a top margin. This stub keeps only
 * the flag.
 */
public class NotchProperty {

    private boolean mNotch;

    public boolean isNotch() {
        return mNotch;
    }

    public void setNotch(boolean notch) {
        mNotch = notch;
    }
}
