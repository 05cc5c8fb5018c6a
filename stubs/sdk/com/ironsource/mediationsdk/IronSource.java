/*
 * Ads here come from memory at once, filling unless failLoads is set, and no init call is needed;
 * ironSource itself must be initialized first and fetches ads over the network.
 */
package com.ironsource.mediationsdk;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ironSource SDK (mediation and demand-only): one listener of each kind; an
 * interstitial load fills; a rewarded video is fetched on its own, when its availability is asked
 * while none is there or coming and again after each show, the outcome told through
 * onRewardedVideoAvailabilityChanged; a show plays through. Callbacks are posted to the main looper.
 * failLoads makes interstitial loads fail with an IronSourceError and fetched videos unavailable.
 */
public class IronSource {
    public static boolean failLoads;

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    /** The demand-only listeners given. */
    public static ISDemandOnlyInterstitialListener demandOnlyInterstitialListener;
    public static ISDemandOnlyRewardedVideoListener demandOnlyRewardedVideoListener;

    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;
    private static boolean rewardedVideoFetching;
    private static final Set<String> readyInterstitials = new HashSet<String>();
    private static final Set<String> availableRewardedVideos = new HashSet<String>();
    private static final Set<String> fetchingRewardedVideos = new HashSet<String>();

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        demandOnlyInterstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        demandOnlyRewardedVideoListener = listener;
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static IronSourceError noFill() {
        return new IronSourceError(509, "No ads to show");
    }

    // Mediation interstitial: one for the whole app, whatever the placement.

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        post(new Runnable() {
            @Override
            public void run() {
                interstitialReady = !failLoads;
                if (interstitialReady) {
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(noFill());
                }
            }
        });
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    /**
     * placementName is ignored here, while ironSource shows the ad under that placement's
     * settings.
     */
    public static void showInterstitial(String placementName) {
        if (!interstitialReady) {
            post(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onInterstitialAdShowFailed(noFill());
                }
            });
            return;
        }
        interstitialReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    // Mediation rewarded video: one for the whole app, whatever the placement.

    private static void fetchRewardedVideo() {
        rewardedVideoFetching = true;
        post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoFetching = false;
                rewardedVideoAvailable = !failLoads;
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(rewardedVideoAvailable);
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        // Asking here starts a fetch; ironSource loads rewarded videos by itself after init, and
        // its check only reports availability.
        if (!rewardedVideoAvailable && !rewardedVideoFetching) {
            fetchRewardedVideo();
        }
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        showRewardedVideo(null);
    }

    /**
     * placementName is ignored here, while ironSource shows the video under that placement's
     * settings.
     */
    public static void showRewardedVideo(String placementName) {
        if (!rewardedVideoAvailable) {
            post(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(noFill());
                }
            });
            return;
        }
        rewardedVideoAvailable = false;
        post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onRewardedVideoAdStarted();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoListener.onRewardedVideoAdEnded();
                // An empty Placement is passed, where ironSource gives the shown placement with
                // its reward name and amount.
                rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoListener.onRewardedVideoAdClosed();
            }
        });
        fetchRewardedVideo();
    }

    // Demand-only: each instance id loads and shows on its own.

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!failLoads) {
                    readyInterstitials.add(instanceId);
                    demandOnlyInterstitialListener.onInterstitialAdReady(instanceId);
                } else {
                    readyInterstitials.remove(instanceId);
                    demandOnlyInterstitialListener.onInterstitialAdLoadFailed(instanceId, noFill());
                }
            }
        });
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        if (!readyInterstitials.remove(instanceId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    demandOnlyInterstitialListener.onInterstitialAdShowFailed(instanceId, noFill());
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                demandOnlyInterstitialListener.onInterstitialAdOpened(instanceId);
                demandOnlyInterstitialListener.onInterstitialAdShowSucceeded(instanceId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                demandOnlyInterstitialListener.onInterstitialAdClosed(instanceId);
            }
        });
    }

    private static void fetchISDemandOnlyRewardedVideo(final String instanceId) {
        fetchingRewardedVideos.add(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                fetchingRewardedVideos.remove(instanceId);
                if (!failLoads) {
                    availableRewardedVideos.add(instanceId);
                }
                demandOnlyRewardedVideoListener.onRewardedVideoAvailabilityChanged(instanceId, !failLoads);
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        boolean available = availableRewardedVideos.contains(instanceId);
        if (!available && !fetchingRewardedVideos.contains(instanceId)) {
            fetchISDemandOnlyRewardedVideo(instanceId);
        }
        return available;
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        if (!availableRewardedVideos.remove(instanceId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    demandOnlyRewardedVideoListener.onRewardedVideoAdShowFailed(instanceId, noFill());
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                demandOnlyRewardedVideoListener.onRewardedVideoAdOpened(instanceId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                // An empty Placement is passed here as well, with no reward details as ironSource
                // gives.
                demandOnlyRewardedVideoListener.onRewardedVideoAdRewarded(instanceId, new Placement());
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                demandOnlyRewardedVideoListener.onRewardedVideoAdClosed(instanceId);
            }
        });
        fetchISDemandOnlyRewardedVideo(instanceId);
    }
}
