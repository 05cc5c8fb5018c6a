package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy SDK: connect succeeds on the main looper; placements are made on demand.
 * failLoads makes content requests fail with a TJError.
 */
public class Tapjoy {
    public static boolean failLoads;
    /** The SDK key given to connect. */
    public static String sdkKey;

    private static boolean connected;

    /**
     * Always succeeds, unlike Tapjoy's connect; context and flags are ignored.
     */
    public static void connect(Context context, String key, Hashtable<String, ?> connectFlags, final TJConnectListener listener) {
        sdkKey = key;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                if (listener != null) {
                    listener.onConnectSuccess();
                }
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }
}
