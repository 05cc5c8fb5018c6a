package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network settings: the test mode flag, and {@link #failLoads}, which a test
 * sets to make every load of this SDK fail with {@link AdError#NO_FILL}.
 */
public class AdSettings {
    public static boolean failLoads;
    private static boolean testMode;

    public static boolean isTestMode(Context context) {
        return testMode;
    }

    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }
}
