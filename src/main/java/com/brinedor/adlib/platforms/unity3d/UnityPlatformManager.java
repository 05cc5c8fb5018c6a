/*
 * Builds Unity Ads tasks that share one dispatcher. init installs the dispatcher as the SDK's
 * listener, and it relays each callback to every listener added to it. init must run before
 * createAdTask: until then dispatcher is null, and the tasks receive null.
 */
package com.brinedor.adlib.platforms.unity3d;

import android.app.Activity;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BaseAd;
import unnamed.UnityAdsInterstitialAd;
import unnamed.UnityAdsRewardedVideoAd;

/**
 * Unity Ads: interstitials and rewarded videos, all told through one dispatcher set as the SDK's
 * listener.
 */
public class UnityPlatformManager extends PlatformManager {
    /**
     * Set on each init call; a second init replaces it, and tasks made earlier keep the old one.
     */
    private UnityAdsListenerDispatcher dispatcher = null;

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.unity3d;
    }

    @Override
    protected void init(Activity activity) {
        dispatcher = new UnityAdsListenerDispatcher();
        UnityAds.setListener(dispatcher);
    }

    @Override
    protected BaseAd createAdTask(AdKind kind, AdObject ad) {
        // Interstitial and video tasks get the same dispatcher instance; other kinds get null.
        switch (kind) {
            case interstitial:
                return new UnityAdsInterstitialAd(ad, dispatcher);
            case video:
                return new UnityAdsRewardedVideoAd(ad, dispatcher);
            default:
                return null;
        }
    }

    /**
     * Hands each SDK callback on to every added listener.
     */
    public static class UnityAdsListenerDispatcher implements IUnityAdsListener {
        /**
         * Copy-on-write lets a listener be added while a callback is being relayed without a
         * ConcurrentModificationException; the newly added listener misses that callback.
         */
        private final List<IUnityAdsListener> listeners = new CopyOnWriteArrayList<>();

        public void addListener(IUnityAdsListener listener) {
            // Null listeners are dropped, so the relay loops never call through null. Duplicates
            // are kept and get each callback twice.
            if (listener != null) {
                listeners.add(listener);
            }
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            // Listeners hear each callback in the order they were added.
            for (IUnityAdsListener l : listeners) {
                l.onUnityAdsReady(placementId);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            for (IUnityAdsListener l : listeners) {
                l.onUnityAdsStart(placementId);
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            for (IUnityAdsListener l : listeners) {
                l.onUnityAdsFinish(placementId, result);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            for (IUnityAdsListener l : listeners) {
                l.onUnityAdsError(error, message);
            }
        }
    }
}
