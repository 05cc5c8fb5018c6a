/*
 * Creates Tapjoy tasks for interstitials and videos and keeps their AdObjects so that a successful
 * SDK connect can call load on each. The ads list is shared by createAdTask, which appends to it,
 * and the connect callback, which walks it. The callback loads only the ads appended before it
 * fires.
 */
package com.brinedor.adlib.platforms.tapjoy;

import android.app.Activity;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.AdConfig2;
import unnamed.BaseAd;
import unnamed.TapjoyPlacementAd;
import unnamed.TapjoyVideoPlacementAd;

/**
 * Tapjoy: interstitials and rewarded videos, one placement each. Its tasks load only once Tapjoy is
 * connected (with the "sdk_key" of the config's tapjoy settings), so the connect loads them again.
 */
public class TapjoyPlatformManager extends PlatformManager {
    /**
     * Only grows: ads are never removed here, so an ad stays listed after its task is done.
     */
    private final List<AdObject> ads = new ArrayList<>();

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.tapjoy;
    }

    @Override
    protected void init(Activity activity) {
        // optString gives an empty key when the tapjoy settings have no sdk_key.
        String sdkKey = AdConfig2.getInstance(getContext()).getPlatformSettings(getAdPlatform()).optString("sdk_key");
        Tapjoy.connect(getContext(), sdkKey, new Hashtable<String, Object>(), new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                for (AdObject ad : ads) {
                    ad.load();
                }
            }
        });
    }

    @Override
    protected BaseAd createAdTask(AdKind kind, AdObject ad) {
        switch (kind) {
            case interstitial:
                ads.add(ad);
                return new TapjoyPlacementAd(ad);
            case video:
                ads.add(ad);
                return new TapjoyVideoPlacementAd(ad);
            default:
                // Other kinds get no task, and their ad is not kept in ads.
                return null;
        }
    }
}
