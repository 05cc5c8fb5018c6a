package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

/**
 * Stand-in for the ads SDK's client logger: zzc logs an error with its cause.
 */
public class zzk {

    public static void zzc(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
