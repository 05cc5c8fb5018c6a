package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK: one listener; a placement is fetched on its own, when its
 * readiness is asked while it is neither ready nor coming, and then told through onUnityAdsReady;
 * a show plays through to a completed finish. Callbacks are posted to the main looper. failLoads
 * makes fetches fail with onUnityAdsError.
 */
public class UnityAds {
    public enum FinishState {
        COMPLETED, SKIPPED, ERROR
    }

    public enum UnityAdsError {
        INTERNAL_ERROR, SHOW_ERROR
    }

    /** The placement used when none is named. */
    private static final String DEFAULT_PLACEMENT = "video";

    public static boolean failLoads;

    private static IUnityAdsListener listener;
    private static final Set<String> ready = new HashSet<String>();
    private static final Set<String> fetching = new HashSet<String>();

    public static IUnityAdsListener getListener() {
        return listener;
    }

    public static void setListener(IUnityAdsListener l) {
        listener = l;
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static boolean isReady() {
        return isReady(DEFAULT_PLACEMENT);
    }

    public static boolean isReady(final String placementId) {
        // Fetching starts on a readiness check, unlike Unity Ads, where initialize loads
        // placements and isReady only asks.
        if (!ready.contains(placementId) && fetching.add(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    fetching.remove(placementId);
                    if (failLoads) {
                        listener.onUnityAdsError(UnityAdsError.INTERNAL_ERROR, "No fill for placement " + placementId);
                    } else {
                        ready.add(placementId);
                        listener.onUnityAdsReady(placementId);
                    }
                }
            });
        }
        return ready.contains(placementId);
    }

    public static void show(Activity activity) {
        show(activity, DEFAULT_PLACEMENT);
    }

    /**
     * The activity is ignored and nothing is displayed.
     */
    public static void show(Activity activity, final String placementId) {
        if (!ready.remove(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(placementId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
