package com.prilaren.textemoticons.helper;

import android.content.res.Resources;

/**
 * Screen sizes in pixels, read from the system resources, so no context is needed.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightWithoutStatus() {
        // With no status bar height defined this is the full height.
        return getScreenHeight() - getStatusBarHeight();
    }

    /**
     * Height of the system status bar, or 0 when the platform does not define it.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is unknown.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Rounds to the nearest pixel, e.g. 50 dp at density 1.5 gives 75 px.
     */
    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds up from the half for positive dp, e.g. 1 dp at
        // density 2.75 gives 3 px.
        return (int) (dp * density + 0.5f);
    }
}
