/*
 * Gives fgmob entries of kind interstitial a task, and no other kind.
 */
package com.brinedor.adlib.platforms.fgmob;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;

import unnamed.BaseAd;
import unnamed.FgInterstitialAd;

/**
 * fgmob: interstitials.
 */
public class FgPlatformManager extends PlatformManager {

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.fgmob;
    }

    @Override
    protected BaseAd createAdTask(AdKind kind, AdObject ad) {
        // Null means PlatformManager makes and stores no task for that key.
        return kind == AdKind.interstitial ? new FgInterstitialAd(ad) : null;
    }
}
