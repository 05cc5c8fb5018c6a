/*
 * Maps Amazon entries to banner and interstitial tasks, gives null for other kinds, and reads a
 * banner's size from the entry's extension.
 */
package com.brinedor.adlib.platforms.amazon;

import com.amazon.device.ads.AdSize;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;

import org.json.JSONObject;

import unnamed.AmazonBannerAd;
import unnamed.AmazonInterstitialAd;
import unnamed.BaseAd;

/**
 * Amazon: banners and interstitials.
 */
public class AmazonPlatformManager extends PlatformManager {

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.amazon;
    }

    @Override
    protected BaseAd createAdTask(AdKind kind, AdObject ad) {
        // A null result means no task, so PlatformManager leaves the key unstored and the next ad
        // with that key tries again.
        switch (kind) {
            case banner:
                return new AmazonBannerAd(ad);
            case interstitial:
                return new AmazonInterstitialAd(ad);
            default:
                return null;
        }
    }

    /**
     * Banner尺寸: the extension's "ad_size" {"width", "height"}
     *
     * @return the fallback when the extension gives no size
     */
    public static AdSize getAdSize(JSONObject ext, AdSize fallback) {
        JSONObject size = ext != null ? ext.optJSONObject("ad_size") : null;
        // Both dimensions come from optInt, so a missing one is 0. For example, ad_size
        // {width:320, height:50} gives a 320 by 50 size.
        return size != null ? new AdSize(size.optInt("width"), size.optInt("height")) : fallback;
    }
}
