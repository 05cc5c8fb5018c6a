package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads interstitial: a load fills (see AdRequest); a show plays
 * through as a user who watches and closes (opened, then closed). The listener of the last shown
 * ad is kept in {@link #shownListener}.
 */
public class InterstitialAd {
    public static AdListener shownListener;

    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * No ad unit id check here; the real loadAd throws IllegalStateException when none is set.
     */
    public void loadAd(AdRequest request) {
        AdRequest.deliver(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        }, listener);
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shownListener = listener;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
