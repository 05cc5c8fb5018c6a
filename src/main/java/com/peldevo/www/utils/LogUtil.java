/*
 * Static logging helpers that write to Android's Log under the shared "peldevo" tag. Most methods
 * log only while the global debug flag is set; it starts true and is changed through setDebug().
 * print, printe and i(String, String) append the current thread name, while logEvent ignores the
 * flag and uses its own tag.
 */
package com.peldevo.www.utils;

import android.util.Log;

import java.util.List;
import java.util.Map;

public class LogUtil {

    private static String TAG = "peldevo";
    /**
     * One static flag shared by every caller, so setDebug() turns logging on or off for the whole
     * process.
     */
    private static boolean debug = true;


    public static void print(String msg) {
        if (debug) {
            // For example, "hello" on the main thread is logged as "hello [ThreadName=main]".
            msg = msg + " [ThreadName=" + Thread.currentThread().getName() + "]";
            Log.i(TAG, msg);
        }
    }
    public static void printe(String msg) {
        if (debug) {
            msg = msg + " [ThreadName=" + Thread.currentThread().getName() + "]";
            Log.e(TAG, msg);
        }
    }
    /**
     * Not gated by the debug flag, so event logs appear even after setDebug(false). Null messages
     * are skipped.
     */
    public static void logEvent(String msg) {
        if (msg != null) {
            Log.i("FTD_EVENT", msg);
        }
    }

    public static void e(String msg) {
        if (isDebug()) {
            Log.e(TAG, msg);
        }
    }

    public static void e(Throwable tr) {
        if (isDebug()) {
            Log.e(TAG, tr.getMessage(), tr);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isDebug()) {
            Log.e(TAG, msg, tr);
        }
    }

    public static void i(String msg, Throwable tr) {
        if (isDebug()) {
            Log.i(TAG, msg, tr);
        }
    }

    /**
     * The TAG parameter shadows the static field, so this overload logs under the caller's tag
     * instead of "peldevo".
     */
    public static void i(String TAG, String msg) {
        if (isDebug()) {
            msg = msg + " [ThreadName=" + Thread.currentThread().getName() + "]";

            Log.i(TAG, msg);
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    /**
     * Each entry goes through print(), so the whole block appears only in debug mode, and every
     * line gets the thread suffix plus a trailing newline.
     */
    public static void logMap(Map<String, Object> map) {
        if (map != null) {
            print("***************************************************");
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                print(entry.getKey() + " = " + entry.getValue() + "\n");
            }
            print("***************************************************");
        }
    }

    public static void logMapList(Map<String, List<String>> map) {
        if (map != null) {
            print("***************************************************");
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                print(entry.getKey() + " = " + entry.getValue() + "\n");
            }
            print("***************************************************");
        }
    }


}
