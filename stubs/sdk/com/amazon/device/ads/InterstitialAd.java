package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Amazon interstitial: a load fills on the main looper (fails with NO_FILL while
 * {@link AdRegistration#failLoads} is set); a show plays through to dismissed. The listener of the
 * ad last shown is kept in {@link #shownListener}, where a test can click (expand) it.
 */
public class InterstitialAd implements Ad {
    public static AdListener shownListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Activity activity) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Returns nothing here, unlike Amazon's loadAd, which returns whether loading began.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdRegistration.failLoads) {
                    listener.onAdFailedToLoad(InterstitialAd.this, new AdError(AdError.ErrorCode.NO_FILL, "No fill"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(InterstitialAd.this, new AdProperties());
                }
            }
        });
    }

    public boolean showAd() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        shownListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
