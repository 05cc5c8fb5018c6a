package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Audience Network interstitial: a load fills on the main looper; a show plays
 * through (displayed, impression, dismissed). The listener of the ad last shown is kept in
 * {@link #shownListener}, where a test can click it.
 */
public class InterstitialAd implements Ad {
    public static InterstitialAdListener shownListener;

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdSettings.failLoads) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                } else {
                    loaded = true;
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    /**
     * The bid payload is ignored and a plain load runs, where the real SDK loads the ad the bid
     * won.
     */
    public void loadAdFromBid(String payload) {
        loadAd();
    }

    /**
     * No full-screen activity opens here: displayed, impression and dismissed are posted back to
     * back, as if the user closed it at once.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        shownListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(InterstitialAd.this);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
