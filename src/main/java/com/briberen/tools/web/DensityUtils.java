/*
 * Screen helpers: one reports whether the current configuration is portrait, the other converts dp
 * to pixels at the display's density.
 */
package com.briberen.tools.web;

import android.content.Context;
import android.content.res.Configuration;

public class DensityUtils {

    public static boolean isScreenOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 15 dp at
        // density 1.5 is 22.5, giving 23.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
