// Stand-in for NotchProperty of the NotchTools library (zhangzhun132/NotchTools), which no public
// Maven repository serves: what NotchTools found out about the screen's notch.
package com.h5.micro.game.monkey.utils.notch.core;

public class NotchProperty {

    private boolean mNotch;
    private int mNotchHeight;
    private int mMarginTop;

    public boolean isNotch() {
        return mNotch;
    }

    public void setNotch(boolean notch) {
        mNotch = notch;
    }

    public void setNotchHeight(int notchHeight) {
        mNotchHeight = notchHeight;
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }
}
