package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Audience Network rewarded video: a load fills on the main looper; a show plays
 * through (impression, completed, closed). The listener of the ad last shown is kept in
 * {@link #shownListener}, where a test can click it.
 */
public class RewardedVideoAd implements Ad {
    public static RewardedVideoAdListener shownListener;

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdSettings.failLoads) {
                    listener.onError(RewardedVideoAd.this, AdError.NO_FILL);
                } else {
                    loaded = true;
                    listener.onAdLoaded(RewardedVideoAd.this);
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

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        shownListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(RewardedVideoAd.this);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoCompleted();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public void destroy() {
        // Only destroy sets the invalidated flag here, whereas the real SDK also reports an ad
        // invalidated once it expires.
        invalidated = true;
        handler.removeCallbacksAndMessages(null);
    }
}
