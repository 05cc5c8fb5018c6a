/*
 * Gives AdColony entries of kind banner a native ad task and rejects every other kind. Before any
 * task exists, init collects the id of every config entry whose platform is adcolony, across all
 * locations. It then configures the SDK once with those zone ids and the platform's app_id.
 */
package com.brinedor.adlib.platforms.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AdColonyNativeAd;
import unnamed.AdConfig2;
import unnamed.BaseAd;

/**
 * AdColony: native ad views as banners.
 */
public class AdColonyPlatformManager extends PlatformManager {

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.adcolony;
    }

    /**
     * Configures the SDK with the app id and the zone ids of every AdColony entry of the config.
     */
    @Override
    protected void init(Activity activity) {
        AdConfig2 config = AdConfig2.getInstance(activity);
        List<String> zoneIds = new ArrayList<>();
        JSONObject locations = config.getLocations();
        for (Iterator<String> it = locations.keys(); it.hasNext(); ) {
            JSONArray entries = locations.optJSONArray(it.next());
            // A location whose value is not an array is skipped by the null check.
            for (int i = 0; entries != null && i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                // Entries are matched on the platform name alone, so the id of every AdColony
                // entry becomes a zone, whatever its kind.
                if (getAdPlatform().getName().equals(entry.optString("platform"))) {
                    zoneIds.add(entry.optString("id"));
                }
            }
        }
        AdColony.configure(activity, config.getPlatformSettings(getAdPlatform()).optString("app_id"), zoneIds.toArray(new String[0]));
    }

    @Override
    protected BaseAd createAdTask(AdKind kind, AdObject ad) {
        // Other kinds give null, which PlatformManager treats as no task.
        return kind == AdKind.banner ? new AdColonyNativeAd(ad) : null;
    }
}
