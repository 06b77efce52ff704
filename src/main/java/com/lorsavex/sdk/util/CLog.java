/*
 * Wraps android.util.Log under one fixed tag and drops every message unless a static flag is on.
 */
package com.lorsavex.sdk.util;

import android.util.Log;

/**
 * The SDK's log: prints only while debugging is on (CloudOpenAPI.setDebuggable).
 */
public class CLog {
    private static final String TAG = "lorsavex";
    /**
     * Off by default and shared by the whole process, so nothing prints until setDebuggable(true)
     * is called.
     */
    private static boolean mDebuggable = false;

    public static void setDebuggable(boolean debuggable) {
        mDebuggable = debuggable;
    }

    public static void v(String msg) {
        if (mDebuggable) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (mDebuggable) {
            Log.d(TAG, msg);
        }
    }
}
