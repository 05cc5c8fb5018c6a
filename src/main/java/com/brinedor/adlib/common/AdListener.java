package com.brinedor.adlib.common;

import com.brinedor.adlib.platforms.AdPlatform;

/**
 * Ad events of every location, as added to ADManager; strategyName is the ad's id.
 */
public interface AdListener {
    /**
     * Every listener gets the events of every location and platform, so filter by location when
     * only one matters.
     */
    void onAdLoaded(AdPlatform platform, AdKind kind, String location, String strategyName);

    void onAdLoadFailed(AdPlatform platform, AdKind kind, String location, String strategyName, int errCode, String errMsg);

    void onAdDisplayed(AdPlatform platform, AdKind kind, String location, String strategyName);

    void onAdDisplayFailed(AdPlatform platform, AdKind kind, String location, String strategyName, int errCode, String errMsg);

    void onAdClicked(AdPlatform platform, AdKind kind, String location, String strategyName);

    void onAdClosed(AdPlatform platform, AdKind kind, String location, String strategyName);

    /**
     * The user earned a rewarded ad's reward.
     */
    default void onRewarded(AdPlatform platform, AdKind kind, String location, String strategyName) {
    }
}
