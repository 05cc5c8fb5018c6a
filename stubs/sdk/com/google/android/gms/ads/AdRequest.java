package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads request. Every load of this stand-in fills, its callback
 * posted to the main looper, unless a test sets {@link #failLoads}: then it fails with
 * ERROR_CODE_NO_FILL.
 */
public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    public static boolean failLoads;

    /** Posts the load's outcome: filled, or failed with ERROR_CODE_NO_FILL when loads fail. */
    static void deliver(final Runnable filled, final AdListener listener) {
        final boolean fail = failLoads;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                } else {
                    filled.run();
                }
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
