package com.brinedor.adlib.platforms.facebook;

import android.app.Activity;
import android.content.Context;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;
import com.facebook.ads.AdSettings;

import unnamed.AdConfig2;
import unnamed.BaseAd;
import unnamed.FbBannerAd;
import unnamed.FbBidBannerAd;
import unnamed.FbBidInterstitialAd;
import unnamed.FbBidRewardedVideoAd;
import unnamed.FbInterstitialAd;
import unnamed.FbRewardedVideoAd;

/**
 * Facebook: banners, interstitials and rewarded videos. An entry with a floor price ("min_price")
 * is bought through a bid made with the Facebook app id, any other is loaded by its placement id.
 */
public class FBPlatformManager extends PlatformManager {

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.facebook;
    }

    @Override
    protected void init(Activity activity) {
        // The bid tasks read the test mode when they are made
        makeTestMode(activity);
    }

    @Override
    protected BaseAd createAdTask(AdKind kind, AdObject ad) {
        // An unset or 0 min_price means a plain placement load; any positive price makes a bid
        // task.
        boolean bid = ad.getMinPrice() > 0;
        // getContext() is null until onCreate has run, so tasks can only be made after it.
        String appId = AdConfig2.getInstance(getContext()).getPlatformSettings(getAdPlatform()).optString("app_id");
        switch (kind) {
            case banner:
                return bid ? new FbBidBannerAd(appId, ad) : new FbBannerAd(ad);
            case interstitial:
                return bid ? new FbBidInterstitialAd(appId, ad) : new FbInterstitialAd(ad);
            case video:
                return bid ? new FbBidRewardedVideoAd(appId, ad) : new FbRewardedVideoAd(ad);
            default:
                return null;
        }
    }

    /**
     * Facebook的测试模式跟随广告库的测试模式
     */
    public static void makeTestMode(Context context) {
        // AdSettings is process-wide, so this affects every Facebook ad.
        AdSettings.setTestMode(AdConfig2.getInstance(context).isTestMode());
    }
}
