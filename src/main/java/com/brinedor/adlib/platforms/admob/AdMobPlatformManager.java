/*
 * Maps AdMob entries to tasks by kind (interstitial, video as rewarded, and native_ad) and gives
 * null for the rest. It also offers two static helpers for those tasks: turning an AdRequest error
 * code into text, and building a plain ad request.
 */
package com.brinedor.adlib.platforms.admob;

import android.content.Context;
import android.os.Bundle;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;
import com.google.android.gms.ads.AdRequest;

import unnamed.AdMobInterstitialAd;
import unnamed.AdMobNativeAd;
import unnamed.AdMobRewardedAd;
import unnamed.BaseAd;

/**
 * AdMob: interstitials, rewarded videos and native ads.
 */
public class AdMobPlatformManager extends PlatformManager {

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.admob;
    }

    @Override
    protected BaseAd createAdTask(AdKind kind, AdObject ad) {
        // PlatformManager.getAdTask calls this once per key; later ads with the same key share the
        // task.
        switch (kind) {
            case interstitial:
                return new AdMobInterstitialAd(ad);
            case video:
                return new AdMobRewardedAd(ad);
            case native_ad:
                return new AdMobNativeAd(ad);
            // Banners and app_back get no AdMob task, so PlatformManager stores nothing for the
            // key.
            default:
                return null;
        }
    }

    /**
     * AdMob错误码转文字
     */
    public static String parseErrorCode(int code) {
        switch (code) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "Internal error";
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return "Invalid request";
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return "Network error";
            case AdRequest.ERROR_CODE_NO_FILL:
                return "No fill";
            // A code outside the four known ones keeps its number; for example, 7 gives Unknown
            // error 7.
            default:
                return "Unknown error " + code;
        }
    }

    /**
     * @param extras network extras; none are sent yet (null)
     */
    public static AdRequest makeAdRequest(Context context, Bundle extras) {
        return new AdRequest.Builder().build();
    }
}
