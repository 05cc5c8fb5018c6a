/*
 * Maps the interstitial and video kinds to Vungle tasks built from the ad alone. No init is
 * overridden and no state is kept, so each call stands on its own.
 */
package com.brinedor.adlib.platforms.vungle;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;

import unnamed.BaseAd;
import unnamed.VungleInterstitialAd;
import unnamed.VungleRewardedVideoAd;

/**
 * Vungle: interstitials and rewarded videos.
 */
public class VunglePlatformManager extends PlatformManager {

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.vungle;
    }

    @Override
    protected BaseAd createAdTask(AdKind kind, AdObject ad) {
        switch (kind) {
            case interstitial:
                return new VungleInterstitialAd(ad);
            case video:
                return new VungleRewardedVideoAd(ad);
            default:
                // Any other kind gets no task.
                return null;
        }
    }
}
