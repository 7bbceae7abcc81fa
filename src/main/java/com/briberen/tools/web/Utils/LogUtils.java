/*
 * Writes error-level messages to logcat under one fixed tag.
 */
package com.briberen.tools.web.Utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "WebGame";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
