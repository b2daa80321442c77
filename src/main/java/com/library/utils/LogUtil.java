/*
 * Writes messages at error level through android.util.Log, turning any object, null included, into
 * text with String.valueOf.
 */
package com.library.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void e(Object message) {
        e(TAG, message);
    }

    public static void e(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }
}
