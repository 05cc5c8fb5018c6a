/*
 * Sets up two routes from the ironSource SDK to the tasks. Mediation interstitial and rewarded
 * callbacks go to one static fan-out object, which forwards each one to every listener added to
 * it. Demand-only callbacks go to this manager's registry, which is also handed to each
 * demand-only task. Each entry's route comes from its extension's demand_only flag. init creates
 * the fan-out object, so getIronSrcAdListener returns null until this manager's first onCreate has
 * run.
 */
package com.brinedor.adlib.platforms.ironsrc;

import android.app.Activity;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdListenerRegistry;
import unnamed.BaseAd;
import unnamed.IronSrcDemandOnlyInterstitialAd;
import unnamed.IronSrcDemandOnlyRewardedVideoAd;
import unnamed.IronSrcInterstitialAd;
import unnamed.IronSrcRewardedVideoAd;

/**
 * ironSource: interstitials and rewarded videos, through mediation or, for entries whose extension
 * has "demand_only": true, the demand-only API keyed by the entry's id.
 */
public class IronSrcPlatformManager extends PlatformManager {
    /**
     * Static because the SDK keeps one mediation listener per ad kind. It is set anew in each
     * init, which PlatformManager runs once per manager instance.
     */
    private static IronSrcAdListener ironSrcAdListener = null;
    /**
     * Given to the SDK as its demand-only listener for both kinds, and to every demand-only task
     * this manager makes.
     */
    private final AdListenerRegistry registry = new AdListenerRegistry();

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.ironsrc;
    }

    /**
     * 注册SDK的监听: the mediation callbacks go to the shared listener, the demand-only ones to
     * the registry, before any task loads.
     */
    @Override
    protected void init(Activity activity) {
        // A new object each time, so listeners added to an earlier one stop receiving callbacks
        // once this one is registered.
        ironSrcAdListener = new IronSrcAdListener();
        IronSource.setInterstitialListener(ironSrcAdListener);
        IronSource.setRewardedVideoListener(ironSrcAdListener);
        IronSource.setISDemandOnlyInterstitialListener(registry);
        IronSource.setISDemandOnlyRewardedVideoListener(registry);
    }

    @Override
    protected BaseAd createAdTask(AdKind kind, AdObject ad) {
        JSONObject ext = ad.getExtensionJson();
        // A missing extension or flag selects mediation; only an explicit true selects
        // demand-only.
        boolean demandOnly = ext != null && ext.optBoolean("demand_only");
        switch (kind) {
            case interstitial:
                return demandOnly ? new IronSrcDemandOnlyInterstitialAd(ad, registry) : new IronSrcInterstitialAd(ad);
            case video:
                return demandOnly ? new IronSrcDemandOnlyRewardedVideoAd(ad, registry) : new IronSrcRewardedVideoAd(ad);
            // Banners, native ads and app_back have no ironSource task.
            default:
                return null;
        }
    }

    /**
     * @return the listener the SDK's mediation callbacks go to
     */
    public static IronSrcAdListener getIronSrcAdListener() {
        return ironSrcAdListener;
    }

    /**
     * Hands each mediation callback on to every added listener.
     */
    public static class IronSrcAdListener implements InterstitialListener, RewardedVideoListener {
        /**
         * Copy-on-write, so a listener added during a callback does not disturb the loop in
         * progress and joins from the next callback. Adding the same listener twice makes it hear
         * each callback twice.
         */
        private final List<InterstitialListener> interstitialListeners = new CopyOnWriteArrayList<>();
        /**
         * A separate list, so rewarded callbacks never reach interstitial-only listeners, and the
         * other way round.
         */
        private final List<RewardedVideoListener> rewardedVideoListeners = new CopyOnWriteArrayList<>();

        public void addInterstitialListener(InterstitialListener listener) {
            interstitialListeners.add(listener);
        }

        public void addRewardedVideoListener(RewardedVideoListener listener) {
            rewardedVideoListeners.add(listener);
        }

        @Override
        public void onInterstitialAdReady() {
            // The mediation callbacks carry no ad id, so every added interstitial listener hears
            // each one and must work out for itself whether it concerns its own request.
            for (InterstitialListener l : interstitialListeners) {
                l.onInterstitialAdReady();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            // Each listener gets the same error object, in the order the listeners were added.
            for (InterstitialListener l : interstitialListeners) {
                l.onInterstitialAdLoadFailed(error);
            }
        }

        @Override
        public void onInterstitialAdOpened() {
            for (InterstitialListener l : interstitialListeners) {
                l.onInterstitialAdOpened();
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            for (InterstitialListener l : interstitialListeners) {
                l.onInterstitialAdClosed();
            }
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            for (InterstitialListener l : interstitialListeners) {
                l.onInterstitialAdShowSucceeded();
            }
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            for (InterstitialListener l : interstitialListeners) {
                l.onInterstitialAdShowFailed(error);
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            for (InterstitialListener l : interstitialListeners) {
                l.onInterstitialAdClicked();
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            for (RewardedVideoListener l : rewardedVideoListeners) {
                l.onRewardedVideoAdOpened();
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            for (RewardedVideoListener l : rewardedVideoListeners) {
                l.onRewardedVideoAdClosed();
            }
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // The rewarded interface here has no load callback, so listeners learn from this flag
            // whether a video can be shown. The flag is passed on unchanged.
            for (RewardedVideoListener l : rewardedVideoListeners) {
                l.onRewardedVideoAvailabilityChanged(available);
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {
            for (RewardedVideoListener l : rewardedVideoListeners) {
                l.onRewardedVideoAdStarted();
            }
        }

        @Override
        public void onRewardedVideoAdEnded() {
            for (RewardedVideoListener l : rewardedVideoListeners) {
                l.onRewardedVideoAdEnded();
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // The placement carries the reward, and every listener gets the same object.
            for (RewardedVideoListener l : rewardedVideoListeners) {
                l.onRewardedVideoAdRewarded(placement);
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            // Show failures of rewarded videos arrive here, apart from interstitial show failures.
            for (RewardedVideoListener l : rewardedVideoListeners) {
                l.onRewardedVideoAdShowFailed(error);
            }
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            for (RewardedVideoListener l : rewardedVideoListeners) {
                l.onRewardedVideoAdClicked(placement);
            }
        }
    }
}
