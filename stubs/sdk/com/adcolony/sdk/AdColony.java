package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdColony SDK: configured with a context, it fills native ad view requests on the
 * main looper, or, while a test has set {@link #failLoads}, answers them with no fill.
 */
public class AdColony {
    public static boolean failLoads;
    private static Context context;

    public static void configure(Context context, String appId, String... zoneIds) {
        AdColony.context = context;
    }

    /**
     * Zone and size are ignored here, unlike AdColony.
     */
    public static void requestNativeAdView(String zoneId, final AdColonyNativeAdViewListener listener, AdColonyAdSize size) {
        final AdColonyNativeAdView view = failLoads ? null : new AdColonyNativeAdView(context, listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    listener.onRequestNotFilled(new AdColonyZone());
                } else {
                    listener.onRequestFilled(view);
                }
            }
        });
    }
}
