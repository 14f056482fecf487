/*
 * Converts dp to pixels and reads the screen width, both from the application's display metrics.
 */
package com.rensaria.commoncore.utils;

import android.util.DisplayMetrics;

public class DisplayUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 8dp at density 2.75 gives
        // 22, and 1dp at density 1.5 gives 2.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    private static DisplayMetrics metrics() {
        return ContextUtils.getContext().getResources().getDisplayMetrics();
    }
}
