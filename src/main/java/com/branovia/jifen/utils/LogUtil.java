/*
 * error, debug and log map to Log.e, Log.d and Log.i with the same tag and message.
 */
package com.branovia.jifen.utils;

import android.util.Log;

/**
 * Logging at three levels over android.util.Log.
 */
public class LogUtil {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
