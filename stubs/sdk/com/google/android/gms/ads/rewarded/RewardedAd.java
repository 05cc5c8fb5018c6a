package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads rewarded ad: a load fills, posted to the main looper, or
 * fails with ERROR_CODE_NO_FILL while AdRequest.failLoads is set; a show plays through as a user
 * who watches to the end and closes (opened, reward, closed), or fails with
 * ERROR_CODE_APP_NOT_FOREGROUND while failShows is set.
 */
public class RewardedAd {
    public static boolean failShows;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        final boolean fail = AdRequest.failLoads;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    loaded = true;
                    callback.onRewardedAdLoaded();
                }
            }
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!loaded || failShows) {
            // An ad already shown is no longer loaded, so a second show gives
            // ERROR_CODE_NOT_READY, where the real SDK gives ERROR_CODE_AD_REUSED.
            final int code = loaded ? RewardedAdCallback.ERROR_CODE_APP_NOT_FOREGROUND : RewardedAdCallback.ERROR_CODE_NOT_READY;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRewardedAdFailedToShow(code);
                }
            });
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdOpened();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onUserEarnedReward(new RewardItem());
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdClosed();
            }
        });
    }
}
