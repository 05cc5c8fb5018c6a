package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Vungle SDK: a load fills its placement; a play runs to a completed end with no
 * click. Callbacks are posted to the main looper. failLoads makes loads fail with an exception,
 * failPlays makes an accepted play end in an error. The callback of the last play is kept in
 * {@link #playCallback}.
 */
public class Vungle {
    public static boolean failLoads;
    public static boolean failPlays;
    public static PlayAdCallback playCallback;

    private static final Set<String> loaded = new HashSet<String>();

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (failLoads) {
                    loaded.remove(placementId);
                    callback.onError(placementId, new Exception("No fill for placement " + placementId));
                } else {
                    loaded.add(placementId);
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    /**
     * Config is ignored and nothing is displayed, unlike Vungle, which plays the ad full screen.
     */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        playCallback = callback;
        if (!loaded.remove(placementId) || failPlays) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(placementId, new Exception("Placement " + placementId + " did not play"));
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdEnd(placementId, true, false);
            }
        });
    }
}
