package com.fgmob.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fgmob.ads.comm.FGAdError;

/**
 * Stand-in for the fgmob ads SDK's interstitial: a load fills; a show is displayed and dismissed.
 * Callbacks are posted to the main looper. failLoads makes loads fail with FGAdError.NO_FILL. The
 * listener of the last shown ad is kept in {@link #shownListener}.
 */
public class FGInterstitialAd {
    public static boolean failLoads;
    public static InterstitialAdListener shownListener;

    private InterstitialAdListener listener;
    private boolean ready;

    public FGInterstitialAd(Context context, String placementId) {
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                ready = !failLoads;
                if (ready) {
                    listener.onInterstitialReady(FGInterstitialAd.this);
                } else {
                    listener.onInterstitialFailed(FGInterstitialAd.this, FGAdError.NO_FILL);
                }
            }
        });
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        shownListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(FGInterstitialAd.this);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(FGInterstitialAd.this);
            }
        });
        return true;
    }
}
