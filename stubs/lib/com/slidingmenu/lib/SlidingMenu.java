/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib), which no registry serves.
 * Only the members the app calls; it keeps the touch mode and shows no menu.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    int touchModeAbove = TOUCHMODE_MARGIN;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }
}
