/*
 * Passes tag, message and throwable unchanged to Log.e, so every entry is logged at error
 * priority.
 */
package com.cydanix.library.tracker;

import android.util.Log;

import com.cydanix.tracker.logger.Logger;

/**
 * Writes stack traces to logcat.
 */
public class LogcatLogger implements Logger {

    @Override
    public void log(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
