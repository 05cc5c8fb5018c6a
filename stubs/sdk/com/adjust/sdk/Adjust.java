package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust SDK, reached only by reflection: keeps the config and every tracked event,
 * and on the first session (the first onResume) delivers the install's attribution to the config's
 * listener on the main looper, as Adjust does once its first session is answered.
 */
public class Adjust {
    public static AdjustConfig config;
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static int sessions;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        sessions = 0;
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void onResume() {
        if (sessions++ == 0 && config != null && config.listener != null) {
            final AdjustAttribution attribution = new AdjustAttribution(config.appToken, AdjustReferrerReceiver.referrer);
            final OnAttributionChangedListener listener = config.listener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAttributionChanged(attribution);
                }
            });
        }
    }

    /**
     * Does nothing here; Adjust pauses its session.
     */
    public static void onPause() {
    }
}
